/*
 * Compressor block item that passes a placement distance of 1 to HbmForwardPlacingBlockItem and,
 * on the client, has HbmCompressorItemRenderer draw the item.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmCompressorItem extends HbmForwardPlacingBlockItem {
	public HbmCompressorItem(Block block, Item.Properties properties) {
		super(block, properties);
	}

	@Override
	protected int placementDistance() {
		return 1;
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(HbmCompressorItemRenderer.EXTENSIONS);
	}
}
