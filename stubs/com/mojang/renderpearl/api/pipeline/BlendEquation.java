// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.BlendEquation, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

public record BlendEquation(BlendOp op, BlendFactor sourceFactor, BlendFactor destFactor) {
    public BlendEquation(BlendFactor sourceFactor, BlendFactor destFactor) {
        this(BlendOp.ADD, sourceFactor, destFactor);
    }
}
