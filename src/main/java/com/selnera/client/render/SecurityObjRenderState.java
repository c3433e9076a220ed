/*
 * Per-frame block identity and Y turn in degrees. SecurityObjRenderer looks up the block to choose
 * the mesh and skin.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * Render state for the security blocks.
 */
public class SecurityObjRenderState extends CompatRenderState {

    public @Nullable Block block;
    public float yaw;
}
