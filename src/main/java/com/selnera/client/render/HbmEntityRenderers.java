/*
 * Binds a renderer to each of the mod's entity types through a loader-neutral Sink. registerAll
 * makes fixed calls for the built-in types, then delegates to NtmEntityRenderers, and finally runs
 * every extension added through addExtension. Gem renderers go through regGem, which wraps the
 * provider so each renderer it creates has gem() called on it before it is returned. A caller can
 * wrap its sink with recording to collect every bound type in a set, then pass that set to
 * verifyCoverage to list hbm entity types that got no renderer.
 */
package com.selnera.client.render;

import com.selnera.Constants;
import com.selnera.client.render.entity.NtmEntityRenderers;
import com.selnera.client.render.projectile.BeamProjectileRenderer;
import com.selnera.client.render.projectile.BulletProjectileRenderer;
import com.selnera.client.render.projectile.ChemicalProjectileRenderer;
import com.selnera.client.render.projectile.CoinProjectileRenderer;
import com.selnera.client.render.projectile.RenderBeamBomb;
import com.selnera.entity.ModEntities;
import com.selnera.entity.ModRBMKEntities;
import com.selnera.entity.NtmToolEntityCatalog;
import com.selnera.entity.missile.IMissilePitch;
import com.selnera.entity.missile.ModMissileEntities;

