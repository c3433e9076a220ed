package com.selnera.client.render;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

/**
 * The render state of a block entity whose moving parts Flywheel draws where the level is
 * visualized, and the block entity renderer draws everywhere else.
 */
public class HybridBlockEntityRenderState extends BlockEntityRenderState {

    /** Draws the moving parts here even where Flywheel visualizes the level. */
    public boolean forceNative;
}
