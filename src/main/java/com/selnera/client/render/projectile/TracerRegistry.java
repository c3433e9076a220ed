/*
 * Maps bullet config ids to client-side draw routines. Ordinary bullets get tapered ribbons,
 * Wavefront models, flares or a streak; beams get random-wave arcs, lasers, gradients or flares.
 * init fills the two maps once with shared tracer instances, then audit walks every BulletConfig
 * and throws if an hbm id has no tracer in the map for its projectile type and is not in
 * SOURCE_UNRENDERED. Renderers fetch tracers through bullet() and beam(), which log each unmapped
 * id once. The streak tracer's draw reads values that its extract wrote into the same state, so
 * extract must run first.
 */
package com.selnera.client.render.projectile;

import com.selnera.Constants;
import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.BalefireGlint;
import com.selnera.client.render.BeamPronter;
import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.client.Colors;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Geometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Registry of bullet and beam tracers keyed by bullet config id: colored
 * ribbons, tesla arcs, flares, lasers and Wavefront model projectiles.
 */
public final class TracerRegistry {
    private static final Identifier WHITE = Ids.of("hbm", "textures/models/misc/white.png");
    private static final Identifier FLARE = Ids.of("hbm", "textures/particle/flare.png");
    private static final Identifier FRESNEL = Ids.of("hbm", "textures/models/bfg/fresnel_ms.png");
    /**
     * Bullet tracers keyed by config id; the same instance is usually stored under many ids.
     */
    private static final Map<Identifier, BulletTracer> BULLETS = new HashMap<>();
    private static final Map<Identifier, BeamTracer> BEAMS = new HashMap<>();
    /**
     * Loaded Wavefront files keyed by model id; filled lazily on first draw by model(Identifier),
     * not at registration.
     */
    private static final Map<Identifier, WavefrontObj> MODELS = new HashMap<>();
    /**
     * Ids already logged by reportMissing. It is shared by both kinds, so an id logged as a
     * missing bullet is not logged again as a missing beam.
     */
    private static final Set<Identifier> MISSING_REPORTED = new HashSet<>();
    /**
     * Config ids expected to have no tracer: lookups for them log a warning instead of an error,
     * and audit counts them instead of failing.
     */
    private static final Set<Identifier> SOURCE_UNRENDERED = Set.of(
            id("ammo_debug_shot"), id("dgk_normal"), id("fext_water"), id("fext_foam"), id("fext_sand"),
            id("flame_nograv"), id("flame_nograv_bf"), id("r556_inc_sp"), id("r556_inc_fmj"),
            id("r556_inc_jhp"), id("r556_inc_ap"), id("flame_diesel"), id("flame_gas"), id("flame_napalm"),
            id("flame_balefire"), id("flame_topaz_diesel"), id("flame_topaz_gas"), id("flame_topaz_napalm"),
            id("flame_topaz_balefire"), id("flame_daybreaker_diesel"), id("flame_daybreaker_gas"),
            id("flame_daybreaker_napalm"), id("flame_daybreaker_balefire"), id("rocket_he"), id("rocket_heat"),
            id("rocket_demo"), id("rocket_inc"), id("rocket_phosphorus"));
    /**
     * Set at the start of init, so a second call, or a call after audit threw, returns without
     * registering again.
     */
    private static boolean initialized;

    private TracerRegistry() {
    }

    /**
     * Every id built here is in the hbm namespace, matching the namespace register(String...)
     * uses.
     */
    private static Identifier id(String path) {
        return Ids.of("hbm", path);
    }

    /**
     * A per-frame draw routine for non-beam projectiles. extract is a hook that copies per-entity
     * data into the render state; it does nothing by default, and only the streak tracer overrides
     * it.
     */
    @FunctionalInterface public interface BulletTracer {
        void draw(BulletProjectileRenderer.State state, PoseStack pose, SubmitSink sink);

        default void extract(EntityBulletBaseMK4 bullet,
                BulletProjectileRenderer.State state, float partialTicks) {
        }
    }

    @FunctionalInterface public interface BeamTracer {
        void draw(BeamProjectileRenderer.State state, PoseStack pose, SubmitSink sink);
    }

    /**
     * A null id returns null without logging. An unmapped id, or one stored with a null tracer,
     * returns null and is reported once.
     */
    public static BulletTracer bullet(Identifier id) {
        if (id == null) return null;
        var renderer = BULLETS.get(id);
        if (renderer == null) reportMissing("bullet", id);
        return renderer;
    }

    public static BeamTracer beam(Identifier id) {
        if (id == null) return null;
        var renderer = BEAMS.get(id);
        if (renderer == null) reportMissing("beam", id);
        return renderer;
    }

    /** Logs each missing tracer once; rounds known to have no tracer only get a warning. */
    private static void reportMissing(String kind, Identifier id) {
        // Set.add returns false for an id already present, so each id produces at most one log
        // line over the whole session.
        if (MISSING_REPORTED.add(id)) {
            if (SOURCE_UNRENDERED.contains(id)) {
                Constants.LOG.warn("No usable {} tracer is available for {} (explicitly unavailable source style)", kind, id);
            } else {
                Constants.LOG.error("Missing 1.7 {} tracer for {}", kind, id);
            }
        }
    }

