/*
 * Teleports the user next to the face of the block they look at, within RANGE, and marks each jump
 * with nausea. A use while that nausea still lasts costs a seventh of max health before the
 * teleport. The pick runs on both sides, but the damage, teleport, effect and sound happen only on
 * the server.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * The rod of discord teleports its user onto the block they look at, up to {@link #RANGE} blocks
 * away. Using it again while still dazed from the last jump hurts.
 */
public class ItemDiscord extends CompatItem {

	public static final double RANGE = 100;

	public ItemDiscord(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		HitResult hit = player.pick(RANGE, 1F, false);
		if (!(hit instanceof BlockHitResult block) || hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
		if (!level.isClientSide()) {
			// Lands in the neighbour of the hit face, so looking at a wall puts the player beside
			// it, not inside it.
			var target = block.getBlockPos().relative(block.getDirection());
			if (player.hasEffect(MobEffects.NAUSEA) && level instanceof net.minecraft.server.level.ServerLevel server) {
				player.hurtServer(server, server.damageSources().magic(), player.getMaxHealth() / 7F);
			}
			player.teleportTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
			// Clears the fall distance built up before the jump, so it is not applied on landing.
			player.fallDistance = 0;
			// These 120 ticks of nausea are the window in which another use hurts.
			player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 120, 0));
			level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1F, 1F);
		}
		return InteractionResult.SUCCESS;
	}
}
