/*
 * Tills a 3x3 square. useOn runs the inherited till on the eight neighbours at the clicked height,
 * then lets the parent hoe handle the centre. It reports success if any neighbour was tilled, even
 * when the centre was not.
 */
package com.selnera.items.tool;

import dev.golem.core.world.ToolTier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * The schrabidium hoe tills the whole 3x3 field around the block it is used on at once.
 */
public class HoeSchrabidium extends ModHoe {

	public HoeSchrabidium(Item.Properties properties, ToolTier tier) {
		super(properties, tier);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		// Clicking the underside of a block does nothing, not even to the ring.
		if (context.getClickedFace() == Direction.DOWN) return InteractionResult.PASS;
		boolean tilled = false;
		BlockPos center = context.getClickedPos();
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) {
				// The centre is skipped here and left to super.useOn, so it gets the parent's own
				// handling of the click.
				if (x == 0 && z == 0) continue;
				tilled |= till(context.getLevel(), center.offset(x, 0, z));
			}
		}
		InteractionResult result = super.useOn(context);
		// A single tilled neighbour is enough for SUCCESS; otherwise the parent's result stands.
		return tilled ? InteractionResult.SUCCESS : result;
	}
}
