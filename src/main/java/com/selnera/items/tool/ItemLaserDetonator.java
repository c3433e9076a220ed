/*
 * Use ray-traces from the player's view up to RANGE blocks, ignoring fluids. If it hits a block,
 * the server passes that position to ItemDetonator.detonate with the player as the cause. Anything
 * other than a block hit passes on both sides.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A laser detonator: it sets off the bomb its user points at, up to {@link #RANGE} blocks away.
 */
public class ItemLaserDetonator extends CompatItem {

	public static final double RANGE = 500;

	public ItemLaserDetonator(Item.Properties properties) {
		super(properties.stacksTo(1));
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		HitResult hit = player.pick(RANGE, 1F, false);
		// The type check also rejects misses, which come back as a BlockHitResult of type MISS.
		if (!(hit instanceof BlockHitResult block) || hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
		if (!level.isClientSide()) ItemDetonator.detonate(level, block.getBlockPos(), player);
		return InteractionResult.SUCCESS;
	}
}
