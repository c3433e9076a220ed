// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.RenderSetup, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.oit.OitPipelineSet;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public final class RenderSetup {
    public final RenderPipeline pipeline;
    public final Map<String, TextureBinding> textures;
    public final boolean useLightmap;
    public final boolean useOverlay;
    public final boolean affectsCrumbling;
    public final boolean sortOnUpload;
    public final OutlineProperty outlineProperty;
    public final @Nullable OitPipelineSet oitPipelines;
    public final TextureTransform textureTransform;
    public final LayeringTransform layeringTransform;
    public final boolean forcedSolidModelPhase;

    private RenderSetup(RenderSetupBuilder builder) {
        this.pipeline = builder.pipeline;
        this.textures = Map.copyOf(builder.textures);
        this.useLightmap = builder.useLightmap;
        this.useOverlay = builder.useOverlay;
        this.affectsCrumbling = builder.affectsCrumbling;
        this.sortOnUpload = builder.sortOnUpload;
        this.outlineProperty = builder.outlineProperty;
        this.oitPipelines = builder.oitPipelines;
        this.textureTransform = builder.textureTransform;
        this.layeringTransform = builder.layeringTransform;
        this.forcedSolidModelPhase = builder.forcedSolidModelPhase;
    }

    public static RenderSetupBuilder builder(RenderPipeline pipeline) {
        return new RenderSetupBuilder(pipeline);
    }

    public enum OutlineProperty {
        NONE,
        IS_OUTLINE,
        AFFECTS_OUTLINE
    }

    public record TextureBinding(Identifier location, @Nullable GpuSampler sampler) {
    }

    public static final class RenderSetupBuilder {
        private final RenderPipeline pipeline;
        private final Map<String, TextureBinding> textures = new LinkedHashMap<>();
        private boolean useLightmap;
        private boolean useOverlay;
        private boolean affectsCrumbling;
        private boolean sortOnUpload;
        private OutlineProperty outlineProperty = OutlineProperty.NONE;
        private @Nullable OitPipelineSet oitPipelines;
        private TextureTransform textureTransform = TextureTransform.DEFAULT_TEXTURING;
        private LayeringTransform layeringTransform = LayeringTransform.NO_LAYERING;
        private boolean forcedSolidModelPhase;

        private RenderSetupBuilder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public RenderSetupBuilder withTexture(String name, Identifier location) {
            return this.withTexture(name, location, null);
        }

        public RenderSetupBuilder withTexture(String name, Identifier location, @Nullable GpuSampler sampler) {
            this.textures.put(name, new TextureBinding(location, sampler));
            return this;
        }

        public RenderSetupBuilder useLightmap() {
            this.useLightmap = true;
            return this;
        }

        public RenderSetupBuilder useOverlay() {
            this.useOverlay = true;
            return this;
        }

        public RenderSetupBuilder affectsCrumbling() {
            this.affectsCrumbling = true;
            return this;
        }

        public RenderSetupBuilder sortOnUpload() {
            this.sortOnUpload = true;
            return this;
        }

        public RenderSetupBuilder setOutline(OutlineProperty outline) {
            this.outlineProperty = outline;
            return this;
        }

        public RenderSetupBuilder setOitPipelines(@Nullable OitPipelineSet oitPipelines) {
            this.oitPipelines = oitPipelines;
            return this;
        }

        public RenderSetupBuilder setTextureTransform(TextureTransform transform) {
            this.textureTransform = transform;
            return this;
        }

        public RenderSetupBuilder setLayeringTransform(LayeringTransform transform) {
            this.layeringTransform = transform;
            return this;
        }

        public RenderSetupBuilder withForcedSolidModelPhase() {
            this.forcedSolidModelPhase = true;
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(this);
        }
    }
}
