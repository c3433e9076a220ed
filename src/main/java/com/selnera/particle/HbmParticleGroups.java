/*
 * Pairs each of the mod's particle render types with a factory that builds its ParticleGroup from
 * the ParticleEngine, handing every pair to a caller-supplied consumer. Most types map to their
 * own group class through a constructor reference. Others share generic group classes such as
 * QuadParticleGroup, RbmkJetParticleGroup or SkeletonParticleGroup, told apart by a texture or
 * render type captured in a lambda. Nothing is stored here; the consumer decides what to do with
 * the pairs.
 */
package com.selnera.particle;

import com.selnera.client.render.ParticleRenderTypes;
import com.selnera.main.ResourceManager;
import com.selnera.util.RegistryUtil;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/**
 * Hands each {@link ParticleRenderType} used by the mod's particles, together with a factory
 * producing the matching {@link ParticleGroup}, to the given consumer.
 */
public final class HbmParticleGroups {
    /**
     * Static-only holder, never instantiated.
     */
    private HbmParticleGroups() {}

    /**
     * Calls accept once per pair in this fixed order; factories are lazy, so ResourceManager
     * fields and render types are only read when a factory actually runs.
     */
    public static void forEach(BiConsumer<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> out) {
        out.accept(CasingParticle.GROUP, CasingParticleGroup::new);
        out.accept(PlasmaBlastParticle.PLASMA_BLAST_GROUP, PlasmaBlastParticleGroup::new);
        out.accept(ExplosionSmallParticle.EXPLOSION_SMALL_GROUP, ExplosionSmallParticleGroup::new);
        out.accept(MukeWaveParticle.MUKE_WAVE_GROUP, MukeWaveParticleGroup::new);
        out.accept(MukeFlashParticle.MUKE_FLASH_GROUP, MukeFlashParticleGroup::new);
        out.accept(MukeCloudParticle.MUKE_CLOUD_GROUP, MukeCloudParticleGroup::new);
        // Unlike the other clouds, this one has no dedicated group class and draws through a
        // generic quad group with a translucent entity render type.
        out.accept(MukeCloudBFParticle.MUKE_CLOUD_BF_GROUP,
                (em) -> new QuadParticleGroup(em, RenderTypes.entityTranslucent(RegistryUtil.id("textures/particle/explosion_bf.png"))));
        out.accept(ExSmokeParticle.EX_SMOKE_GROUP, ExSmokeParticleGroup::new);
        out.accept(HazeParticle.HAZE_GROUP, HazeParticleGroup::new);
        out.accept(RocketFlameParticle.ROCKET_FLAME_GROUP, RocketFlameParticleGroup::new);
        out.accept(ContrailParticle.CONTRAIL_GROUP, ContrailParticleGroup::new);
        out.accept(DebrisParticle.DEBRIS_GROUP, DebrisParticleGroup::new);

        out.accept(AmatFlashParticle.AMAT_FLASH_GROUP, AmatFlashParticleGroup::new);
        out.accept(RiftParticle.RIFT_GROUP, RiftParticleGroup::new);
        out.accept(AshesParticle.ASHES_GROUP, AshesParticleGroup::new);
        out.accept(FoamParticle.FOAM_GROUP, FoamParticleGroup::new);
        // Flame and steam share one group class but use separate keys and textures, so they draw
        // as separate groups.
        out.accept(RBMKFlameParticle.RBMK_FLAME_GROUP,
                (em) -> new RbmkJetParticleGroup(em, ResourceManager.rbmk_fire_tex));
        out.accept(RBMKSteamParticle.RBMK_STEAM_GROUP,
                (em) -> new RbmkJetParticleGroup(em, ResourceManager.rbmk_jet_steam_tex));
        // The four skeleton and gib keys differ only in the texture passed to
        // SkeletonParticleGroup.
        out.accept(SkeletonParticle.SKELETON_GROUP,
                (em) -> new SkeletonParticleGroup(em, ResourceManager.skeleton_tex));
        out.accept(SkeletonParticle.SKELETON_EXT_GROUP,
                (em) -> new SkeletonParticleGroup(em, ResourceManager.skoilet_tex));
        out.accept(SkeletonParticle.GIB_GROUP,
                (em) -> new SkeletonParticleGroup(em, ResourceManager.skeleton_blood_tex));
        out.accept(SkeletonParticle.GIB_EXT_GROUP,
                (em) -> new SkeletonParticleGroup(em, ResourceManager.skoilet_blood_tex));
        // Giblets draw opaque, while dead leaves and black powder smoke below use a lit
        // translucent type.
        out.accept(GibletParticle.MEAT_GROUP,
                (em) -> new QuadParticleGroup(em, ParticleRenderTypes.opaque(ResourceManager.meat_tex)));
        out.accept(GibletParticle.SLIME_GROUP,
                (em) -> new QuadParticleGroup(em, ParticleRenderTypes.opaque(ResourceManager.slime_tex)));
        out.accept(GibletParticle.METAL_GROUP,
                (em) -> new QuadParticleGroup(em, ParticleRenderTypes.opaque(ResourceManager.metal_tex)));
        out.accept(DeadLeafParticle.DEAD_LEAF_GROUP,
                (em) -> new QuadParticleGroup(em, ParticleRenderTypes.litTranslucent(ResourceManager.dead_leaf_tex)));
        out.accept(BlackPowderSmokeParticle.BLACK_POWDER_SMOKE_GROUP,
                (em) -> new QuadParticleGroup(em, ParticleRenderTypes.litTranslucent(ResourceManager.particle_base_tex)));

        // Sparks and debug lines share LineParticleGroup, yet each key still gets its own group
        // object whenever its factory runs.
        out.accept(SparkParticle.SPARK_GROUP, LineParticleGroup::new);
        out.accept(DebugLineParticle.DEBUG_LINE_GROUP, LineParticleGroup::new);
        // Text and letter particles likewise share TextParticleGroup under separate keys.
        out.accept(TextParticle.TEXT_GROUP, TextParticleGroup::new);
        out.accept(LetterParticle.LETTER_GROUP, TextParticleGroup::new);
    }
}
