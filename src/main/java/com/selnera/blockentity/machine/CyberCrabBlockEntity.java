/*
 * Spawns crab mobs on top of its block while a player is nearby. Each server tick increments a
 * counter, and nothing happens until it passes 200. Then, if the block above is empty and a player
 * is within 25 blocks, the entity spawns one crab unless 5 or more are already in the surrounding
 * box. After that check the counter goes back to zero.
 */
package com.selnera.blockentity.machine;

import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.entity.ModEntities;
import com.selnera.entity.mob.CyberCrabEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class CyberCrabBlockEntity extends BlockEntity implements BlockEntityTicks
{
	private int elapsedTicks;

	public CyberCrabBlockEntity(BlockPos pos, BlockState state)
	{
		super(ModBlockEntities.CRABS.get(), pos, state);
	}

	@Override
	public void tickServer()
	{
		// Pre-increment means the first check runs on tick 201, and the counter keeps climbing
		// until the air and player test passes.
		if (++elapsedTicks <= 200)
			return;
		if (level.isEmptyBlock(worldPosition.above()) && level.getNearestPlayer(worldPosition.getX() + 0.5D, worldPosition.getY() + 1.0D, worldPosition.getZ() + 0.5D, 25.0D, false) != null)
		{
			// The box reaches 5 blocks out on each horizontal side and runs from 2 below the block
			// to the top of the space above it. Spectators are not counted.
			if (level.getEntitiesOfClass(CyberCrabEntity.class, new AABB(worldPosition.getX() - 5.0D, worldPosition.getY() - 2.0D, worldPosition.getZ() - 5.0D, worldPosition.getX() + 5.0D + 1.0D, worldPosition.getY() + 2.0D + 1.0D + 1.0D, worldPosition.getZ() + 5.0D + 1.0D), EntitySelector.NO_SPECTATORS).size() < 5)
			{
				// nextInt(5) == 0 picks the tesla variant about one time in five.
				EntityType<? extends CyberCrabEntity> t = level.getRandom().nextInt(5) == 0 ? ModEntities.TESLA_CRAB.get() : ModEntities.CYBER_CRAB.get();
				CyberCrabEntity crab = t.create((ServerLevel) level, EntitySpawnReason.SPAWNER);
				if (crab != null)
				{
					crab.setPos(worldPosition.getX() + 0.5D, worldPosition.getY() + 1.0D, worldPosition.getZ() + 0.5D);
					level.addFreshEntity(crab);
				}
			}
			// Resetting inside this branch also restarts the wait when the crab limit is already
			// reached.
			elapsedTicks = 0;
		}
	}
}
