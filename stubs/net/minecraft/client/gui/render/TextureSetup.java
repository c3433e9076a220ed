// Stand-in for Minecraft: net.minecraft.client.gui.render.TextureSetup, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.render;

import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import org.jspecify.annotations.Nullable;

public record TextureSetup(@Nullable GpuTextureView texture0, @Nullable GpuSampler sampler0) {
    private static final TextureSetup NO_TEXTURE = new TextureSetup(null, null);

    public static TextureSetup noTexture() {
        return NO_TEXTURE;
    }

    public static TextureSetup singleTexture(GpuTextureView texture, GpuSampler sampler) {
        return new TextureSetup(texture, sampler);
    }
}
