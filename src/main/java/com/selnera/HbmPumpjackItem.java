/*
 * Places the pumpjack through the forward-placing base item and gives it the custom in-hand
 * renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmPumpjackItem extends HbmForwardPlacingBlockItem {
    public HbmPumpjackItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        // The forward offset the base item uses for this machine; the Purex item uses 2.
        return 3;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmPumpjackItemRenderer.EXTENSIONS);
    }
}
