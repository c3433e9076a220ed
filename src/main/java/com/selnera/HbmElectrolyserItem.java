/*
 * Block item for the electrolyser that hands its stack rendering to HbmElectrolyserItemRenderer's
 * shared extension and gives HbmForwardPlacingBlockItem a placement distance of 6.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmElectrolyserItem extends HbmForwardPlacingBlockItem {
    public HbmElectrolyserItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmElectrolyserItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 6;
    }
}
