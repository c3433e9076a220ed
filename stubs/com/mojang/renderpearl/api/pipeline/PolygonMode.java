// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.PolygonMode, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

public enum PolygonMode {
    FILL,
    WIREFRAME
}
