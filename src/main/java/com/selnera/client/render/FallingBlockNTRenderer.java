package com.selnera.client.render;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.FallingBlockRenderer;
import net.minecraft.client.renderer.entity.state.FallingBlockRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;

/**
 * A falling block of the mod's collapses, drawn as a moving block as the game draws its own; it is
 * hidden once the world already holds the same block where it is, so it does not show over the
 * block it has just become.
 */
public class FallingBlockNTRenderer extends FallingBlockRenderer {

    public FallingBlockNTRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void extractRenderState(FallingBlockEntity entity, FallingBlockRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        BlockPos pos = state.movingBlockRenderState.blockPos;
        if (pos != null && entity.level().getBlockState(pos) == entity.getBlockState()) state.movingBlockRenderState.blockState = null;
    }
}
