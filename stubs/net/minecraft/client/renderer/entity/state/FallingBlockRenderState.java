// Stand-in for Minecraft: net.minecraft.client.renderer.entity.state.FallingBlockRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.block.MovingBlockRenderState;

public class FallingBlockRenderState extends EntityRenderState {
    public MovingBlockRenderState movingBlockRenderState = new MovingBlockRenderState();
}
