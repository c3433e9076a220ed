/*
 * Places the moderated fuel channel block, reporting a placement distance of zero to
 * HbmForwardPlacingBlockItem, and draws itself through the shared item renderer extensions.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkModeratedFuelChannelItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkModeratedFuelChannelItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        return 0;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmRbmkModeratedFuelChannelItemRenderer.EXTENSIONS);
    }
}
