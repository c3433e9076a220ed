// Stand-in for Minecraft: net.minecraft.client.renderer.feature.QuadParticleFeatureRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature;

import com.mojang.renderpearl.api.commands.RenderPass;
import java.util.Map;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.client.renderer.texture.AbstractTexture;
import org.jspecify.annotations.Nullable;

public class QuadParticleFeatureRenderer {
    public record PreparedGroup(Map<ParticleRenderType, StagedVertexBuffer.Draw> layers,
            Map<ParticleRenderType, AbstractTexture> textures) {
    }

    /** Draws a group's layers into the pass; drawing does nothing in the stand-in. */
    private static void drawLayers(StagedVertexBuffer staged, PreparedGroup group, RenderPass pass, @Nullable OitStage stage) {
    }
}
