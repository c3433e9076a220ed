// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Renderers, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Helpers renderers share. */
public final class Renderers {
    private Renderers() {}

    /** The packed block and sky light at a position. */
    public static int lightAt(Level level, BlockPos pos) {
        return LevelRenderer.getLightCoords(level, pos);
    }
}
