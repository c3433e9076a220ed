/*
 * Each server tick finds the highest motion-blocking block in its column. It clears a disc of
 * blocks at that height and hurts and ignites every entity inside a full-height box around the
 * beam. Clearing the top layer lowers the heightmap, so the next tick works one layer further
 * down. After LIFE ticks the entity removes itself.
 */
package com.selnera.entity.logic;

import com.selnera.lib.ModDamageSources;

import dev.golem.core.data.CompatEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The beam of the laser satellite: for {@link #LIFE} ticks it burns a column of {@link #RADIUS}
 * blocks from the sky down into the ground where it stands, one layer a tick, and burns whatever
 * stands in it.
 */
public class EntityOrbitalLaser extends CompatEntity {

	public static final int LIFE = 50;
	public static final int RADIUS = 3;

	public EntityOrbitalLaser(EntityType<? extends EntityOrbitalLaser> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel server)) return;
		int x = blockPosition().getX(), z = blockPosition().getZ();
		// Subtracting one turns the first free height into the topmost blocking block itself.
		int y = server.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
		for (int dx = -RADIUS; dx <= RADIUS; dx++) {
			for (int dz = -RADIUS; dz <= RADIUS; dz++) {
				// This keeps the disc round. With RADIUS 3, dx 2 and dz 2 give 8, which is kept,
				// while dx 3 and dz 1 give 10, which is skipped. That leaves 29 columns.
				if (dx * dx + dz * dz > RADIUS * RADIUS) continue;
				BlockPos pos = new BlockPos(x + dx, y, z + dz);
				BlockState state = server.getBlockState(pos);
				// Air and blocks with a negative destroy speed, meaning unbreakable ones, are left
				// alone.
				if (state.isAir() || state.getDestroySpeed(server, pos) < 0) continue;
				// Each cleared block has a 1 in 5 chance to become fire instead of air.
				server.setBlockAndUpdate(pos, random.nextInt(5) == 0 ? Blocks.FIRE.defaultBlockState() : Blocks.AIR.defaultBlockState());
			}
		}
		// The box is square and spans the whole world height, so entities in the corners outside
		// the disc are hit too. The +1 covers the far edge of the last block.
		AABB beam = new AABB(x - RADIUS, server.getMinY(), z - RADIUS, x + RADIUS + 1, server.getMaxY(), z + RADIUS + 1);
		for (Entity entity : server.getEntities(this, beam)) {
			entity.hurtServer(server, ModDamageSources.source(server, ModDamageSources.DamageClass.LASER.type()), 100.0F);
			entity.igniteForSeconds(10);
		}
		if (tickCount >= LIFE) discard();
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}
}
