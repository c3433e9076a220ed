// Stand-in for Minecraft: net.minecraft.world.level.levelgen.feature.OreFeature, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** Replaces matching blocks in a rough ball of the configured size around the origin. */
public class OreFeature extends Feature<OreConfiguration> {
    public OreFeature(Codec<OreConfiguration> codec) { super(codec); }

    @Override
    public boolean place(FeaturePlaceContext<OreConfiguration> context) {
        OreConfiguration config = context.config();
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        // Fills a ball of radius cube root of size, at least 1 (size 8 gives radius 2), with no
        // random shape and discardChanceOnAirExposure ignored; Minecraft's ore feature instead
        // lays random ellipsoid blobs along a line and may skip air-exposed blocks.
        double radius = Math.max(1.0, Math.cbrt(config.size));
        int r = (int) Math.ceil(radius);
        boolean placed = false;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
                    pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (level.isOutsideBuildHeight(pos)) continue;
                    BlockState current = level.getBlockState(pos);
                    for (OreConfiguration.TargetBlockState target : config.targetStates) {
                        if (target.target.test(current, random)) {
                            level.setBlock(pos, target.state, 2);
                            placed = true;
                            break;
                        }
                    }
                }
            }
        }
        return placed;
    }
}
