/*
 * Places the Purex through the forward-placing base item and supplies its custom item renderer on
 * the client.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmPurexItem extends HbmForwardPlacingBlockItem {
    public HbmPurexItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected int placementDistance() {
        // Forward offset the base item uses here; the pumpjack item uses 3.
        return 2;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmPurexItemRenderer.EXTENSIONS);
    }
}
