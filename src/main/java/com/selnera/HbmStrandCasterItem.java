/*
 * Block item for the strand caster that places through the forward-placing base with a placement
 * distance of 0 and supplies the strand caster item renderer for drawing in hand or inventory.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmStrandCasterItem extends HbmForwardPlacingBlockItem {
	public HbmStrandCasterItem(Block block, Item.Properties properties) {
		super(block, properties);
	}

	@Override
	protected int placementDistance() {
		// The strand caster uses a distance of 0, where the supercomputer item uses 5.
		return 0;
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(HbmStrandCasterItemRenderer.EXTENSIONS);
	}
}
