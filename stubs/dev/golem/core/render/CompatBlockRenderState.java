// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatBlockRenderState, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A block drawn by its model inside another renderer. */
public class CompatBlockRenderState {
    private @Nullable BlockState state;

    public void extract(@Nullable BlockState state) {
        this.state = state;
    }

    public boolean isEmpty() {
        return state == null || state.isAir();
    }

    @Nullable BlockState state() {
        return state;
    }
}