    /**
     * A null id is ignored; a second call for the same id replaces the earlier tracer.
     */
    public static void setBulletRenderer(Identifier id, BulletTracer renderer) {
        if (id != null) BULLETS.put(id, renderer);
    }

    public static void setBeamRenderer(Identifier id, BeamTracer renderer) {
        if (id != null) BEAMS.put(id, renderer);
    }

    /**
     * Builds each tracer once and shares it across all of its ids, then audits. Registration order
     * only matters when an id is registered twice, because the last call wins.
     */
    public static void init() {
        if (initialized) return;
        initialized = true;

        // The first color is the tail (dark) end, the second the head (bright) end; true makes the
        // ribbon emissive with fixed light instead of the bullet's light.
        BulletTracer standard = ribbon(0xFFBF00, 0xFFFFFF, false);
        BulletTracer flechette = ribbon(0x8C8C8C, 0xCACACA, false);
        BulletTracer ap = ribbon(0xFF6A00, 0xFFE28D, false);
        BulletTracer express = ribbon(0x9E082E, 0xFF8A79, false);
        BulletTracer du = ribbon(0x5CCD41, 0xE9FF8D, false);
        BulletTracer he = ribbon(0xD8CA00, 0xFFF19D, true);
        BulletTracer smoke = ribbon(0x42A8DD, 0xFFFFFF, true);
        BulletTracer black = ribbon(0x000000, 0x7F006E, true);
        BulletTracer legendary = ribbon(0x7F006E, 0xFF7FED, true);

        register(standard, "ammo_debug", "ammo_debug_shot", "stone", "stone_ap",
                "stone_iron", "stone_shot", "m357_bp", "m357_sp", "m357_fmj", "m357_jhp",
                "m44_bp", "m44_sp", "m44_fmj", "m44_jhp", "p22_sp", "p22_fmj", "p22_jhp",
                "p9_sp", "p9_fmj", "p9_jhp", "p45_sp", "p45_fmj", "p45_jhp", "r556_sp",
                "r556_fmj", "r556_jhp", "r762_sp", "r762_fmj", "r762_jhp", "bmg50_sp",
                "bmg50_fmj", "bmg50_jhp", "g12_bp", "g12_bp_magnum", "g12_bp_slug",
                "g12", "g12_slug", "g12_magnum", "g12_sub", "g12_sub_slug",
                "g12_sub_magnum", "g10", "g10_shrapnel", "g10_slug");
        register(flechette, "g12_flechette", "g12_sub_flechette");
        register(ap, "m357_ap", "m44_ap", "p9_ap", "p22_ap", "r556_ap", "r762_ap",
                "bmg50_ap", "p45_ap", "b75", "b75_inc", "coil_tungsten",
                "coil_ferrouranium", "g12_phosphorus", "g12_sub_phosphorus", "g10_du");
        register(express, "m357_express", "m44_express", "g12_explosive",
                "g12_sub_explosive", "b75_exp");
        register(du, "p45_du", "r762_du", "bmg50_du");
        register(he, "g10_explosive", "bmg50_he", "r762_he");
        register(streak(), "g10_jade");
        register(smoke, "bmg50_sm");
        register(black, "bmg50_black");
        register(legendary, "m44_equestrian_pip", "m44_equestrian_mn7",
                "g12_equestrian_bj", "g12_equestrian_tkr", "bmg50_equestrian");

        // Model tracers apply the scale first and then the attitude lambda, so attitude
        // translations are in scaled units.
        register(model("models/projectiles/projectiles.obj",
                "textures/models/projectiles/rocket_mirv.png", "MissileMIRV", 0.5F,
                pose -> pose.mulPose(Axis.ZP.rotationDegrees(90.0F))), "folly_nuke");
        register(model("models/projectiles/projectiles.obj",
                "textures/models/projectiles/grenade.png", "Grenade", 0.25F,
                pose -> pose.mulPose(Axis.ZP.rotationDegrees(90.0F))), "nuke_tots",
                "g40_he", "g40_heat", "g40_demo", "g40_inc", "g40_phosphorus",
                "shell_normal", "shell_explosive", "shell_ap", "shell_du", "shell_w9");
        // With scale 0.125, translate(0, -1, 1) moves the model by only -0.125 and 0.125 blocks.
        register(model("models/weapons/fatman.obj",
                "textures/models/weapons/fatman_mininuke.png", "MiniNuke", 0.125F, pose -> {
                    pose.mulPose(Axis.YN.rotationDegrees(90.0F));
                    pose.translate(0.0F, -1.0F, 1.0F);
                }), "nuke_standard", "nuke_demo", "nuke_high");
        register(model("models/weapons/fatman.obj",
                "textures/models/weapons/fatman_submunition.png", "MiniNuke", 0.0625F, pose -> {
                    pose.mulPose(Axis.YN.rotationDegrees(90.0F));
                    pose.translate(0.0F, -1.0F, 1.0F);
                }), "cluster_submunition");
        // rocketModel draws the same kind of model plus a doubled-length smoke ribbon behind it.
        register(rocketModel("models/weapons/panzerschreck.obj",
                "textures/models/weapons/panzerschreck.png", "Rocket", 0.125F, pose -> {
                    pose.mulPose(Axis.YN.rotationDegrees(90.0F));
                    pose.translate(0.0F, 0.0F, 3.5F);
                }), "nuke_hive");
        register(balefireNuke(), "nuke_balefire");
        register(model("models/weapons/charge_thrower.obj",
                "textures/models/weapons/charge_thrower_mortar.png", "Mortar", 0.125F, pose -> {
                    pose.mulPose(Axis.YN.rotationDegrees(90.0F));
                    pose.mulPose(Axis.ZP.rotationDegrees(180.0F));
                    pose.translate(0.0F, 0.0F, -6.0F);
                }), "ct_mortar", "ct_mortar_charge");
        register(model("models/weapons/charge_thrower.obj",
                "textures/models/weapons/charge_thrower_hook.png", "Hook", 0.125F, pose -> {
                    pose.mulPose(Axis.YN.rotationDegrees(90.0F));
                    pose.mulPose(Axis.ZP.rotationDegrees(180.0F));
                    pose.translate(0.0F, 0.0F, -6.0F);
                }), "ct_hook");
        register(model("models/weapons/panzerschreck.obj",
                "textures/models/weapons/panzerschreck.png", "Rocket", 0.125F, pose -> {
                    pose.mulPose(Axis.YN.rotationDegrees(90.0F));
                    pose.translate(0.0F, 0.0F, 3.5F);
                }), "rocket_rpzb_he", "rocket_rpzb_heat", "rocket_rpzb_demo",
                "rocket_rpzb_inc", "rocket_rpzb_phosphorus", "rocket_ncrpa_he",
                "rocket_ncrpa_heat", "rocket_ncrpa_demo", "rocket_ncrpa_inc",
                "rocket_ncrpa_phosphorus", "rocket_ncrpa_steer_he", "rocket_ncrpa_steer_heat",
                "rocket_ncrpa_steer_demo", "rocket_ncrpa_steer_inc",
                "rocket_ncrpa_steer_phosphorus");
        register(rocketModel("models/weapons/missile_launcher.obj",
                "textures/models/weapons/missile_launcher.png", "Missile", 0.25F, pose -> {
                    pose.mulPose(Axis.YN.rotationDegrees(90.0F));
                    pose.translate(0.0F, -1.0F, -4.5F);
                }), "rocket_ml_he", "rocket_ml_heat", "rocket_ml_demo", "rocket_ml_inc",
                "rocket_ml_phosphorus");
        register(rocketModel("models/projectiles/projectiles.obj",
                "textures/models/projectiles/rocket.png", "Rocket", 1.0F,
                pose -> pose.mulPose(Axis.ZP.rotationDegrees(90.0F))), "rocket_qd_he",
                "rocket_qd_heat", "rocket_qd_demo", "rocket_qd_inc", "rocket_qd_phosphorus");
        // The attitude lambda is empty, so only the scale of 2 is applied.
        register(model("models/projectiles/deb_graphite.obj",
                "textures/entity/rbmk_debris/graphite.png", "Cube_Cube.001", 2.0F, pose -> {
                }), "pile_debris");
        // Arguments are red, green and blue in 0 to 1; the white core quad ignores them.
        register(flare(1.0F, 0.5F, 0.5F), "g26_flare");
        register(flare(0.5F, 0.5F, 1.0F), "g26_flare_supply");
        register(flare(0.5F, 1.0F, 0.5F), "g26_flare_weapon");

        // Channel values are multiplied by the beam's fade before packing, so they stay within 0
        // to 128.
        BeamTracer cyan = laser(21, 21, 128);
        BeamTracer purple = laser(96, 21, 128);
        BeamTracer red = laser(128, 21, 21);
        BeamTracer emerald = laser(21, 128, 21);
        BeamTracer ni4ni = ni4niBolt();
        registerBeam(cyan, "g12_shredder", "g12_shredder_slug", "g12_shredder_flechette",
                "g12_shredder_magnum", "g12_shredder_explosive", "g12_shredder_phosphorus");
        registerBeam(purple, "energy_lacunae", "energy_lacunae_overcharge", "energy_lacunae_ir");
        registerBeam(red, "energy_las", "energy_las_overcharge", "energy_las_ir");
        registerBeam(emerald, "energy_emerald", "energy_emerald_overcharge", "energy_emerald_ir");
        registerBeam(ni4ni, "ni4ni_arc");
        // false gives the wider arc, diameter fade/2 + 0.5; true gives fade/2 + 0.15.
        registerBeam(tesla(false), "energy_tesla", "energy_tesla_overcharge", "energy_tesla_ir");
        registerBeam(tesla(true), "energy_tesla_ir_sub", "battery_socket_discharge");
        registerBeam(endpointMaterial(0xE3D692, 0xFFFFFF), "p35800");
        registerBeam(endpointMaterial(0x4C3093, 0x000000), "p35800_bl");
        registerBeam(tau(false), "tau_uranium");
        registerBeam(tau(true), "tau_uranium_charge");
        registerBeam(folly(), "folly_sm");

        // Runs after every registration above, so any hbm config left unmapped stops startup here.
        audit();
    }

