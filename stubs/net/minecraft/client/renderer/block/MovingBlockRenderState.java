// Stand-in for Minecraft: net.minecraft.client.renderer.block.MovingBlockRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import org.jspecify.annotations.Nullable;

public class MovingBlockRenderState {
    public BlockPos randomSeedPos = BlockPos.ZERO;
    public BlockPos blockPos = BlockPos.ZERO;
    public @Nullable BlockState blockState;
    public @Nullable Holder<Biome> biome;
    public @Nullable CardinalLighting cardinalLighting;
    public @Nullable LevelLightEngine lightEngine;
}
