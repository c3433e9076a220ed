// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatMovingBlock, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A block drawn away from its place, lit as at {@code pos}; a falling block. */
public class CompatMovingBlock {
    private final MovingBlockRenderState vanilla = new MovingBlockRenderState();

    public void extract(Level level, BlockState state, BlockPos pos, BlockPos randomSeedPos) {
        vanilla.blockState = state;
        vanilla.blockPos = pos;
        vanilla.randomSeedPos = randomSeedPos;
        vanilla.lightEngine = level.getLightEngine();
    }

    public boolean isEmpty() {
        return vanilla.blockState == null || vanilla.blockState.isAir();
    }

    MovingBlockRenderState vanilla() {
        return vanilla;
    }
}