    /** Fails fast if any hbm bullet config has no tracer and is not known to have none. */
    public static void audit() {
        // rendered counts mapped ids, intentional counts SOURCE_UNRENDERED ids, and foreign counts
        // unmapped ids outside the hbm namespace.
        int rendered = 0;
        int intentional = 0, foreign = 0;
        List<Identifier> missing = new ArrayList<>();
        for (BulletConfig config : BulletConfigs.all()) {
            Identifier id = config.id;
            // A config without an id is logged and skipped, and it adds to none of the counters.
            if (id == null) {
                Constants.LOG.error("Bullet config has no registry id and cannot have a tracer: {}", config);
                continue;
            }
            // Beam configs are checked only against BEAMS and others only against BULLETS, so an
            // id registered in the wrong map counts as missing.
            boolean beam = config.pType == BulletConfig.ProjectileType.BEAM;
            boolean mapped = beam ? BEAMS.containsKey(id) : BULLETS.containsKey(id);
            if (mapped) rendered++;
            else if (SOURCE_UNRENDERED.contains(id)) {
                // Known to have no tracer: counted and warned about, but not a failure.
                intentional++; reportMissing(beam ? "beam" : "bullet", id);
            }
            else if (!id.getNamespace().equals("hbm")) foreign++;
            else { reportMissing(beam ? "beam" : "bullet", id); missing.add(id); }
        }
        // Logged before the throw, so the counts appear even when the audit fails.
        Constants.LOG.info("Projectile tracer audit: {} mapped, {} source-unrendered, {} addon round(s) not audited",
                rendered, intentional, foreign);
        // The message lists every missing hbm id at once, each of which reportMissing has already
        // logged.
        if (!missing.isEmpty()) throw new IllegalStateException("Missing 1.7 projectile tracers: " + missing);
    }