import dev.golem.core.platform.Platform;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.gem.GemEntityRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.FallingBlockRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Entity renderer bindings, each one passed to
 * {@link Sink#register(EntityType, EntityRendererProvider)}.
 *
 * <p>Gem renderers on the shared {@link GemEntityRenderer} rail go through
 * {@link #regGem}, which declares each renderer once it is created.
 */
public final class HbmEntityRenderers {

    private HbmEntityRenderers() {
    }

    /**
     * Each Consumer here is run with the sink at the end of registerAll, in insertion order; one
     * added after that call returns is not run by it.
     */
    private static final List<Consumer<Sink>> EXTENSIONS = new ArrayList<>();

    /** Late-registration hook for registrations added after {@link #registerAll}. */
    public static synchronized void addExtension(Consumer<Sink> extension) {
        EXTENSIONS.add(extension);
    }

    public static void registerAll(Sink sink) {
        /* Entities without a visible model. */
        sink.register(ModEntities.NUKE_EXPLOSION_MK5.get(), NoopRenderer::new);
        sink.register(ModEntities.ENTITY_EMP.get(), NoopRenderer::new);
        sink.register(ModEntities.FALLOUT_RAIN.get(), FalloutRenderer::new);
        sink.register(ModEntities.FIRE_LINGERING.get(), NoopRenderer::new);
        sink.register(ModEntities.MIST.get(), NoopRenderer::new);

        // Uses regGem rather than sink.register because these renderers are gem-based and need
        // gem() called after construction.
        regGem(sink, ModEntities.NUKE_TOREX.get(), TorexRenderer::new);
        regGem(sink, ModEntities.ZIRNOX_DEBRIS.get(), ZirnoxDebrisRenderer::new);
        regGem(sink, ModEntities.SAWBLADE.get(), SawbladeRenderer::new);

        // Both bullet types share one renderer class, and each call of the provider builds a new
        // instance through the constructor reference.
        regGem(sink, ModEntities.BULLET_MK4.get(), BulletProjectileRenderer::new);
        regGem(sink, ModEntities.BULLET_MK4_CL.get(), BulletProjectileRenderer::new);

        regGem(sink, ModEntities.CHEMICAL.get(), ChemicalProjectileRenderer::new);
        // BEAM_BOMB goes through plain register, so its renderer does not get the gem() call.
        sink.register(ModEntities.BEAM_BOMB.get(), RenderBeamBomb::new);
        regGem(sink, ModEntities.BEAM_MK4.get(), BeamProjectileRenderer::new);

        regGem(sink, NtmToolEntityCatalog.COIN.get(), CoinProjectileRenderer::new);

        /* Black hole and vortices share one renderer. */
        regGem(sink, ModEntities.BLACK_HOLE.get(), BlackHoleRenderer::new);
        regGem(sink, ModEntities.VORTEX.get(), BlackHoleRenderer::new);
        regGem(sink, ModEntities.RAGING_VORTEX.get(), BlackHoleRenderer::new);

        // Rubble is drawn by the vanilla FallingBlockRenderer, built in rubbleRenderer.
        sink.register(ModEntities.RUBBLE.get(), HbmEntityRenderers::rubbleRenderer);
        sink.register(ModEntities.FALLING_BLOCK_BATCH.get(), FallingBlockBatchRenderer::new);
        sink.register(ModEntities.FALLING_BLOCK_NT.get(), FallingBlockNTRenderer::new);

        regGem(sink, ModEntities.HIMARS_ROCKET.get(), RenderArtilleryRocket::new);
        regGem(sink, ModEntities.ARTILLERY_SHELL.get(), RenderArtilleryShell::new);

        /* RBMK debris + spear. */
        regGem(sink, ModRBMKEntities.RBMK_DEBRIS.get(), RBMKDebrisRenderer::new);
        regGem(sink, ModRBMKEntities.SPEAR.get(), RenderSpear::new);

        // Missile family: one MissileRenderer per missile type with model, texture and scale.
        missile(sink, ModMissileEntities.MISSILE_MICRO.get(), "missile_micro.obj", "missile_micro.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_TAINT.get(), "missile_micro.obj", "missile_micro_taint.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_GENERIC.get(), "missile_v2.obj", "missile_v2.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_DECOY.get(), "missile_v2.obj", "missile_v2_decoy.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_INCENDIARY.get(), "missile_v2.obj", "missile_v2_inc.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_BUSTER.get(), "missile_v2.obj", "missile_v2_bu.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_STRONG.get(), "missile_strong.obj", "missile_strong.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_INCENDIARY_STRONG.get(), "missile_strong.obj", "missile_strong_inc.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_BUSTER_STRONG.get(), "missile_strong.obj", "missile_strong_bu.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_EMP_STRONG.get(), "missile_strong.obj", "missile_strong_emp.png", 1.0f);
        missile(sink, ModMissileEntities.MISSILE_BURST.get(), "missile_huge.obj", "missile_huge.png", 0.8f);
        missile(sink, ModMissileEntities.MISSILE_INFERNO.get(), "missile_huge.obj", "missile_huge_inc.png", 0.8f);
        missile(sink, ModMissileEntities.MISSILE_NUCLEAR.get(), "missile_atlas.obj", "missile_atlas_nuclear.png", 1.5f);
        missile(sink, ModMissileEntities.MISSILE_MIRV.get(), "missile_atlas.obj", "missile_atlas_thermo.png", 1.5f);
        missile(sink, ModMissileEntities.MISSILE_DOOMSDAY.get(), "missile_atlas.obj", "missile_atlas_doomsday.png", 1.5f);
        missile(sink, ModMissileEntities.MISSILE_DOOMSDAY_RUSTED.get(), "missile_atlas.obj", "missile_atlas_doomsday_weathered.png", 1.5f);
        missile(sink, ModMissileEntities.MISSILE_N2.get(), "missile_atlas.obj", "missile_n2.png", 1.5f);
        missile(sink, ModMissileEntities.MISSILE_STEALTH.get(), "missile_stealth.obj", "missile_stealth.png", 2.0f);
        missile(sink, ModMissileEntities.MISSILE_ANTI_BALLISTIC.get(), "missile_abm.obj", "missile_abm.png", 1.0f);

        // Delegated registrations run after the fixed ones above and before the extensions.
        NtmEntityRenderers.registerAll(sink);

        EXTENSIONS.forEach(e -> e.accept(sink));
    }

    /**
     * After {@link #registerAll}, names every hbm-namespaced entity type that
     * {@code bound} never passed to {@link Sink#register}.
     * Development mode throws on a missing renderer; otherwise it is logged.
     */
    public static void verifyCoverage(Set<EntityType<?>> bound) {
        // Walks the whole entity registry rather than only the types named in this class, so a
        // registered type that no call bound is still caught.
        List<String> missing = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            String id = EntityType.getKey(type).toString();
            // Only ids in the hbm namespace are checked; the prefix includes the colon, so a
            // namespace such as hbmx does not match.
            if (id.startsWith("hbm:") && !bound.contains(type)) missing.add(id);
        }
        if (missing.isEmpty()) {
            // The count is the size of bound, which includes any non-hbm types the recording sink
            // saw.
            Constants.LOG.info("Entity renderers: every hbm entity type has a renderer ({} bound)", bound.size());
            return;
        }
        String message = missing.size() + " hbm entity types have no renderer: " + String.join(", ", missing);
        // In development the exception ends the call; otherwise the error is only logged and the
        // method returns normally.
        if (Platform.isDevelopment()) throw new IllegalStateException(message);
        Constants.LOG.error(message);
    }

    /** Wraps the real sink so every registration also records its type. */
    public static Sink recording(Sink downstream, Set<EntityType<?>> bound) {
        return new Sink() {
            @Override
            public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
                // The type is added before forwarding, so it counts as bound even if
                // downstream.register then throws.
                bound.add(type);
                downstream.register(type, provider);
            }
        };
    }

    /**
     * Entity types must also implement IMissilePitch; model, texture and scale are captured by the
     * lambda and handed to each new MissileRenderer.
     */
    private static <T extends Entity & IMissilePitch> void missile(
            Sink sink, EntityType<T> type, String model, String texture, float scale) {
        regGem(sink, type, ctx -> new MissileRenderer<>(ctx, model, texture, scale));
    }

    /** Registers a declared gem entity renderer. */
    public static <T extends Entity, S extends CompatEntityRenderState, R extends GemEntityRenderer<T, S>> void regGem(
            Sink sink, EntityType<? extends T> type, Function<EntityRendererProvider.Context, R> provider) {
        // Every renderer built by provider has gem() called on it before it is returned;
        // registering it without this wrapper would leave it undeclared.
        sink.register(type, ctx -> { var r = provider.apply(ctx); r.gem(); return r; });
    }

    /**
     * Loader-agnostic target for entity renderer registrations.
     */
    public interface Sink {
        <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider);
    }

    private static EntityRenderer rubbleRenderer(EntityRendererProvider.Context ctx) {
        return new FallingBlockRenderer(ctx);
    }
}
