/*
 * Block item for the pile vent that uses the forward-placing base with a placement distance of
 * zero, and registers client extensions so the item is drawn by the custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmPileVentItem extends HbmForwardPlacingBlockItem {
    public HbmPileVentItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmPileVentItemRenderer.EXTENSIONS);
    }
}
