/*
 * Block item for the combustion engine; it draws through HbmCombustionEngineItemRenderer and sets
 * its own placement distance for the forward-placing base class.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Multiblock combustion engine placement item. */
public final class HbmCombustionEngineItem extends HbmForwardPlacingBlockItem {
    public HbmCombustionEngineItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override
    protected int placementDistance() {
        // The base class reads this value; the combination oven item returns 1 here.
        return 5;
    }

    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmCombustionEngineItemRenderer.EXTENSIONS); }
}
