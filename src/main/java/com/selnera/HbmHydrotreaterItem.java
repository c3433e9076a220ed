/*
 * Block item for the hydrotreater. It reports a placement distance of 1 to its forward-placing
 * parent and registers the shared client extension so the custom model renderer draws it.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmHydrotreaterItem extends HbmForwardPlacingBlockItem {
	public HbmHydrotreaterItem(Block block, Item.Properties properties) { super(block, properties); }
	@Override protected int placementDistance() { return 1; }
	@Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(HbmHydrotreaterItemRenderer.EXTENSIONS);
	}
}
