/*
 * Block item for the combination oven that hands rendering to HbmCombinationOvenItemRenderer and
 * overrides the forward-placing base class's placement distance.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Multiblock combination oven placement item. */
public final class HbmCombinationOvenItem extends HbmForwardPlacingBlockItem {
    public HbmCombinationOvenItem(Block block, Item.Properties properties) { super(block, properties); }
    /**
     * Supplies the client extensions whose custom renderer draws the oven model for the item.
     */
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmCombinationOvenItemRenderer.EXTENSIONS); }

    @Override
    protected int placementDistance() {
        // The base class reads this value; the combustion engine item returns 5 here.
        return 1;
    }
}
