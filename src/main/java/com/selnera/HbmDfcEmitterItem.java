/*
 * Places the emitter block through HbmForwardPlacingBlockItem with a placementDistance of 0. It
 * also has the item drawn by the emitter's shared custom item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmDfcEmitterItem extends HbmForwardPlacingBlockItem {
    public HbmDfcEmitterItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmDfcEmitterItemRenderer.EXTENSIONS);
    }
}
