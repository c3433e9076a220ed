/*
 * Each tick pulls every entity within 15 times the synced size toward itself, harder the closer it
 * is, and skips creative and spectator players. On the server it also swallows entities within the
 * size and removes up to ten random blocks within twice the size. The size is synced so clients
 * compute the same pull, and it is saved and loaded through the data methods.
 */
package com.selnera.entity.effect;

import com.selnera.lib.ModDamageSources;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A singularity of radius {@link #getSize}: it pulls in everything within fifteen times its size,
 * swallows what reaches its core and eats the blocks around it, a few each tick.
 */
public class BlackHoleEntity extends CompatEntity {

	/**
	 * Synced to clients; the default 0.5 gives a pull range of 7.5 and a block reach of 1.
	 */
	private static final EntityDataAccessor<Float> SIZE = SynchedEntityData.defineId(BlackHoleEntity.class, EntityDataSerializers.FLOAT);

	public BlackHoleEntity(EntityType<? extends BlackHoleEntity> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(SIZE, 0.5F);
	}

	public float getSize() {
		return entityData.get(SIZE);
	}

	public void setSize(float size) {
		entityData.set(SIZE, size);
	}

	@Override
	public void tick() {
		super.tick();
		float size = getSize();
		double range = size * 15.0;
		// The box is a cube; the distance check below trims it to a sphere and drops entities at
		// the very centre, where dividing by the distance would blow up.
		for (Entity entity : level().getEntities(this, new AABB(position(), position()).inflate(range))) {
			if (entity instanceof Player player && (player.isCreative() || player.isSpectator())) continue;
			Vec3 toward = position().subtract(entity.position());
			double distance = toward.length();
			if (distance > range || distance < 1.0E-4) continue;
			// The pull grows toward the core.
			entity.push(toward.scale(0.1 / distance * (1.0 - distance / range)));
			// Flags the entity so that its new motion is sent to the client.
			entity.hurtMarked = true;
			if (distance <= size && level() instanceof ServerLevel server) swallow(server, entity);
		}
		if (level() instanceof ServerLevel server) eatBlocks(server, size);
	}

	/** What happens to an entity that reached the core. */
	protected void swallow(ServerLevel level, Entity entity) {
		// Players only take the damage and are kept; every other entity is removed, even if the
		// damage did not kill it.
		entity.hurtServer(level, ModDamageSources.blackhole(level), 1000.0F);
		if (!(entity instanceof Player)) entity.discard();
	}

	/** Removes a handful of the blocks within twice the size. */
	protected void eatBlocks(ServerLevel level, float size) {
		int reach = (int) Math.ceil(size * 2);
		for (int i = 0; i < 10; i++) {
			// Ten random picks in the cube from −reach to reach; with reach 1, each axis offset is
			// −1, 0 or 1.
			BlockPos pos = blockPosition().offset(random.nextInt(reach * 2 + 1) - reach, random.nextInt(reach * 2 + 1) - reach,
					random.nextInt(reach * 2 + 1) - reach);
			BlockState state = level.getBlockState(pos);
			if (state.isAir() || state.getDestroySpeed(level, pos) < 0) continue;
			// Keeps only picks whose block centre lies within reach of the entity, so at most ten
			// blocks are removed per tick.
			if (pos.distToCenterSqr(position()) <= reach * reach) level.removeBlock(pos, false);
		}
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	@Override
	protected void loadData(DataIn input) {
		// A save without a size loads as 0.5.
		setSize(input.getFloatOr("size", 0.5F));
	}

	@Override
	protected void saveData(DataOut output) {
		output.putFloat("size", getSize());
	}
}
