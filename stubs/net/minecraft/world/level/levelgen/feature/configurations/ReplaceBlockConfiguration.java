// Stand-in for Minecraft: net.minecraft.world.level.levelgen.feature.configurations.ReplaceBlockConfiguration, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;

import com.mojang.serialization.Codec;

/** The blocks a single-block replacement swaps: each target rule test with the state it puts in. */
public class ReplaceBlockConfiguration implements FeatureConfiguration {
    public static final Codec<ReplaceBlockConfiguration> CODEC = OreConfiguration.TargetBlockState.CODEC.listOf().fieldOf("targets")
            .xmap(ReplaceBlockConfiguration::new, c -> c.targetStates).codec();
    public final List<OreConfiguration.TargetBlockState> targetStates;

    public ReplaceBlockConfiguration(List<OreConfiguration.TargetBlockState> targetStates) { this.targetStates = List.copyOf(targetStates); }
}
