/*
 * Spawns crab mobs at the top centre of this block, with a delay between attempts, while a player
 * is nearby. Each server tick advances a counter. Once the counter passes the interval, the space
 * above the block must be air and a player must be close. Crabs in a box around the block are then
 * counted against a cap before a new one is made.
 */
package com.selnera.tileentity.machine;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.CyberCrabEntity;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.registry.Entities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class TileEntityCyberCrab extends CompatBlockEntity {

    private static final int SPAWN_INTERVAL = 200;
    private static final double PLAYER_RANGE = 25.0;
    private static final int POPULATION_CAP = 5;
    private static final int TESLA_CHANCE = 5;

    private int age = 0;

    public TileEntityCyberCrab(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.METEOR_SPAWNER.get(), pos, state);
    }

    public void serverTick() {
        if (level == null) return;

        age++;
        // Age must exceed 200, so the first attempt comes on tick 201.
        if (age <= SPAWN_INTERVAL) return;

        // This return and the player check below skip the reset, so a blocked spawner retries
        // every tick.
        if (!level.getBlockState(worldPosition.above()).is(Blocks.AIR)) return;

        double x = worldPosition.getX() + 0.5;
        double y = worldPosition.getY() + 1.0;
        double z = worldPosition.getZ() + 0.5;

        if (level.getNearestPlayer(x, y, z, PLAYER_RANGE, false) == null) return;

        // Area around the spawner in which existing crabs count toward the cap
        AABB census = new AABB(
                worldPosition.getX() - 5, worldPosition.getY() - 2, worldPosition.getZ() - 5,
                worldPosition.getX() + 6, worldPosition.getY() + 4, worldPosition.getZ() + 6);
        List<CyberCrabEntity> nearby = level.getEntitiesOfClass(CyberCrabEntity.class, census);

        if (nearby.size() < POPULATION_CAP) {
            // nextInt(5) gives 0 to 4, so a tesla crab comes one time in five.
            CyberCrabEntity crab = level.getRandom().nextInt(TESLA_CHANCE) == 0
                    ? (CyberCrabEntity) Entities.create((EntityType) ModNtmEntities.TESLA_CRAB.get(), level, EntitySpawnReason.SPAWNER)
                    : (CyberCrabEntity) Entities.create((EntityType) ModNtmEntities.CYBER_CRAB.get(), level, EntitySpawnReason.SPAWNER);
            if (crab != null) {
                crab.snapTo(x, y, z, crab.getYRot(), crab.getXRot());
                level.addFreshEntity(crab);
            }
        }

        // Reset even when the cap is met, so a full area waits a whole interval before it is
        // counted again.
        age = 0;
    }
}
