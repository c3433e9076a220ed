/*
 * Block item for the thresher. On the client it supplies the custom thresher item renderer, and it
 * gives the forward-placing base class a placement distance of 6.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmThresherItem extends HbmForwardPlacingBlockItem {

	public HbmThresherItem(Block block, Item.Properties properties) {
		super(block, properties);
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(HbmThresherItemRenderer.EXTENSIONS);
	}

	@Override
	protected int placementDistance() {
		return 6;
	}
}
