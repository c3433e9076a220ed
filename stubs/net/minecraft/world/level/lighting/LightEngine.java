// Stand-in for Minecraft: net.minecraft.world.level.lighting.LightEngine, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class LightEngine {
    private LightEngine() {}

    /** Whether swapping one state for another can change light: how much it dims or gives off. */
    public static boolean hasDifferentLightProperties(BlockGetter level, BlockPos pos, BlockState oldState, BlockState newState) {
        return oldState != newState && (oldState.getLightDampening() != newState.getLightDampening()
                || oldState.getLightEmission() != newState.getLightEmission());
    }
}
