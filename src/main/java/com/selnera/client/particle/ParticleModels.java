package com.selnera.client.particle;

import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.LightShader;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.material.CutoutShaders;
import dev.engine_room.flywheel.lib.material.FogShaders;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import net.minecraft.resources.Identifier;

/// The translucent quad models of the instanced particles: one billboard mesh with a texture each.
public final class ParticleModels {
    private static final Identifier BASE = RegistryUtil.id("textures/particle/particle_base.png");

    /// The plain particle sprite sheet, lit by the world.
    public static final Model LIT_PARTICLE_BASE = texturedLit(BASE);
    public static final Model LIT_DEAD_LEAF = texturedLit(RegistryUtil.id("textures/particle/dead_leaf.png"));
    /// The sprite sheet at full colour, whatever the light.
    public static final Model UNLIT = model(BASE, LightShaders.NONE, Transparency.ORDER_INDEPENDENT);
    /// Light added to what lies behind it.
    public static final Model ADDITIVE = model(BASE, LightShaders.NONE, Transparency.ORDER_INDEPENDENT_ADDITIVE);
    public static final Model MUKE_CLOUD = model(RegistryUtil.id("textures/particle/explosion.png"), LightShaders.NONE,
            Transparency.ORDER_INDEPENDENT);
    public static final Model MUKE_CLOUD_BALEFIRE = model(RegistryUtil.id("textures/particle/explosion_bf.png"),
            LightShaders.NONE, Transparency.ORDER_INDEPENDENT);
    public static final Model RBMK_STEAM = texturedLit(RegistryUtil.id("textures/particle/rbmk_jet_steam.png"));

    private ParticleModels() {}

    /// Loads the class, so the models exist before the first visual asks for one.
    public static void initModels() {
    }

    /// A billboard of the texture, lit by the world's light.
    public static Model texturedLit(Identifier texture) {
        return model(texture, LightShaders.FLAT, Transparency.ORDER_INDEPENDENT);
    }

    private static Model model(Identifier texture, LightShader light, Transparency transparency) {
        return new SingleMeshModel(FogQuadMesh.INSTANCE, SimpleMaterial.builder()
                .texture(texture)
                .mipmap(false)
                .useOverlay(false)
                .transparency(transparency)
                .writeMask(WriteMask.COLOR)
                .cutout(CutoutShaders.ONE_TENTH)
                .light(light)
                .ambientOcclusion(false)
                .cardinalLightingMode(CardinalLightingMode.OFF)
                .backfaceCulling(false)
                .fog(FogShaders.NONE)
                .build());
    }
}
