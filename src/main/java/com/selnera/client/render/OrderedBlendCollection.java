/*
 * Gives implementers a nullable SimpleFeatureRenderPhase, read through hbm$orderedBlends.
 */
package com.selnera.client.render;

import net.minecraft.client.renderer.feature.phase.SimpleFeatureRenderPhase;

import org.jspecify.annotations.Nullable;

public interface OrderedBlendCollection {
    @Nullable SimpleFeatureRenderPhase hbm$orderedBlends();
}
