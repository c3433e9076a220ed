// Stand-in for Minecraft: net.minecraft.client.renderer.texture.AbstractTexture, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.texture;

import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import org.jspecify.annotations.Nullable;

public abstract class AbstractTexture implements AutoCloseable {
    protected @Nullable GpuTextureView textureView;
    protected @Nullable GpuSampler sampler;

    public @Nullable GpuTextureView getTextureView() {
        return this.textureView;
    }

    public @Nullable GpuSampler getSampler() {
        return this.sampler;
    }

    /**
     * This stub only clears the two fields, unlike Minecraft, which also closes the GPU texture
     * and view.
     */
    @Override
    public void close() {
        this.textureView = null;
        this.sampler = null;
    }
}
