/*
 * Lets a designator target a distant block by looking at it instead of clicking it. Use ray-picks
 * up to RANGE blocks, ignoring fluids, and passes the hit block's X and Z to setTarget, so a
 * subclass's storage still applies.
 */
package com.selnera.items.tool;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A long-range designator: it targets the block the player looks at, up to {@link #RANGE} blocks
 * away.
 */
public class ItemDesignatorRange extends ItemDesignator {

	public static final double RANGE = 300;

	public ItemDesignatorRange(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		HitResult hit = player.pick(RANGE, 1F, false);
		// A miss, or a look at nothing within range, passes and keeps the old target.
		if (!(hit instanceof BlockHitResult block) || hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
		setTarget(level, player, player.getItemInHand(hand), block.getBlockPos().getX(), block.getBlockPos().getZ());
		return InteractionResult.SUCCESS;
	}
}
