/*
 * Places the graph block through HbmForwardPlacingBlockItem with a placement distance of zero, and
 * gives the item the graph's custom renderer on the client.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmRbmkGraphItem extends HbmForwardPlacingBlockItem {
    public HbmRbmkGraphItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override protected int placementDistance() { return 0; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmRbmkGraphItemRenderer.EXTENSIONS); }
}
