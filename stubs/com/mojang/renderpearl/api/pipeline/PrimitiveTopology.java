// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.PrimitiveTopology, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

public enum PrimitiveTopology {
    LINES,
    DEBUG_LINES,
    DEBUG_LINE_STRIP,
    POINTS,
    TRIANGLES,
    TRIANGLE_STRIP,
    TRIANGLE_FAN,
    QUADS
}
