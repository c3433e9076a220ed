/*
 * Places the conveyor press at distance zero through the forward-placing base item and gives it a
 * custom client renderer for drawing it as an item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmConveyorPressItem extends HbmForwardPlacingBlockItem {
    public HbmConveyorPressItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HbmConveyorPressItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        // Zero keeps the forward-placing base from shifting the placement away from its usual
        // spot.
        return 0;
    }
}
