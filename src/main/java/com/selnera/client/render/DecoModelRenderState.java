package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/** pose for the model part of the deco renderer. */
public class DecoModelRenderState extends CompatRenderState {
    /**
     * Null when there is no block to draw from.
     */
    @Nullable
    public Block block;
    public float yaw;
    public float pitch;
    public float roll;
    public float offX;
    public float offY;
    public float offZ;
    /**
     * Name of the model part to draw; empty until set.
     */
    public String part = "";
}
