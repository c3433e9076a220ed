/*
 * Runs a defoliant puff that lives 500 to 600 ticks and moves each tick through ModFXMotion.drift.
 * On the server it sometimes strips plants near it. Its lifetime is chosen on its first tick, its
 * launch motion comes from ModFXMotion.spawn, and a reload discards it.
 */
package com.selnera.entity.particle;

import com.selnera.entity.ModNtmEntities;

import dev.golem.core.data.CompatEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

/** A puff of defoliant: it drifts about for half a minute, killing the grass and leaves it passes. */
public class EntityOrangeFX extends CompatEntity {

	/**
	 * Ticks lived; the puff is discarded once this reaches maxAge.
	 */
	private int particleAge;
	private int maxAge;

	public EntityOrangeFX(EntityType<? extends EntityOrangeFX> type, Level level) {
		super(type, level);
	}

	public EntityOrangeFX(Level level, double x, double y, double z, double mx, double my, double mz) {
		this(ModNtmEntities.AGENT_ORANGE.get(), level);
		setPos(x, y, z);
		setDeltaMovement(ModFXMotion.spawn(mx, my, mz));
	}

	public int particleAge() {
		return particleAge;
	}

	public int maxAge() {
		return maxAge;
	}

	@Override
	public void tick() {
		super.tick();
		// maxAge starts at 0, so the first tick draws a value from 500 to 600 inclusive; after
		// that it is at least 500 and is never drawn again.
		if (maxAge < 500) maxAge = random.nextInt(101) + 500;
		// drift returns false when a server puff hit a solid block and dissipated, which ends the
		// puff the same way old age does.
		if (++particleAge >= maxAge || !ModFXMotion.drift(this)) {
			discard();
			return;
		}
		// Plants are touched only on the server, and only on about one tick in five.
		if (!(level() instanceof ServerLevel server) || random.nextInt(5) != 0) return;
		// Picks one block within two of the puff on each axis, out of a 5 by 5 by 5 cube.
		BlockPos pos = blockPosition().offset(random.nextInt(5) - 2, random.nextInt(5) - 2, random.nextInt(5) - 2);
		BlockState state = server.getBlockState(pos);
		if (state.is(Blocks.GRASS_BLOCK)) server.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
		else if (state.is(BlockTags.LEAVES) || state.is(Blocks.SHORT_GRASS)) server.removeBlock(pos, false);
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return distance < 25000.0;
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		// Puffs do not outlast a reload.
		discard();
	}
}
