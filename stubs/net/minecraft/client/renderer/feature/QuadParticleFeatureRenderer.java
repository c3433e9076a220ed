// Stand-in for Minecraft: net.minecraft.client.renderer.feature.QuadParticleFeatureRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature;

import java.util.Map;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.texture.AbstractTexture;

public class QuadParticleFeatureRenderer {
    public record PreparedGroup(Map<ParticleRenderType, StagedVertexBuffer.Draw> layers,
            Map<ParticleRenderType, AbstractTexture> textures) {
    }
}
