// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

public interface CompiledRenderPipeline {
    boolean isValid();
}
