// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.backend.api.BackendRenderPipeline, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.backend.api;

public interface BackendRenderPipeline {
    boolean isValid();
}
