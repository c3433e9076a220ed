// Stand-in for Minecraft: net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.block.state.BlockState;

public class BlockStateConfiguration implements FeatureConfiguration {
    public static final Codec<BlockStateConfiguration> CODEC = BlockState.CODEC.fieldOf("state").xmap(BlockStateConfiguration::new, c -> c.state).codec();
    public final BlockState state;

    public BlockStateConfiguration(BlockState state) { this.state = state; }
}
