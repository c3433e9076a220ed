package com.selnera.client.render.iris.experimental;

import com.selnera.client.render.WeaponRenderTypes;
import com.selnera.client.render.WorldRenderPipeline;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.programs.ExtendedShader;

import org.jspecify.annotations.Nullable;

/**
 * Iris world-geometry programs for HBM's own pipelines, reached through the {@link IrisRenderingPipeline}
 * that implements this interface.
 */
public interface ExperimentalPrograms {

    /**
     * Tracer pipelines reach this by identity, so any pipeline passed here may be one of the three
     * tracer pipelines.
     */
    ExtendedShader hbm$ribbon(RenderPipeline pipeline);

    ExtendedShader hbm$program(WorldRenderPipeline pipeline);

    // Program for a tracer ribbon or an HBM-owned world pipeline, or null for any other pipeline.
    static @Nullable ExtendedShader of(IrisRenderingPipeline world, RenderPipeline source) {
        // Tracer pipelines are matched by identity before the type test, so a tracer gets the
        // ribbon program even if it is also a WorldRenderPipeline.
        if (source == WeaponRenderTypes.TRACER_PIPELINE || source == WeaponRenderTypes.TRACER_FULLBRIGHT_PIPELINE
                || source == WeaponRenderTypes.TRACER_FULLBRIGHT_NO_FOG_PIPELINE) {
            // The cast assumes the Iris pipeline implements this interface; any other
            // implementation throws ClassCastException.
            return ((ExperimentalPrograms) world).hbm$ribbon(source);
        }
        if (source instanceof WorldRenderPipeline owned) {
            return ((ExperimentalPrograms) world).hbm$program(owned);
        }
        return null;
    }
}
