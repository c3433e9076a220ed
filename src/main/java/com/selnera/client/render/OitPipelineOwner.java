/*
 * Reports a nullable OIT pipeline set and an ordered-blend flag for implementers.
 */
package com.selnera.client.render;

import net.minecraft.client.renderer.oit.OitPipelineSet;

import org.jspecify.annotations.Nullable;

public interface OitPipelineOwner {
    @Nullable OitPipelineSet oitPipelines();

    boolean orderedBlend();
}
