/*
 * Block item for the brick chimney that gives the client the custom item renderer extension and
 * returns 1 from placementDistance for the forward-placing base class.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmBrickChimneyItem extends HbmForwardPlacingBlockItem {
    public HbmBrickChimneyItem(Block block, Item.Properties properties) { super(block, properties); }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(HbmBrickChimneyItemRenderer.EXTENSIONS); }
    @Override protected int placementDistance() { return 1; }
}
