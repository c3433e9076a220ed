// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.BlendOp, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

public enum BlendOp {
    ADD,
    SUBTRACT,
    REVERSE_SUBTRACT,
    MIN,
    MAX
}
