// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.commands.RenderPass, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import com.mojang.renderpearl.api.vertex.IndexType;

public interface RenderPass extends AutoCloseable {
    void setPipeline(CompiledRenderPipeline pipeline);

    void setUniform(String name, GpuTextureView texture, GpuSampler sampler);

    void setVertexBuffer(int slot, GpuBufferSlice buffer);

    void setIndexBuffer(GpuBuffer buffer, IndexType type);

    void drawIndexed(int indexCount, int instanceCount, int firstIndex, int baseVertex, int firstInstance);

    @Override
    void close();
}
