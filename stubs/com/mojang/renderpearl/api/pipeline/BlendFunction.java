// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.BlendFunction, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

public record BlendFunction(BlendEquation color, BlendEquation alpha) {
    public static final BlendFunction TRANSLUCENT = new BlendFunction(
            new BlendEquation(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA),
            new BlendEquation(BlendFactor.ONE, BlendFactor.ONE_MINUS_SRC_ALPHA));
    public static final BlendFunction ADDITIVE = new BlendFunction(
            new BlendEquation(BlendFactor.ONE, BlendFactor.ONE), new BlendEquation(BlendFactor.ONE, BlendFactor.ONE));
}
