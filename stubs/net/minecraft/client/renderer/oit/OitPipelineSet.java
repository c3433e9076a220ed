// Stand-in for Minecraft: net.minecraft.client.renderer.oit.OitPipelineSet, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.oit;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import java.util.function.Consumer;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public record OitPipelineSet(@Nullable RenderPipeline depthBounds, RenderPipeline transmittance, RenderPipeline accumulate) {
    public static Builder builder(String name, RenderPipeline.Builder base) {
        return new Builder(name, base);
    }

    public RenderPipeline get(OitStage stage) {
        return switch (stage) {
            case DEPTH_BOUNDS -> this.depthBounds;
            case TRANSMITTANCE -> this.transmittance;
            case ACCUMULATE -> this.accumulate;
        };
    }

    public static final class Builder {
        private final String name;
        private final RenderPipeline.Builder base;
        private boolean depthTest = true;
        private Consumer<RenderPipeline.Builder> depthBounds = stage -> {};
        private Consumer<RenderPipeline.Builder> transmittance = stage -> {};
        private Consumer<RenderPipeline.Builder> accumulate = stage -> {};

        private Builder(String name, RenderPipeline.Builder base) {
            this.name = name;
            this.base = base;
        }

        public Builder withoutDepthTest() {
            this.depthTest = false;
            return this;
        }

        public Builder withDepthBoundsModifier(Consumer<RenderPipeline.Builder> modifier) {
            this.depthBounds = modifier;
            return this;
        }

        public Builder withTransmittanceModifier(Consumer<RenderPipeline.Builder> modifier) {
            this.transmittance = modifier;
            return this;
        }

        public Builder withAccumulateModifier(Consumer<RenderPipeline.Builder> modifier) {
            this.accumulate = modifier;
            return this;
        }

        private RenderPipeline stage(String stage, Consumer<RenderPipeline.Builder> modifier) {
            RenderPipeline.Builder builder = RenderPipeline.builder(this.base.buildSnippet())
                    .withLocation(Identifier.parse(this.name + "/" + stage));
            if (!this.depthTest) builder.withDepthStencilState(null);
            modifier.accept(builder);
            return builder.build();
        }

        public OitPipelineSet build() {
            return new OitPipelineSet(this.depthTest ? this.stage("depth_bounds", this.depthBounds) : null,
                    this.stage("transmittance", this.transmittance), this.stage("accumulate", this.accumulate));
        }
    }
}
