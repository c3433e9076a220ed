/*
 * Places the DFC receiver block through HbmForwardPlacingBlockItem. On the client it draws the
 * item with the receiver's 3D item renderer.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmDfcReceiverItem extends HbmForwardPlacingBlockItem {
	public HbmDfcReceiverItem(Block block, Item.Properties properties) {
		super(block, properties);
	}

	@Override
	protected int placementDistance() {
		return 0;
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		// Hands over the shared extension, whose renderer is built on first use.
		consumer.accept(HbmDfcReceiverItemRenderer.EXTENSIONS);
	}
}
