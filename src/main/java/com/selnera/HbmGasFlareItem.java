/*
 * Gives HbmForwardPlacingBlockItem a placement distance of 1, and sets HbmGasFlareItemRenderer as
 * the client renderer for the gas flare item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmGasFlareItem extends HbmForwardPlacingBlockItem {
    public HbmGasFlareItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 1;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmGasFlareItemRenderer.EXTENSIONS);
    }
}
