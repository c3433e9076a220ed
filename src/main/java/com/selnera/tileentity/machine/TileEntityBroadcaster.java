/*
 * Each server tick, hurts and nauseates living entities within a 25-block sphere around the
 * block's centre. On the client, it plays one of three drones at random every 200 ticks.
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.lib.ModDamageSources;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.ModDecoCrateBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Pink cloud broadcaster: its signal hurts and confuses every living thing within 25 blocks, the
 * harder the closer; the client plays its drone.
 */
public class TileEntityBroadcaster extends BlockEntity {

	public static final int RANGE = 25;

	public TileEntityBroadcaster(BlockPos pos, BlockState state) {
		super(ModDecoCrateBlockEntities.BROADCASTER.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityBroadcaster te) {
		// The box query covers a cube; the distance check below trims it to a sphere.
		List<LivingEntity> list = level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(RANGE));
		for(LivingEntity entity : list) {
			double dist = Math.sqrt(entity.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
			if(dist > RANGE) continue;
			// Falls in a straight line from 1 at the centre to 0 at the edge: at 12.5 blocks it is
			// 0.5, so each hit does 5 damage.
			double intensity = 1.0 - dist / RANGE;
			// Damage lands once every 20 game ticks, but nausea is renewed for 100 ticks on every
			// tick, so it lasts about five seconds after leaving range.
			if(level.getGameTime() % 20 == 0) entity.hurtServer((ServerLevel) level, ModDamageSources.source(level, ModDamageSources.BROADCAST), (float) (intensity * 10));
			entity.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0));
		}
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityBroadcaster te) {
		if(level.getGameTime() % 200 != 0) return;
		int pick = level.getRandom().nextInt(3);
		var sound = pick == 0 ? ModSounds.BROADCAST_1 : pick == 1 ? ModSounds.BROADCAST_2 : ModSounds.BROADCAST_3;
		level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound.get(), SoundSource.BLOCKS, 5.0F, 1.0F, false);
	}
}