    /**
     * String paths are always placed in the hbm namespace.
     */
    private static void register(BulletTracer tracer, String... paths) {
        for (String path : paths) setBulletRenderer(Ids.of("hbm", path), tracer);
    }

    private static void registerBeam(BeamTracer tracer, String... paths) {
        for (String path : paths) setBeamRenderer(Ids.of("hbm", path), tracer);
    }

    /**
     * Public overloads take full ids, so other namespaces can register; audit counts their
     * unmapped configs as foreign and does not fail on them.
     */
    public static void register(BulletTracer tracer, Identifier... ids) {
        for (Identifier id : ids) setBulletRenderer(id, tracer);
    }

    public static void registerBeam(BeamTracer tracer, Identifier... ids) {
        for (Identifier id : ids) setBeamRenderer(id, tracer);
    }

    private static BulletTracer model(String modelPath, String texturePath, String part,
                                      float scale, Consumer<PoseStack> attitude) {
        return model(Ids.of("hbm", modelPath), Ids.of("hbm", texturePath), part, scale, attitude);
    }

    /** Draws one Wavefront part, scaled and transformed, using the bullet's light. */
    public static BulletTracer model(Identifier model, Identifier texture, String part,
                                     float scale, Consumer<PoseStack> attitude) {
        // pushPose and popPose bracket the changes, so the caller's pose is unchanged afterwards.
        return (state, pose, sink) -> {
            pose.pushPose();
            pose.scale(scale, scale, scale);
            attitude.accept(pose);
                // model(model) is called inside the geometry callback, so the file is loaded from
                // MODELS, or loaded the first time, only when geometry is emitted.
                sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutout(texture),
                    (last, buffer) -> model(model).renderPart(part, last, buffer,
                        state.lightCoords, OverlayTexture.NO_OVERLAY));
            pose.popPose();
        };
    }

    /** Fat Man mini nuke with the balefire glint drawn over it. */
    private static BulletTracer balefireNuke() {
        Identifier model = Ids.of("hbm", "models/weapons/fatman.obj");
        Identifier texture = Ids.of("hbm", "textures/models/weapons/fatman_balefire.png");
        return (state, pose, sink) -> {
            // The part is fetched each draw through the MODELS cache. The same Geometry then
            // serves both the textured body and the glint.
            Geometry nuke = model(model).part("MiniNuke");
            pose.pushPose();
            pose.scale(0.125F, 0.125F, 0.125F);
            pose.mulPose(Axis.YN.rotationDegrees(90.0F));
                pose.translate(0.0F, -1.0F, 1.0F);
            sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutout(texture),
                (last, buffer) -> nuke.draw(last, buffer, state.lightCoords,
                    OverlayTexture.NO_OVERLAY, 0xFFFFFFFF));
                // The glint is submitted through sink.order(1) while the pose still holds the
                // body's transform, so it shares the body's placement.
                BalefireGlint.fatMan(pose, sink.order(1), nuke);
            pose.popPose();
        };
    }

    /**
     * Builds the model tracer and the smoke ribbon once, outside the lambda, so every draw reuses
     * them.
     */
    private static BulletTracer rocketModel(String model, String texture, String part,
                                            float scale, Consumer<PoseStack> attitude) {
        BulletTracer body = model(model, texture, part, scale, attitude);
        BulletTracer smoke = ribbon(0x808080, 0xFFF2A7, true);
        return (state, pose, sink) -> {
            body.draw(state, pose, sink);
            pose.pushPose();
            // Runs after body.draw has popped its pose, so the 0.375 shift is in unscaled units
            // and is not affected by the model's scale.
            pose.translate(0.375F, 0.0F, 0.0F);
            // The ribbon reads its length from state, so the length is doubled only for the smoke
            // draw and then restored for later readers; for example, length 3 gives 6 units of
            // smoke.
            double smokeLength = state.length * 2.0;
            double body_length = state.length;
                state.length = smokeLength;
            smoke.draw(state, pose, sink);
                state.length = body_length;
            pose.popPose();
        };
    }

    /**
     * computeIfAbsent loads each id at most once; later calls return the cached object.
     */
    private static WavefrontObj model(Identifier id) {
        return MODELS.computeIfAbsent(id, WavefrontObj::load);
    }

    /** Camera-facing flare shown from the second tick on: a colored quad with a smaller white core. */
    public static BulletTracer flare(float r, float g, float b) {
        return (state, pose, sink) -> {
            // Draws nothing before age 2 or when no camera orientation was captured.
            if (state.age < 2.0F || state.cameraOrientation == null) return;
            // Grows 0.5 per tick after age 2 up to 5, then a random factor of 0.8 to 1.2 is
            // applied each frame. For example, age 6 gives min(5, 2) = 2, so 1.6 to 2.4; age 20 is
            // capped at 5, so 4 to 6.
            float size = (float) (Math.min(5.0, (state.age - 2.0F) * 0.5) * (0.8D + Math.random() * 0.4D));
            Quaternionf q = state.cameraOrientation;
                pose.pushPose();
                // Turns the XY-plane quads to face the camera.
                pose.mulPose(q);
                sink.submitCustomGeometry(pose, CompatRenderTypes.flare(FLARE), (last, buffer) -> {
                // A half-alpha colored quad, then a white core of half the size at 0.75 alpha.
                flareQuad(last, buffer, size, r, g, b, 0.5F);
                flareQuad(last, buffer, size * 0.5F, 1.0F, 1.0F, 1.0F, 0.75F);
            });
                pose.popPose();
        };
    }

    /**
     * Emits a square of side 2*size centered on the origin in the XY plane, with normal +Z and the
     * same fixed light value the emissive ribbon uses. Colors are 0 to 1 floats packed with alpha
     * first.
     */
    private static void flareQuad(PoseStack.Pose pose, VertexConsumer buffer,
                                  float size, float r, float g, float b, float a) {
        int color = Colors.colorFromFloat(a, r, g, b);
        Vertexes.vertex(buffer, pose, -size, -size, 0.0F, color, 1.0F, 1.0F,
                OverlayTexture.NO_OVERLAY,
                0xF000F0, 0.0F, 0.0F, 1.0F);
        Vertexes.vertex(buffer, pose, -size, size, 0.0F, color, 1.0F, 0.0F,
                OverlayTexture.NO_OVERLAY,
                0xF000F0, 0.0F, 0.0F, 1.0F);
        Vertexes.vertex(buffer, pose, size, size, 0.0F, color, 0.0F, 0.0F,
                OverlayTexture.NO_OVERLAY,
                0xF000F0, 0.0F, 0.0F, 1.0F);
        Vertexes.vertex(buffer, pose, size, -size, 0.0F, color, 0.0F, 1.0F,
                OverlayTexture.NO_OVERLAY,
                0xF000F0, 0.0F, 0.0F, 1.0F);
    }

    /**
     * A single stretched quad, 0.1 wide across the view and 10 units along the flight direction.
     */
    public static BulletTracer streak() {
        return new BulletTracer() {
            @Override public void extract(EntityBulletBaseMK4 bullet,
                    BulletProjectileRenderer.State state, float partialTicks) {
                Vec3 forward = bullet.getDeltaMovement().normalize();
                // The bullet-to-camera vector crossed with the direction of travel gives a side
                // vector perpendicular to both, so the quad's width lies across the line of sight.
                // It is scaled to 0.05 per side.
                Vec3 side = CameraInfo.current().pos
                        .subtract(bullet.getEyePosition(partialTicks)).cross(forward).normalize().scale(0.05D);
                // Both are taken into the bullet's turned frame the renderer draws in.
                Quaternionf frame = BulletProjectileRenderer.frame(state).conjugate();
                Vector3f s = frame.transform(new Vector3f((float) side.x, (float) side.y, (float) side.z));
                Vector3f a = frame.transform(new Vector3f((float) forward.x, (float) forward.y, (float) forward.z).mul(10.0F));
                // Stored in state so draw can build the quad without touching the entity.
                state.sideX = s.x; state.sideY = s.y; state.sideZ = s.z;
                state.alongX = a.x; state.alongY = a.y; state.alongZ = a.z;
            }
            @Override public void draw(BulletProjectileRenderer.State state, PoseStack pose, SubmitSink sink) {
                int color = Colors.colorFromFloat(1.0F, 1.0F, 0.7F, 0.5F);
                float sx = state.sideX, sy = state.sideY, sz = state.sideZ;
                float lx = state.alongX, ly = state.alongY, lz = state.alongZ;
                sink.submitCustomGeometry(pose, CompatRenderTypes.plasmaGlow(FRESNEL), (last, buffer) -> {
                    for (int repeat = 0; repeat < 2; repeat++) {
                        // Corners run side, side plus along, minus side plus along, minus side:
                        // the quad starts at the bullet and extends forward.
                        Vertexes.vertex(buffer, last, sx, sy, sz, color, 1.0F, 1.0F,
                                OverlayTexture.NO_OVERLAY, 0xF000F0, 0.0F, 1.0F, 0.0F);
                        Vertexes.vertex(buffer, last, sx + lx, sy + ly, sz + lz, color, 1.0F, 0.0F,
                                OverlayTexture.NO_OVERLAY, 0xF000F0, 0.0F, 1.0F, 0.0F);
                        Vertexes.vertex(buffer, last, -sx + lx, -sy + ly, -sz + lz, color, 0.0F, 0.0F,
                                OverlayTexture.NO_OVERLAY, 0xF000F0, 0.0F, 1.0F, 0.0F);
                        Vertexes.vertex(buffer, last, -sx, -sy, -sz, color, 0.0F, 1.0F,
                                OverlayTexture.NO_OVERLAY, 0xF000F0, 0.0F, 1.0F, 0.0F);
                    }
                });
            }
        };
    }

    /** Tapered bullet ribbon: the bright color at the origin, narrowing to the dark color at the tail. */
    public static BulletTracer ribbon(int dark, int bright, boolean emissive) {
        return (state, pose, sink) -> {
            // A zero or negative length draws nothing.
            if (state.length <= 0.0D) return;
            final float length = (float) state.length;
            // Emissive ribbons use the fixed light and the emissive render type; others take the
            // light sampled for the bullet.
            final int packedLight = emissive ? 0xF000F0 : state.lightCoords;
            sink.submitCustomGeometry(pose, emissive ? CompatRenderTypes.entityTranslucentEmissive(WHITE)
                    : CompatRenderTypes.entityTranslucent(WHITE), (last, buffer) -> {
            // Six quads of four vertices form a tapered box along +X. The head at x = 0 has
            // half-width 1/32 in bright color, the tail at x = length has half-width 1/128 in dark
            // color. Four quads form the sides and the last two cap the tail and head ends.
            ribbonVertex(buffer, last, length,  0.0078125F, -0.0078125F, 0.0F, 1.0F, dark, packedLight);
            ribbonVertex(buffer, last, length,  0.0078125F,  0.0078125F, 0.0F, 0.0F, dark, packedLight);
            ribbonVertex(buffer, last, 0.0F,  0.03125F,  0.03125F, 1.0F, 0.0F, bright, packedLight);
            ribbonVertex(buffer, last, 0.0F,  0.03125F, -0.03125F, 1.0F, 1.0F, bright, packedLight);
            ribbonVertex(buffer, last, length, -0.0078125F, -0.0078125F, 0.0F, 1.0F, dark, packedLight);
            ribbonVertex(buffer, last, length, -0.0078125F,  0.0078125F, 0.0F, 0.0F, dark, packedLight);
            ribbonVertex(buffer, last, 0.0F, -0.03125F,  0.03125F, 1.0F, 0.0F, bright, packedLight);
            ribbonVertex(buffer, last, 0.0F, -0.03125F, -0.03125F, 1.0F, 1.0F, bright, packedLight);
            ribbonVertex(buffer, last, length, -0.0078125F,  0.0078125F, 0.0F, 0.0F, dark, packedLight);
            ribbonVertex(buffer, last, length,  0.0078125F,  0.0078125F, 0.0F, 0.0F, dark, packedLight);
            ribbonVertex(buffer, last, 0.0F,  0.03125F,  0.03125F, 1.0F, 0.0F, bright, packedLight);
            ribbonVertex(buffer, last, 0.0F, -0.03125F,  0.03125F, 1.0F, 1.0F, bright, packedLight);
            ribbonVertex(buffer, last, length, -0.0078125F, -0.0078125F, 0.0F, 1.0F, dark, packedLight);
            ribbonVertex(buffer, last, length,  0.0078125F, -0.0078125F, 0.0F, 1.0F, dark, packedLight);
            ribbonVertex(buffer, last, 0.0F,  0.03125F, -0.03125F, 1.0F, 0.0F, bright, packedLight);
            ribbonVertex(buffer, last, 0.0F, -0.03125F, -0.03125F, 1.0F, 1.0F, bright, packedLight);
            ribbonVertex(buffer, last, length,  0.0078125F,  0.0078125F, 0.0F, 0.0F, dark, packedLight);
            ribbonVertex(buffer, last, length,  0.0078125F, -0.0078125F, 0.0F, 1.0F, dark, packedLight);
            ribbonVertex(buffer, last, length, -0.0078125F, -0.0078125F, 1.0F, 1.0F, dark, packedLight);
            ribbonVertex(buffer, last, length, -0.0078125F,  0.0078125F, 1.0F, 0.0F, dark, packedLight);
            ribbonVertex(buffer, last, 0.0F,  0.03125F,  0.03125F, 0.0F, 0.0F, bright, packedLight);
            ribbonVertex(buffer, last, 0.0F,  0.03125F, -0.03125F, 0.0F, 1.0F, bright, packedLight);
            ribbonVertex(buffer, last, 0.0F, -0.03125F, -0.03125F, 1.0F, 1.0F, bright, packedLight);
            ribbonVertex(buffer, last, 0.0F, -0.03125F,  0.03125F, 1.0F, 0.0F, bright, packedLight);
            });
        };
    }

    private static void ribbonVertex(VertexConsumer buffer,
            PoseStack.Pose pose, float x, float y, float z, float u, float v,
            int color, int light) {
        // Unpacks 0xRRGGBB into 0 to 1 floats with alpha 1; for example, 0xFFBF00 gives 1.0,
        // 191/255 ≈ 0.749 and 0.0.
        Vertexes.vertex(buffer, pose, x, y, z,
                ((color >> 16) & 255) / 255.0F, ((color >> 8) & 255) / 255.0F,
                (color & 255) / 255.0F, 1.0F, u, v,
                OverlayTexture.NO_OVERLAY,
                light, 0.0F, 1.0F, 0.0F);
    }

    /**
     * Three random-wave passes share one X/Z scale; the infrared variant is narrower.
     */
    private static BeamTracer tesla(boolean infrared) {
        return (state, pose, sink) -> {
            if (state.length <= 0.0D) return;
            pose.pushPose();
            float fade = fade(state);
            // At fade 1 the diameter is 1.0 normal or 0.65 infrared; at fade 0 it is 0.5 or 0.15.
            float diameter = infrared ? fade / 2.0F + 0.15F : fade / 2.0F + 0.5F;
            // Both colors are base channels times fade: (32, 32, 64) for the first and (64, 64,
            // 128) for the second.
            int red = rgb((int) (32 * fade), (int) (32 * fade), (int) (64 * fade));
            int blue = rgb((int) (64 * fade), (int) (64 * fade), (int) (128 * fade));
            // Scales X and Z only; Y stays at 1.
            pose.scale(diameter, 1.0F, diameter);
            // The passes differ in the age-derived integer (age / 3, age, age / 2), so each steps
            // at its own rate. max(1, (int)(length / 2 + 1)) grows by one per two blocks, for
            // example 6 for length 10, and is never below 1.
            BeamPronter.prontBeam(pose, sink, state.direction, BeamPronter.EnumWaveType.RANDOM,
                    BeamPronter.EnumBeamType.SOLID, (int) (state.age / 3.0F),
                    Math.max(1, (int) (state.length / 2.0 + 1.0)), 0.075F, red, red, 4, 0.25F);
            BeamPronter.prontBeam(pose, sink, state.direction, BeamPronter.EnumWaveType.RANDOM,
                    BeamPronter.EnumBeamType.SOLID, (int) state.age,
                    Math.max(1, (int) (state.length / 2.0 + 1.0)), 0.525F, blue, blue, 2, 0.0625F);
            BeamPronter.prontBeam(pose, sink, state.direction, BeamPronter.EnumWaveType.RANDOM,
                    BeamPronter.EnumBeamType.SOLID, (int) (state.age / 2.0F),
                    Math.max(1, (int) (state.length / 2.0 + 1.0)), 0.525F, blue, blue, 2, 0.0625F);
            pose.popPose();
        };
    }

    /**
     * A random-wave pass in a dim or, when charged, brighter color, then a gradient from gold to
     * white on top, inside one pose push.
     */
    private static BeamTracer tau(boolean charged) {
        return (state, pose, sink) -> {
            if (state.length <= 0.0D) return;
            float fade = fade(state);
            int color = charged ? rgb((int) (96 * fade), (int) (80 * fade), (int) (48 * fade))
                    : rgb((int) (48 * fade), (int) (37 * fade), (int) (16 * fade));
            pose.pushPose();
            pose.scale(fade / 2.0F + 0.5F, 1.0F, fade / 2.0F + 0.5F);
            BeamPronter.prontBeam(pose, sink, state.direction, BeamPronter.EnumWaveType.RANDOM,
                    BeamPronter.EnumBeamType.SOLID, (int) ((state.age + 1.0F) / 2.0F),
                    Math.max(1, (int) (state.length / 2.0 + 1.0)), 0.3F, color, color, 2, 0.0625F);
            BeamPronter.prontBeamGradient(pose, sink, state.direction,
                    charged ? 0xFFF0A0 : 0xFFBF00, 0xFFFFFF, 0.03125F);
            pose.popPose();
        };
    }

    /**
     * color and impact go straight to prontBulletGradient; X/Z are scaled to 5 times fade, so the
     * width goes to zero as the beam fades.
     */
    private static BeamTracer endpointMaterial(int color, int impact) {
        return (state, pose, sink) -> {
        if (state.length <= 0.0D) return;
            pose.pushPose();
            pose.scale(fade(state) * 5.0F, 1.0F, fade(state) * 5.0F);
            BeamPronter.prontBulletGradient(pose, sink, state.direction,
                color, impact, 0.03125F, 0.0078125F);
            pose.popPose();
        };
    }

    private static BeamTracer ni4niBolt() {
        return (state, pose, sink) -> {
            // Also skips a near-zero direction, with squared length at most 1e-12.
            if (state.length <= 0.0D || state.direction.lengthSqr() <= 1.0e-12D) return;
            float fade = fade(state);
            pose.pushPose();
            // Rotations are applied before the scale and translate, so the move by length runs
            // along the rotated Y axis. Y scale is 1, so the distance stays length.
            pose.mulPose(Axis.YP.rotationDegrees(180.0F - state.yaw));
                pose.mulPose(Axis.XP.rotationDegrees(-state.pitch - 90.0F));
                pose.scale(fade * 5.0F, 1.0F, fade * 5.0F);
                pose.translate(0.0D, state.length, 0.0D);
                pose.mulPose(Axis.ZN.rotationDegrees(90.0F));
                BeamPronter.prontBulletStandard(pose, sink, state.length, 0xAAD2E5, 0xFFFFFF);
            pose.popPose();
        };
    }

    /**
     * Color channels are multiplied by fade and truncated; for example, (128, 21, 21) at fade 0.5
     * gives (64, 10, 10).
     */
    public static BeamTracer laser(int red, int green, int blue) {
        return (state, pose, sink) -> {
            if (state.length <= 0.0D) return;
            float fade = fade(state);
            int colour = rgb((int) (red * fade), (int) (green * fade), (int) (blue * fade));
            pose.pushPose();
            pose.scale(fade / 2.0F + 0.5F, 1.0F, fade / 2.0F + 0.5F);
            BeamPronter.prontBeam(pose, sink, state.direction, BeamPronter.EnumWaveType.RANDOM,
                    BeamPronter.EnumBeamType.SOLID, (int) state.age,
                    Math.max(1, (int) (state.length / 2.0 + 1.0)), 0.0F, colour, colour, 8, 0.0625F);
            pose.popPose();
        };
    }

    /**
     * Two camera-facing flares that grow and dim as fade drops, then a wide grey random-wave beam.
     */
    private static BeamTracer folly() {
        return (state, pose, sink) -> {
            if (state.length <= 0.0D) return;
            double fade = fade(state);
            pose.pushPose();
            // Without a camera orientation, the flares are drawn unrotated in the XY plane.
            if (state.cameraOrientation != null) pose.mulPose(state.cameraOrientation);
                sink.submitCustomGeometry(pose, CompatRenderTypes.entityTranslucentEmissive(FLARE), (last, buffer) -> {
                    // At fade 1 the sizes are 1.5 and 0.75 with alphas 0.5 and 0.75; at fade 0
                    // they are 9 and 4.5 with alpha 0.
                    flareQuad(last, buffer, (float) ((1.0D - fade) * 7.5D + 1.5D), 1.0F, 1.0F, 1.0F, 0.5F * (float) fade);
                    flareQuad(last, buffer, (float) ((1.0D - fade) * 3.75D + 0.75D), 1.0F, 1.0F, 1.0F, 0.75F * (float) fade);
                });
            pose.popPose();

            pose.pushPose();
            // X/Z scale runs from 2.5 at fade 1 to 27.5 at fade 0.
            pose.scale((float) ((1.0D - fade) * 25.0D + 2.5D), 1.0F,
                (float) ((1.0D - fade) * 25.0D + 2.5D));
            // Equal channels up to 32 give a dark grey that darkens toward black as fade drops.
            int grey = (int) (32.0D * fade);
                int color = grey << 16 | grey << 8 | grey;
            BeamPronter.prontBeam(pose, sink, state.direction, BeamPronter.EnumWaveType.RANDOM,
                    BeamPronter.EnumBeamType.SOLID, (int) state.age / 3,
                    Math.max(1, (int) (state.length / 2.0 + 1.0)), 0.0F, color, color, 8, 0.0625F);
            pose.popPose();
        };
    }

    /**
     * Holds 1 until age 2, then falls linearly to 0 over config.expires ticks, clamped to 0 to 1.
     * With expires 10, age 7 gives 1 - 5/10 = 0.5 and age 12 gives 0. An expires of 0 or less is
     * treated as 1.
     */
    private static float fade(BeamProjectileRenderer.State state) {
        return Math.max(0.0F, Math.min(1.0F, 1.0F - (state.age - 2.0F)
                / Math.max(1.0F, state.config.expires)));
    }

    /**
     * Packs channels without masking, so each must already be within 0 to 255; in this class fade
     * keeps them at or below their base values, which never exceed 128.
     */
    private static int rgb(int red, int green, int blue) {
        return (red << 16) | (green << 8) | blue;
    }
}
