/*
 * Block item for the coker that gives its forward-placing base class a placement distance of 2 and
 * hands the client the coker's item renderer extensions.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmCokerItem extends HbmForwardPlacingBlockItem {
	public HbmCokerItem(Block block, Item.Properties properties) {
		super(block, properties);
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(HbmCokerItemRenderer.EXTENSIONS);
	}

	@Override
	protected int placementDistance() {
		return 2;
	}
}
