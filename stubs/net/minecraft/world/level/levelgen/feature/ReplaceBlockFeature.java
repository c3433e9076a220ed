// Stand-in for Minecraft: net.minecraft.world.level.levelgen.feature.ReplaceBlockFeature, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.ReplaceBlockConfiguration;

/** Replaces the one block at the origin with the state of the first target it matches. */
public class ReplaceBlockFeature extends Feature<ReplaceBlockConfiguration> {
    public ReplaceBlockFeature(Codec<ReplaceBlockConfiguration> codec) { super(codec); }

    @Override
    public boolean place(FeaturePlaceContext<ReplaceBlockConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        for (OreConfiguration.TargetBlockState target : context.config().targetStates) {
            if (target.target.test(level.getBlockState(origin), context.random())) {
                level.setBlock(origin, target.state, 2);
                break;
            }
        }
        return true;
    }
}
