// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.DepthStencilState, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

public record DepthStencilState(CompareOp depthTest, boolean writeDepth, float depthBiasScaleFactor, float depthBiasConstant) {
    public static final DepthStencilState DEFAULT = new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, true, 0.0F, 0.0F);

    public DepthStencilState(CompareOp depthTest, boolean writeDepth) {
        this(depthTest, writeDepth, 0.0F, 0.0F);
    }
}
