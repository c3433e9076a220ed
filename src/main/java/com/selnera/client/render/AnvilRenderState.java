package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * Inputs extracted from a {@link com.selnera.tileentity.TileEntityAnvil}. The block
 * selects the model and texture; {@code yaw} is the Y rotation in degrees
 * applied about the block centre.
 */
public class AnvilRenderState extends CompatRenderState {

    /**
     * Null until the first extract; it is then compared against the tier map, so a null block
     * hides the part.
     */
    public @Nullable Block block;
    public float yaw;
}
