// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.SimpleMaterial, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.CutoutShader;
import dev.engine_room.flywheel.api.material.DepthTest;
import dev.engine_room.flywheel.api.material.FogShader;
import dev.engine_room.flywheel.api.material.LightShader;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;

import net.minecraft.resources.Identifier;

/** A material as its builder set it. The defaults draw an opaque, culled, smoothly lit block-atlas mesh. */
public record SimpleMaterial(Identifier texture, boolean mipmap, CutoutShader cutout, LightShader light, FogShader fog,
        boolean ambientOcclusion, CardinalLightingMode cardinalLightingMode, boolean backfaceCulling,
        boolean useOverlay, boolean useLight, Transparency transparency, WriteMask writeMask,
        DepthTest depthTest) implements Material {
    public static Builder builder() {
        return new Builder();
    }

    public static Builder builderOf(Material material) {
        return new Builder().copy(material);
    }

    public static final class Builder {
        private Identifier texture = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
        private boolean mipmap = true;
        private CutoutShader cutout = CutoutShaders.OFF;
        private LightShader light = LightShaders.SMOOTH;
        private FogShader fog = FogShaders.NONE;
        private boolean ambientOcclusion = true;
        private CardinalLightingMode cardinalLightingMode = CardinalLightingMode.CHUNK;
        private boolean backfaceCulling = true;
        private boolean useOverlay = true;
        private boolean useLight = true;
        private Transparency transparency = Transparency.OPAQUE;
        private WriteMask writeMask = WriteMask.COLOR_DEPTH;
        private DepthTest depthTest = DepthTest.LEQUAL;

        private Builder() {
        }

        private Builder copy(Material material) {
            texture = material.texture();
            mipmap = material.mipmap();
            cutout = material.cutout();
            light = material.light();
            fog = material.fog();
            ambientOcclusion = material.ambientOcclusion();
            cardinalLightingMode = material.cardinalLightingMode();
            backfaceCulling = material.backfaceCulling();
            useOverlay = material.useOverlay();
            useLight = material.useLight();
            transparency = material.transparency();
            writeMask = material.writeMask();
            depthTest = material.depthTest();
            return this;
        }

        public Builder texture(Identifier texture) {
            this.texture = texture;
            return this;
        }

        public Builder mipmap(boolean mipmap) {
            this.mipmap = mipmap;
            return this;
        }

        public Builder cutout(CutoutShader cutout) {
            this.cutout = cutout;
            return this;
        }

        public Builder light(LightShader light) {
            this.light = light;
            return this;
        }

        public Builder fog(FogShader fog) {
            this.fog = fog;
            return this;
        }

        public Builder ambientOcclusion(boolean ambientOcclusion) {
            this.ambientOcclusion = ambientOcclusion;
            return this;
        }

        public Builder cardinalLightingMode(CardinalLightingMode mode) {
            this.cardinalLightingMode = mode;
            return this;
        }

        public Builder backfaceCulling(boolean backfaceCulling) {
            this.backfaceCulling = backfaceCulling;
            return this;
        }

        public Builder useOverlay(boolean useOverlay) {
            this.useOverlay = useOverlay;
            return this;
        }

        public Builder useLight(boolean useLight) {
            this.useLight = useLight;
            return this;
        }

        public Builder transparency(Transparency transparency) {
            this.transparency = transparency;
            return this;
        }

        public Builder writeMask(WriteMask writeMask) {
            this.writeMask = writeMask;
            return this;
        }

        public Builder depthTest(DepthTest depthTest) {
            this.depthTest = depthTest;
            return this;
        }

        public SimpleMaterial build() {
            return new SimpleMaterial(texture, mipmap, cutout, light, fog, ambientOcclusion, cardinalLightingMode,
                    backfaceCulling, useOverlay, useLight, transparency, writeMask, depthTest);
        }
    }
}
