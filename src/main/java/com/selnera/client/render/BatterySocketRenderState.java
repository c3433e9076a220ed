package com.selnera.client.render;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Per-frame render inputs for the battery socket. */
public class BatterySocketRenderState extends CompatRenderState {

    /** Y rotation in degrees. */
    public float yaw;
    public long gameTime;
    public float interp;
    /** Whether the supports up to the block two above are shown. */
    public boolean frame;
    /** The model part of the socketed battery, or null when there is none. */
    public @Nullable String batteryPart;
    public @Nullable Identifier batteryTexture;
    /** A creative battery, drawn as the spinning horse. */
    public boolean creative;
    /** Any other socketed item, drawn spinning. */
    public final CompatItemRenderState other = new CompatItemRenderState();
}
