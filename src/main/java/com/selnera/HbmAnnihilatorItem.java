/*
 * Block item for the annihilator that places through HbmForwardPlacingBlockItem at a distance of 4
 * and hands clients a custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmAnnihilatorItem extends HbmForwardPlacingBlockItem {
    public HbmAnnihilatorItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Clients draw this item with the 3D machine model instead of a flat icon.
        consumer.accept(HbmAnnihilatorItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        return 4;
    }
}
