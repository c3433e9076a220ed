// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.frontend.FrontendRenderPipeline, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.frontend;

import com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.backend.api.BackendRenderPipeline;

public class FrontendRenderPipeline implements CompiledRenderPipeline {
    private final RenderPipeline info;
    private final BackendRenderPipeline backend;

    public FrontendRenderPipeline(RenderPipeline info, BackendRenderPipeline backend) {
        this.info = info;
        this.backend = backend;
    }

    public RenderPipeline info() {
        return this.info;
    }

    public BackendRenderPipeline backendRenderPipeline() {
        return this.backend;
    }

    @Override
    public boolean isValid() {
        return this.backend.isValid();
    }
}
