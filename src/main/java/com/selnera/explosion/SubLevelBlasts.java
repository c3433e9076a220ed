package com.selnera.explosion;

import dev.golem.core.world.SubLevels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Blast helpers that reach onto sub-levels: craters are carved in every sub-level near the blast,
 * and what a blast breaks pushes the structure it belonged to.
 */
public final class SubLevelBlasts {

    private SubLevelBlasts() {}

    /**
     * Impulse per broken block.
     */
    static final double PUSH_PER_BLOCK = 2.0;

    /**
     * Pushes the structure at each broken block away from the blast centre, with the direction
     * measured in world coordinates.
     */
    public static void push(Level level, Vec3 blastWorld, Collection<BlockPos> broken) {
        // The epicentre and each block both go through SubLevels.toWorld, so the push direction is
        // in world coordinates.
        Vec3 epicentre = SubLevels.toWorld(level, blastWorld);
        for (BlockPos pos : broken) {
            Vec3 blockWorld = Vec3.atCenterOf(pos);
            Vec3 away = SubLevels.toWorld(level, blockWorld).subtract(epicentre);
            // A block at the epicentre has no direction to normalize, so it gets no push.
            if (away.lengthSqr() < 1.0e-6) continue;
            // The impulse is applied at the block's unconverted position. Its size is
            // PUSH_PER_BLOCK regardless of distance.
            SubLevels.push(level, blockWorld, away.normalize().scale(PUSH_PER_BLOCK));
        }
    }

    /**
     * Carves a spherical crater of {@code radius} blocks around a world-space point in every
     * sub-level near it, then pushes each sub-level with the blocks it lost. Server side only.
     */
    public static void crater(Level level, Vec3 worldCenter, double radius) {
        if (level.isClientSide()) return;
        double radiusSq = radius * radius;

        for (SubLevels.Local local : SubLevels.intoSubLevels(level, worldCenter, radius)) {
            Vec3 centre = local.point();
            // This cube bounds the sphere in the sub-level's local coordinates. Sub-levels whose
            // blocks miss it are skipped.
            AABB inL = new AABB(centre, centre).inflate(radius);
            if (!local.blocks().intersects(inL)) continue;

            AABB clampedLooked = local.blocks().intersect(inL);
            List<BlockPos> carved = new ArrayList<>();
            for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(clampedLooked.minX, clampedLooked.minY, clampedLooked.minZ), BlockPos.containing(clampedLooked.maxX, clampedLooked.maxY, clampedLooked.maxZ))) {
                Vec3 blockWorld = Vec3.atCenterOf(pos);
                // The sphere test uses block centres.
                if (blockWorld.distanceToSqr(centre) > radiusSq) continue;
                var state = level.getBlockState(pos);
                // Air and unbreakable blocks, those with negative destroy speed, are left in
                // place.
                if (state.isAir() || state.getDestroySpeed(level, pos) < 0) continue;
                // betweenClosed reuses one mutable position, so each kept entry must be copied.
                carved.add(pos.immutable());
            }
            // Every block is removed before the push. Flag 3 notifies neighbours and clients.
            for (BlockPos pos : carved) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            push(level, centre, carved);
        }
    }
}
