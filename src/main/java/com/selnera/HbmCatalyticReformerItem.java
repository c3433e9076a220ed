/*
 * Block item for the catalytic reformer that attaches its lazily built item renderer and returns 2
 * as the placement distance for its forward-placing base class.
 */
package com.selnera;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmCatalyticReformerItem extends HbmForwardPlacingBlockItem {
	public HbmCatalyticReformerItem(Block block, Properties properties) { super(block, properties); }

	@Override public void initializeClient(java.util.function.Consumer<IClientItemExtensions> consumer) {
		consumer.accept(HbmCatalyticReformerItemRenderer.EXTENSIONS);
	}
	@Override protected int placementDistance() { return 2; }
}
