/*
 * Client-side visuals for flight gear worn in the chest slot or fitted into it as an armor mod.
 * The code works out which kind of gear a player has, animates and draws the glider model, spawns
 * exhaust particles and trails, and poses the flying player. tick() runs once per client tick and
 * keeps per-player Effects and GliderAnimation entries keyed by UUID, spawning particles in the
 * glider's local space. submitLocalEffects then draws those particles under the same glider root
 * transform that submitGlider uses, so they line up with the model. All of this static state is
 * dropped through clear() when the client level changes, and a harness query can pin the glider's
 * animation time or turn off exhaust.
 */
package com.selnera.client.jetpack;

import com.google.gson.JsonObject;
import com.selnera.client.crucible.CrucibleEquipModel;
import com.selnera.handler.ArmorModHandler;
import com.selnera.items.armor.WingsMurk;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.client.FrameTime;
import dev.golem.core.harness.HarnessQueryRegistry;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.HeatDistortionRenderType;
import dev.golem.core.render.HumanoidPose;
import dev.golem.core.render.Particles;
import dev.golem.core.render.PlasmaGlowRenderType;
import dev.golem.core.render.StaticMeshes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Static-only holder for the flight-gear visuals; the private constructor blocks instances, and
 * all per-player state lives in the static maps below.
 */
public final class JetpackClientVisuals {
    /**
     * The three constants are kind strings returned by kind() and itemKind(); itemKind() also
     * returns the literals "wings" and "standard", which have no constants.
     */
    public static final String GLIDER = "glider";
    public static final String BJ = "bj";
    public static final String DNS = "dns";

    static final Identifier JETPACK_MODEL = Ids.of("hbm", "models/armor/jetpack.obj");
    static final Identifier BJ_MODEL = Ids.of("hbm", "models/armor/bj.obj");
    static final Identifier WINGS_MODEL = Ids.of("hbm", "models/armor/murk.obj");

    private static final Identifier MASK = Ids.of("hbm", "textures/models/bfg/fresnel_ms.png");
    private static final Identifier NOISE = Ids.of("hbm", "textures/misc/noise_2.png");

    /**
     * Loaded lazily on the first glider submit and nulled by clear(), so a reload forces the model
     * to be loaded again.
     */
    private static JetpackColladaModel gliderModel;
    /**
     * A value of -1 means not pinned; any value of zero or more, set through the harness query,
     * overrides the live glider animation time in submitGlider.
     */
    private static long pinnedGliderMs = -1L;
    private static boolean pinnedGliderReverse;
    /**
     * When set, tick() spawns no exhaust; the harness handler also empties every existing Effects
     * the moment it is turned on.
     */
    private static boolean harnessNoExhaust;
    /**
     * Per-player particle and trail state. tick() creates, prunes and removes entries;
     * submitLocalEffects only reads them, apart from trail updates.
     */
    private static final Map<UUID, Effects> EFFECTS = new HashMap<>();
    /**
     * Per-player glider open/close progress used by gliderAnimation(); entries are removed when
     * the player leaves view or stops wearing a glider.
     */
    private static final Map<UUID, GliderAnimation> GLIDER_ANIMATIONS = new HashMap<>();
    /**
     * The level the maps were built for; tick() compares it by reference to spot a world change.
     */
    private static ClientLevel activeLevel;

    private JetpackClientVisuals() {
    }

    /**
     * Sets up the render helpers this class relies on and registers the "hbm_static_models"
     * harness query.
     */
    public static void init() {
        PlasmaGlowRenderType.init();
        StaticMeshes.init();
        WorldEffects.init();
        // The query handler applies each key that is present: the glider pin time, reverse flag,
        // no-exhaust flag and crucible deploy time. It then reports the current pins and the live
        // particle totals summed over all players.
        HarnessQueryRegistry.register("hbm_static_models", (minecraft, args) -> {
            if (args.has("glider_ms")) pinnedGliderMs = args.get("glider_ms").getAsLong();
            if (args.has("glider_reverse")) pinnedGliderReverse = args.get("glider_reverse").getAsBoolean();
            if (args.has("glider_no_exhaust")) {
                harnessNoExhaust = args.get("glider_no_exhaust").getAsBoolean();
                if (harnessNoExhaust) for (Effects effect : EFFECTS.values()) effect.clear();
            }
            if (args.has("crucible_deploy_ms")) CrucibleEquipModel.pinnedElapsed = args.get("crucible_deploy_ms").getAsLong();
            JsonObject result = new JsonObject();
            result.addProperty("ok", true);
            result.addProperty("glider_ms", pinnedGliderMs);
            result.addProperty("glider_reverse", pinnedGliderReverse);
            result.addProperty("crucible_deploy_ms", CrucibleEquipModel.pinnedElapsed);
            int plasma = 0;
            int heat = 0;
            int brightness = 0;
            int trails = 0;
            for (Effects effect : EFFECTS.values()) {
                plasma += effect.plasma.size();
                heat += effect.heat.size();
                brightness += effect.brightness.size();
                // Trail slots hold null when unused, so only live trails are counted; one player
                // can add 0 to 2.
                for (JetpackTrail trail : effect.trails) if (trail != null) trails++;
            }
            result.addProperty("exhaust_plasma", plasma);
            result.addProperty("exhaust_heat", heat);
            result.addProperty("exhaust_brightness", brightness);
            result.addProperty("exhaust_trails", trails);
            return result;
        });
    }

    /**
     * Drops all per-player state and cached models so they rebuild on demand. tick() calls it when
     * the level changes, and reload() calls it as well.
     */
    public static void clear() {
        EFFECTS.clear();
        GLIDER_ANIMATIONS.clear();
        activeLevel = null;
        gliderModel = null;
        JetpackGliderItemModel.clear();
        JetpackWornModels.clear();
        JetpackSound.clearAll();
    }

    public static void reload() {
        clear();
    }

    /**
     * The chest item decides the kind first. If it is not a known flight item, the armor mod in
     * slot 1 of that chest stack is checked, so a jetpack fitted into other chest armor still
     * counts.
     */
    public static String kind(Player player) {
        if (player == null) return null;
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        String kind = itemKind(chest);
        if (kind != null) return kind;
        return itemKind(ArmorModHandler.pryMod(chest, 1));
    }

    /**
     * Checks only the stack itself, with no fallback to an armor mod.
     */
    public static String kindFromStack(ItemStack stack) {
        return itemKind(stack);
    }

    /**
     * Returns the path part of the item's registry key, or null for a null or empty stack.
     */
    public static String path(ItemStack stack) {
        return stack == null || stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }

    /**
     * Returns the stack that actually supplies the flight gear: the chest itself when it is a
     * known kind, otherwise its slot-1 armor mod.
     */
    public static ItemStack sourceStack(ItemStack chest) {
        if (chest == null || chest.isEmpty()) return ItemStack.EMPTY;
        return itemKind(chest) == null ? ArmorModHandler.pryMod(chest, 1) : chest;
    }

    /**
     * Maps registry paths to kind strings. Several paths share the "wings" and "standard" kinds,
     * and any other path gives null.
     */
    private static String itemKind(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        String path = path(stack);
        if (path.equals("jetpack_glider")) return GLIDER;
        if (path.equals("bj_plate_jetpack")) return BJ;
        if (path.equals("dns_plate")) return DNS;
        if (path.equals("wings_murk") || path.equals("wings_limp")) return "wings";
        if (path.equals("jetpack_fly") || path.equals("jetpack_break") || path.equals("jetpack_vector") || path.equals("jetpack_boost")) return "standard";
        return null;
    }

    /**
     * Per-tick upkeep. It first ages every particle, then updates sounds, spawns glider exhaust
     * and drops state for players who lack a glider or who have left the level.
     */
    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        // Compared by reference, so a new ClientLevel instance, or going from a level to null,
        // wipes all cached state before anything is updated.
        if (minecraft.level != activeLevel) {
            clear();
            activeLevel = minecraft.level;
        }
        if (minecraft.level == null) return;
        // Collects the UUIDs of players still present in the level, so the second pass can prune
        // entries for everyone else.
        Set<UUID> visible = new HashSet<>();
        for (Player player : minecraft.level.players()) {
            visible.add(player.getUUID());
            // An entry is created first so that particles spawned earlier still age for this tick,
            // even when the entry is removed just after.
            Effects effects = EFFECTS.computeIfAbsent(player.getUUID(), ignored -> new Effects());
            tickHeat(effects);
            String kind = kind(player);
            JetpackClientBridge.State state = JetpackClientBridge.state(player);
            // Sound is updated for any known kind, not just the glider; a player with no flight
            // gear has their sound stopped.
            if (kind == null) JetpackSound.clear(player.getUUID()); else JetpackSound.tick(player, state);
            // Only the glider has exhaust and an open/close animation, so every other kind drops
            // both at once.
            if (!GLIDER.equals(kind)) {
                effects.clear();
                EFFECTS.remove(player.getUUID());
                GLIDER_ANIMATIONS.remove(player.getUUID());
                continue;
            }
            // Exhaust needs an active state with no failure ticks, the player off the ground,
            // thrust above 0.05 and the harness switch off.
            if (GLIDER.equals(kind) && active(state) && !player.onGround() && state.thrust() > 0.05F && !harnessNoExhaust) {
                spawnExhaust(player, state, effects);
            }
            // Removes entries that have nothing left to draw and cannot start a trail, so idle
            // gliders keep no Effects. submitLocalEffects does nothing for a player with no entry.
            if (effects.empty() && !trailEligible(player, state, fuel(player))) EFFECTS.remove(player.getUUID());
        }
        // Second pass: drops the sound, animation and effects of any player no longer in the
        // level.
        Iterator<Map.Entry<UUID, Effects>> iterator = EFFECTS.entrySet().iterator();
        while (iterator.hasNext()) {
            UUID id = iterator.next().getKey();
            if (!visible.contains(id)) {
                JetpackSound.clear(id);
                GLIDER_ANIMATIONS.remove(id);
                iterator.remove();
            }
        }
        // Animation entries can exist without an Effects entry, so they are pruned against the
        // visible set separately.
        GLIDER_ANIMATIONS.keySet().removeIf(id -> !visible.contains(id));
    }

    /**
     * Counts as active only when a state exists, its active flag is set and it has no failure
     * ticks left; a null state counts as inactive.
     */
    private static boolean active(JetpackClientBridge.State state) {
        return state != null && state.active() && state.failureTicks() <= 0;
    }

    /**
     * Each particle's tick() returns false once it has expired, and expired particles are removed.
     * A trail slot is nulled the same way, which frees it for a fresh trail.
     */
    private static void tickHeat(Effects effects) {
        effects.plasma.removeIf(particle -> !particle.tick());
        effects.brightness.removeIf(particle -> !particle.tick());
        Iterator<ParticleHeatDistortion> heat = effects.heat.iterator();
        while (heat.hasNext()) if (!heat.next().tick()) heat.remove();
        if (effects.trails[0] != null && !effects.trails[0].tick()) effects.trails[0] = null;
        if (effects.trails[1] != null && !effects.trails[1].tick()) effects.trails[1] = null;
    }

    /**
     * Spawns one tick of exhaust in glider-local coordinates. Thrust above 0.4 makes the particles
     * faster and larger: at thrust 1.0, fulcrum is 0.6, motion is -2.2 and size is 5.2, while at
     * 0.4 they are -1.0 and 4.0.
     */
    private static void spawnExhaust(Player player, JetpackClientBridge.State state, Effects effects) {
        float fulcrum = state.thrust() - 0.4F;
        float motion = -1.0F - 2.0F * fulcrum;
        float size = 4.0F + 2.0F * fulcrum;
        JetpackGradient gradient = gradient(fuelType(player));
        float[] brightness = brightnessColor(fuelType(player));
        // Three rows times two sides gives six plasma particles per call. Each row starts further
        // along the motion axis by t times motion, with t at 0, 1/3 and 2/3, so the column looks
        // continuous.
        int count = 3;
        for (int index = 0; index < count; index++) {
            float t = (float) index / count;
            for (int side : new int[] {-1, 1}) {
                // Adds small Gaussian jitter on x and z, plus an outward push of 0.1 on the
                // particle's own side.
                Vec3 velocity = new Vec3(player.getRandom().nextGaussian() * 0.05000000074505806D + side * 0.1F, motion, player.getRandom().nextGaussian() * 0.05000000074505806D);
                effects.plasma.add(new ParticleRocketPlasma(new Vec3(side * 1.8F, t * motion, 4.0D), velocity, size, gradient));
            }
        }
        // The modulus is 1 or 2 at random. With 1 the test always passes, and with 2 it passes
        // only on even game times, so brightness flashes spawn on about three ticks in four.
        if (player.level().getGameTime() % (2 - player.level().getRandom().nextInt(2)) == 0L) {
            // At thrust 1.0 the alpha is 0.05 + 0.06 = 0.11; the clamp keeps very high or very low
            // thrust inside 0 to 1.
            float alpha = Mth.clamp(0.05F + fulcrum * 0.1F, 0.0F, 1.0F);
            for (int side : new int[] {-1, 1}) {
                effects.brightness.add(new ParticleFakeBrightness(new Vec3(side * 1.8F, -1.0D, 4.0D), 20.0F + fulcrum * 10.0F, 6 + player.getRandom().nextInt(2), brightness, alpha));
            }
        }
        // Each nozzle gets a heat-distortion particle with a 50% chance per tick. The two lines
        // differ only in their mirrored x position and the sign of their sideways drift.
        if (player.level().getRandom().nextBoolean()) effects.heat.add(new ParticleHeatDistortion(1.8F, -1.0D, 4.0D, 5.0F + fulcrum, 1.5F + fulcrum * 3.0F, 5, player.level().getRandom().nextFloat() * 20.0F, 0.1F, motion * 0.5F, 0.0D));
        if (player.level().getRandom().nextBoolean()) effects.heat.add(new ParticleHeatDistortion(-1.8F, -1.0D, 4.0D, 5.0F + fulcrum, 1.5F + fulcrum * 3.0F, 5, player.level().getRandom().nextFloat() * 20.0F, -0.1F, motion * 0.5F, 0.0D));
    }

    /**
     * The speed test uses the squared horizontal speed, so 2.25 means more than 1.5 blocks per
     * tick. Hovering, standing on the ground, elytra flight, low thrust and an empty or missing
     * tank all prevent a trail.
     */
    private static boolean trailEligible(Player player, JetpackClientBridge.State state, JetpackClientBridge.Fuel fuel) {
        double horizontal = player.getDeltaMovement().x * player.getDeltaMovement().x + player.getDeltaMovement().z * player.getDeltaMovement().z;
        return active(state) && !state.hover() && !player.onGround() && !player.isFallFlying() && state.thrust() > 0.05F && horizontal > 2.25D && fuel != null && fuel.amount() > 0;
    }

    /**
     * Spawns vanilla particles for an exhaust event identified by entity id and kind. Kinds 0 and
     * 1 give flame and smoke, and any other kind gives colored dust. Kinds 0 and 1 still spawn
     * when particle quality is MINIMAL, but other kinds do not.
     */
    public static void spawnExhaustCue(Level level, int id, int kind) {
        if (!(level instanceof ClientLevel clientLevel) || (kind != 0 && kind != 1 && Particles.quality() == Particles.Quality.MINIMAL)) return;
        Entity entity = clientLevel.getEntity(id);
        if (!(entity instanceof Player player)) return;
        // Kind 2 emits just below eye height, kind 3 half a block below the feet, and all other
        // kinds 1.0 below the eyes.
        double y = kind == 2 ? player.getEyeY() - 0.9375D : kind == 3 ? player.getY() - 0.5D : player.getEyeY() - 1.0D;
        float bodyYaw = (float) Math.toRadians(player.yBodyRot);
        // Sideways and backward unit vectors worked out from the body yaw, so the two nozzles sit
        // either side of the body behind it.
        Vec3 side = new Vec3(Math.cos(bodyYaw), 0.0D, Math.sin(bodyYaw));
        Vec3 back = new Vec3(Math.sin(bodyYaw), 0.0D, -Math.cos(bodyYaw));
        double backOffset = kind == 0 || kind == 1 ? 0.25D : kind == 2 ? 0.3125D : 0.0D;
        Vec3 base = new Vec3(player.getX(), y, player.getZ()).add(back.scale(backOffset));
        if (kind == 0 || kind == 1) {
            Vec3 look = player.getViewVector(1.0F);
            // Kind 0 fires straight down. Kind 1 fires against the look direction, with smoke
            // thrown harder than flame, and both inherit the player's motion.
            Vec3 flameVelocity = kind == 0 ? player.getDeltaMovement().add(0.0D, -0.4D, 0.0D) : player.getDeltaMovement().subtract(look.scale(0.2D));
            Vec3 smokeVelocity = kind == 0 ? player.getDeltaMovement().add(0.0D, -0.6D, 0.0D) : player.getDeltaMovement().subtract(look.scale(0.3D));
            for (int sign : new int[] {-1, 1}) {
                // The two nozzles sit 0.125 blocks either side of the base point.
                Vec3 position = base.add(side.scale(sign * 0.125D));
                clientLevel.addParticle(ParticleTypes.FLAME, position.x, position.y, position.z, flameVelocity.x, flameVelocity.y, flameVelocity.z);
                clientLevel.addParticle(ParticleTypes.SMOKE, position.x, position.y, position.z, smokeVelocity.x, smokeVelocity.y, smokeVelocity.z);
            }
            // Kind 0 kicks up debris from the ground straight below, and kind 1 from whatever lies
            // behind the look direction.
            Vec3 direction = kind == 0 ? new Vec3(0.0D, -1.0D, 0.0D) : look.scale(-1.0D).normalize();
            if (Particles.quality() == Particles.Quality.ALL) spawnKickup(clientLevel, base, direction);
        } else {
            // Dust colour is (0.8, 0.5, 1.0) for kind 2 and (0.01, 1.0, 1.0) for every other
            // non-flame kind.
            float r = kind == 2 ? 0.8F : 0.01F;
            float g = kind == 2 ? 0.5F : 1.0F;
            float b = 1.0F;
            for (int sign : new int[] {-1, 1}) {
                Vec3 position = base.add(side.scale(sign * 0.125D));
                Particles.dust(clientLevel, position.x, position.y, position.z, r, g, b, 1.0F, player.getDeltaMovement().x, player.getDeltaMovement().y, player.getDeltaMovement().z);
            }
            if (Particles.quality() == Particles.Quality.ALL) spawnKickup(clientLevel, base, new Vec3(0.0D, -1.0D, 0.0D));
        }
    }

    /**
     * Casts a ray 10 blocks along the direction and stops unless it hits the top face of a block.
     * It then bursts block particles from that face, with fewer and slower particles the further
     * away the face is.
     */
    private static void spawnKickup(ClientLevel level, Vec3 position, Vec3 direction) {
        Vec3 end = position.add(direction.scale(10.0D));
        BlockHitResult hit = Compat.clip(level, position, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK || hit.getDirection() != Direction.UP) return;
        Vec3 point = hit.getLocation();
        double distance = position.distanceTo(point);
        // Worked example: a hit 3.2 blocks away gives 6 particles with a horizontal speed of 0.75
        // - 0.24 = 0.51. A hit 10 or more blocks away gives none.
        int count = (int) Math.max(0.0D, 10.0D - distance);
        Vec3 velocity = new Vec3(Math.max(0.0D, 0.75D - distance * 0.075D), 0.0D, 0.0D);
        BlockState state = level.getBlockState(hit.getBlockPos());
        for (int index = 0; index < count; index++) {
            // Each particle turns the previous velocity by a random angle about Y, so the
            // particles spray in random horizontal directions at the same speed.
            velocity = velocity.yRot(level.getRandom().nextFloat() * 6.2831855F);
            level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, state), point.x, point.y + 0.1D, point.z, velocity.x, 0.1D, velocity.z);
        }
    }

    /**
     * Falls back to "KEROSENE" when the source stack has no fuel data, so the exhaust colours
     * always resolve to a gradient.
     */
    private static String fuelType(Player player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        ItemStack source = itemKind(chest) == null ? ArmorModHandler.pryMod(chest, 1) : chest;
        JetpackClientBridge.Fuel fuel = JetpackClientBridge.fuel(source);
        return fuel == null ? "KEROSENE" : fuel.type();
    }

    /**
     * Returns null for a null player; otherwise it reads fuel from the same source stack that
     * sourceStack() would choose.
     */
    public static JetpackClientBridge.Fuel fuel(Player player) {
        if (player == null) return null;
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        ItemStack source = itemKind(chest) == null ? ArmorModHandler.pryMod(chest, 1) : chest;
        return JetpackClientBridge.fuel(source);
    }

    /**
     * In inventory, the glider is drawn fully open with a fixed offset and scale. When rendered on
     * a body, it uses the glider root and an open/close progress in which worn means opening,
     * unless the harness has pinned a time.
     */
    public static void submitGlider(PoseStack pose, SubmitSink sink, int light, HumanoidPose parts, boolean inventory, boolean worn, long startedAt) {
        if (gliderModel == null) gliderModel = JetpackColladaModel.load(true);
        if (inventory) {
            pose.pushPose();
            pose.translate(-5.0F, -6.0F, 0.0F);
            pose.scale(1.5F, 1.5F, 1.5F);
            gliderModel.submit(pose, sink, light, gliderModelLength(), false);
            pose.popPose();
            return;
        }
        pose.pushPose();
        applyGliderRoot(pose, parts.sneaking && !flying(parts.player()));
        GliderAnimation animation = gliderAnimation(parts.player(), worn, startedAt);
        // Drawing a closing animation means playing the opening one in reverse, so the reverse
        // flag is the negation of opening.
        if (pinnedGliderMs >= 0L) gliderModel.submit(pose, sink, light, pinnedGliderMs, pinnedGliderReverse); else gliderModel.submit(pose, sink, light, animation.elapsed(), !animation.opening());
        pose.popPose();
    }

    /**
     * Draws the loaded glider model fully open under the caller's pose, with no root transform of
     * its own.
     */
    public static void submitGliderOpen(PoseStack pose, SubmitSink sink, int light) {
        if (gliderModel == null) gliderModel = JetpackColladaModel.load(true);
        gliderModel.submit(pose, sink, light, gliderModelLength(), false);
    }

    /**
     * Returns open/close progress in milliseconds, from 0 to the model length of 1000. The state
     * is kept per player so progress carries over between frames.
     */
    private static GliderAnimation gliderAnimation(Player player, boolean opening, long startedAt) {
        long now = System.currentTimeMillis();
        // With no player nothing is stored. A zero startedAt counts as already finished, and
        // otherwise the time since startedAt is clamped to the range 0 to 1000.
        if (player == null) {
            long elapsed = startedAt == 0L ? gliderModelLength() : now - startedAt;
            return new GliderAnimation(opening, Math.max(0L, Math.min(gliderModelLength(), elapsed)));
        }
        GliderAnimation animation = GLIDER_ANIMATIONS.get(player.getUUID());
        // First sighting: the time already passed since startedAt is kept as initialElapsed. If
        // startedAt was 300 ms ago, the progress shown 200 ms later is 500.
        if (animation == null) {
            long elapsed = startedAt == 0L ? gliderModelLength() : now - startedAt;
            animation = new GliderAnimation(opening, now, Math.max(0L, Math.min(gliderModelLength(), elapsed)));
            GLIDER_ANIMATIONS.put(player.getUUID(), animation);
        } else if (animation.opening != opening) {
            animation = new GliderAnimation(opening, now, 0L);
            GLIDER_ANIMATIONS.put(player.getUUID(), animation);
        }
        // The returned value uses the two-argument constructor, so only its opening flag and
        // elapsed time are meaningful.
        return new GliderAnimation(animation.opening, Math.min(gliderModelLength(), animation.initialElapsed + Math.max(0L, now - animation.start)));
    }

    /**
     * Animation length in milliseconds, used both for clamping and as the fully-open time.
     */
    private static long gliderModelLength() {
        return 1_000L;
    }

    /**
     * The worn standard jetpack model is attached to the body part, with the pack variant chosen
     * from the item path.
     */
    public static void submitStandard(PoseStack pose, SubmitSink sink, int light, HumanoidPose parts, String path) {
        JetpackWornModels.standard().submit(pose, sink, light, parts.body(), JetpackWornModels.pack(path));
    }

    public static void submitBJ(PoseStack pose, SubmitSink sink, int light, HumanoidPose parts) {
        JetpackWornModels.bj().submit(pose, sink, light, parts.body());
    }

    /**
     * Wing angles are passed to the wings model as two values. Normal wings flap on a sine of
     * tickCount, with the second angle a quarter period behind, and settle into a fixed folded
     * pose while resting.
     */
    public static void submitWings(PoseStack pose, SubmitSink sink, int light, HumanoidPose parts, ItemStack stack) {
        Player player = parts.player();
        if (player == null) return;
        // Limp wings are WingsMurk items whose murk flag is false. They never flap; instead they
        // take one of three fixed poses for resting, falling faster than 0.1 per tick, or anything
        // else.
        boolean limp = stack != null && stack.getItem() instanceof WingsMurk murk && !murk.murk;
        // The flap angle swings ±20; the second angle swings between -20 and 80 because of its +30
        // offset.
        float flap = (float) Math.sin(player.tickCount * 0.2D) * 20.0F;
        float other = (float) Math.sin(player.tickCount * 0.2D - Math.PI / 2.0D) * 50.0F + 30.0F;
        boolean resting = relaxWings(player);
        if (!limp && resting) {
            flap = 20.0F;
            other = 160.0F;
        }
        if (limp) {
            if (resting) {
                flap = 30.0F;
                other = -30.0F;
            } else if (player.getDeltaMovement().y < -0.1D) {
                flap = 0.0F;
                other = 10.0F;
            } else {
                flap = 30.0F;
                other = 20.0F;
            }
        }
        JetpackWornModels.wings().submit(pose, sink, light, parts.body(), null, flap, other);
    }

    /**
     * Same flapping as the stack version, but with no limp variant; the given surface is passed
     * through to the model.
     */
    public static void submitWings(PoseStack pose, SubmitSink sink, int light, HumanoidPose parts, Surface surface) {
        Player player = parts.player();
        if (player == null) return;
        float flap = (float) Math.sin(player.tickCount * 0.2D) * 20.0F;
        float other = (float) Math.sin(player.tickCount * 0.2D - Math.PI / 2.0D) * 50.0F + 30.0F;
        if (relaxWings(player)) {
            flap = 20.0F;
            other = 160.0F;
        }
        JetpackWornModels.wings().submit(pose, sink, light, parts.body(), surface, flap, other);
    }

    /**
     * Public switch: when true, riding also counts as resting, so the wings fold while mounted.
     */
    public static boolean relaxWhileRiding = false;

    private static boolean relaxWings(Player player) {
        return player.onGround() || (relaxWhileRiding && player.isPassenger());
    }

    /**
     * Draws the player's stored exhaust and trails as world effects, under the same glider root as
     * the glider model. Particle positions made in tick() are in that local space, so they line up
     * with the nozzles. Nothing is drawn unless WorldEffects is collecting and the player wears a
     * glider with an Effects entry.
     */
    public static void submitLocalEffects(PoseStack pose, CameraInfo camera, boolean sneaking, Player player) {
        if (!WorldEffects.isCollecting()) return;
        if (player == null || !GLIDER.equals(kind(player))) return;
        Effects effects = EFFECTS.get(player.getUUID());
        if (effects == null) return;
        float delta = FrameTime.partialTick();
        pose.pushPose();
        applyGliderRoot(pose, sneaking && !flying(player));
        for (ParticleHeatDistortion particle : effects.heat) {
            Vec3 position = particle.position(delta);
            // A heat particle's scale can reach zero, and such a quad would have no area, so it is
            // skipped.
            float size = 0.1F * particle.scale;
            if (size <= 0.0F) continue;
            Vec3[] corners = billboardCorners(pose, camera, position, size);
            // Heat strength fades with the particle's age and is scaled down before it reaches the
            // shader; the time offset is divided by 20 before use.
            float heat = particle.heatAmount * particle.fade(delta) * 0.15F;
            float time = particle.timeOffset / 20.0F;
            WorldEffects.submit(pose, HeatDistortionRenderType.of(MASK, NOISE), 0, (matrices, consumer) -> {
                // Corner order and UVs match submitGlow: (1,1), (1,0), (0,0), (0,1).
                HeatDistortionRenderType.vertex(consumer, matrices, (float) corners[0].x, (float) corners[0].y, (float) corners[0].z, 1.0F, 1.0F, heat, time);
                HeatDistortionRenderType.vertex(consumer, matrices, (float) corners[1].x, (float) corners[1].y, (float) corners[1].z, 1.0F, 0.0F, heat, time);
                HeatDistortionRenderType.vertex(consumer, matrices, (float) corners[2].x, (float) corners[2].y, (float) corners[2].z, 0.0F, 0.0F, heat, time);
                HeatDistortionRenderType.vertex(consumer, matrices, (float) corners[3].x, (float) corners[3].y, (float) corners[3].z, 0.0F, 1.0F, heat, time);
            });
        }
        for (ParticleRocketPlasma particle : effects.plasma) {
            // Plasma is submitted at priority 1 and brightness flashes at priority 2; the order
            // these priorities produce is decided by WorldEffects.
            submitGlow(pose, 1, camera, particle.position(delta), particle.size(delta), particle.color(delta));
        }
        for (ParticleFakeBrightness particle : effects.brightness) {
            submitGlow(pose, 2, camera, particle.position, particle.size(delta), particle.color);
        }
        JetpackClientBridge.Fuel fuel = fuel(player);
        JetpackClientBridge.State state = JetpackClientBridge.state(player);
        // Trail points are captured at most once per game tick, even when several frames render in
        // one tick. lastTrailCaptureTick starts at Long.MIN_VALUE so the first capture always goes
        // through.
        if (trailEligible(player, state, fuel) && player.level().getGameTime() != effects.lastTrailCaptureTick) {
            if (effects.trails[0] == null) effects.trails[0] = new JetpackTrail();
            if (effects.trails[1] == null) effects.trails[1] = new JetpackTrail();
            // The nozzle points are turned into world positions before being stored, so the trail
            // stays in the world as the player moves on.
            effects.trails[0].tryAddNewPos(worldPoint(pose, camera, 5.25F, 0.2F, 2.75F));
            effects.trails[1].tryAddNewPos(worldPoint(pose, camera, -5.25F, 0.2F, 2.75F));
            effects.lastTrailCaptureTick = player.level().getGameTime();
        } else if (!trailEligible(player, state, fuel)) {
            effects.trails[0] = null;
            effects.trails[1] = null;
        }
        if (effects.trails[0] != null) effects.trails[0].submit(pose, camera);
        if (effects.trails[1] != null) effects.trails[1].submit(pose, camera);
        pose.popPose();
    }

    /**
     * Draws a camera-facing quad with full-bright light. A quad with zero size or zero alpha is
     * skipped before any geometry is built.
     */
    private static void submitGlow(PoseStack pose, int priority, CameraInfo camera, Vec3 position, float size, float[] color) {
        if (size <= 0.0F || color[3] <= 0.0F) return;
        Vec3[] corners = billboardCorners(pose, camera, position, size);
        WorldEffects.submit(pose, PlasmaGlowRenderType.of(MASK), priority, (matrices, consumer) -> {
            for (int index = 0; index < 4; index++) {
                Vec3 corner = corners[index];
                Vertexes.vertex(consumer, matrices, (float) corner.x, (float) corner.y, (float) corner.z,
                        color[0], color[1], color[2], color[3], index < 2 ? 1.0F : 0.0F,
                        index == 0 || index == 3 ? 1.0F : 0.0F, OverlayTexture.NO_OVERLAY, 15728880, 0.0F, 0.0F, 1.0F);
            }
        });
    }

    /**
     * Carries a glider-local point through the current pose matrix into render space, then through
     * the camera into a world offset that is added to the camera position.
     */
    private static Vec3 worldPoint(PoseStack pose, CameraInfo camera, float x, float y, float z) {
        Vector3f point = new Vector3f(x, y, z).mulPosition(pose.last().pose());
        Vector3f world = camera.renderToWorld(point);
        return camera.pos.add(world.x(), world.y(), world.z());
    }

    /**
     * Builds a camera-facing quad around a local point. The centre is moved into render space and
     * offset by the camera's right and up vectors scaled by size. The corners are then mapped back
     * through the inverse pose, so they can be submitted under that same pose.
     */
    private static Vec3[] billboardCorners(PoseStack pose, CameraInfo camera, Vec3 position, float size) {
        Matrix4f model = new Matrix4f(pose.last().pose());
        Matrix4f inverse = new Matrix4f(model).invert();
        Vector3f local = new Vector3f((float) position.x, (float) position.y, (float) position.z).mulPosition(model);
        Vector3f right = camera.worldToRender(new Vector3f(size, 0.0F, 0.0F).rotate(camera.orientation));
        Vector3f up = camera.worldToRender(new Vector3f(0.0F, size, 0.0F).rotate(camera.orientation));
        // Corner order is -right-up, -right+up, +right+up, +right-up, which is the order the UVs
        // in both submit paths expect.
        return new Vec3[] {
                localPoint(inverse, local.x - right.x - up.x, local.y - right.y - up.y, local.z - right.z - up.z),
                localPoint(inverse, local.x - right.x + up.x, local.y - right.y + up.y, local.z - right.z + up.z),
                localPoint(inverse, local.x + right.x + up.x, local.y + right.y + up.y, local.z + right.z + up.z),
                localPoint(inverse, local.x + right.x - up.x, local.y + right.y - up.y, local.z + right.z - up.z)
        };
    }

    private static Vec3 localPoint(Matrix4f inverse, float x, float y, float z) {
        Vector3f point = new Vector3f(x, y, z).mulPosition(inverse);
        return new Vec3(point.x(), point.y(), point.z());
    }

    /**
     * Root transform shared by the glider model and its local effects. The translations and sneak
     * tilt come after the 0.25 scale, so their units are model units, not blocks.
     */
    private static void applyGliderRoot(PoseStack pose, boolean sneaking) {
        pose.translate(0.0F, 0.9F, 1.25F);
        pose.mulPose(Axis.YP.rotationDegrees(180.0F));
        pose.mulPose(Axis.ZP.rotationDegrees(180.0F));
        pose.scale(0.25F, 0.25F, 0.25F);
        // When sneaking, the model is pivoted by 0.5 radians about X between two translations, so
        // the tilt happens around a shifted point.
        if (sneaking) {
            pose.translate(0.0F, 5.4F, 1.0F);
            pose.mulPose(Axis.XP.rotation(0.5F));
            pose.translate(0.0F, -4.0F, 0.0F);
        }
    }

    /**
     * Tilts the whole player while flying a glider. Hovering leans the player in the direction of
     * horizontal movement. Otherwise the body pitches over and twists toward the look direction,
     * ramping in with flight time.
     */
    public static void applyPlayerPose(Player player, PoseStack pose, float delta) {
        if (!flying(player)) return;
        JetpackClientBridge.State state = JetpackClientBridge.state(player);
        if (state == null) return;
        if (state.hover()) {
            float dx = (float) (player.getX() - player.xo);
            float dz = (float) (player.getZ() - player.zo);
            // The rotation axis (sin angle, 0, cos angle) is at right angles to the movement. A
            // move of dx=0.3, dz=0.4 gives strength 0.5, a lean of 11.25 degrees; strength is
            // capped at 2, so the lean never exceeds 45 degrees.
            float angle = (float) (Math.atan2(dx, dz) + Math.PI / 2.0D);
            float strength = Mth.clamp((float) Math.sqrt(dx * dx + dz * dz), 0.0F, 2.0F);
            pose.mulPose(new Quaternionf().fromAxisAngleRad((float) Math.sin(angle), 0.0F, (float) Math.cos(angle), strength * (float) Math.toRadians(22.5D)));
            return;
        }
        JetpackClientBridge.Fuel fuel = fuel(player);
        // Without fuel no forward-flight pose is applied, even though the state is active.
        if (fuel == null || fuel.amount() <= 0) return;
        float yaw = Mth.rotLerp(delta, player.yBodyRotO, player.yBodyRot);
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - yaw));
        float power = state.jetpackFlyTime() + delta;
        // The ramp is power squared over 200, reaching 1 at about 14.1 ticks. With flyTime 10 and
        // delta 0, factor is 0.5, so looking level gives a pitch of -45 degrees.
        float factor = Mth.clamp(power * power * 0.5F / 100.0F, 0.0F, 1.0F);
        pose.mulPose(Axis.XP.rotationDegrees((-player.getXRot() - 90.0F) * factor));
        Vec3 look = player.getViewVector(delta);
        float length = (float) Math.sqrt(look.x * look.x + look.z * look.z);
        if (length > 0.0F) {
            float lookX = (float) look.x / length;
            float lookZ = (float) look.z / length;
            float bodyX = (float) Math.cos(Math.toRadians(yaw + 90.0F));
            float bodyZ = (float) Math.sin(Math.toRadians(yaw + 90.0F));
            // Clamping the dot product at zero limits the twist to 90 degrees when the player
            // looks sideways or behind.
            float dot = Math.max(lookX * bodyX + lookZ * bodyZ, 0.0F);
            float angle = (float) Math.acos(dot);
            // Rounding can push the dot product slightly above 1, where acos gives NaN; the guard
            // skips the twist in that case.
            if (!Float.isNaN(angle)) {
                // The sign of this 2D cross product decides which way the body turns toward the
                // look direction.
                float cross = lookZ * bodyX - bodyZ * lookX;
                pose.mulPose(Axis.YP.rotationDegrees((float) Math.toDegrees(angle) * Math.signum(cross) * factor));
            }
        }
        pose.mulPose(Axis.YP.rotationDegrees(-(180.0F - yaw)));
    }

    /**
     * Counts as flying only with a glider worn, off the ground, not in elytra flight, with an
     * active state and fuel left.
     */
    private static boolean flying(Player player) {
        if (player == null || !GLIDER.equals(kind(player)) || player.onGround() || player.isFallFlying()) return false;
        JetpackClientBridge.Fuel fuel = fuel(player);
        return active(JetpackClientBridge.state(player)) && fuel != null && fuel.amount() > 0;
    }

    public static boolean freezesPlayerPose(Player player) {
        return flying(player);
    }

    /**
     * While flying, every body and limb part is reset to neutral. The head keeps its rotation only
     * when hovering; otherwise it gets a fixed pitch and zero yaw.
     */
    public static void applyPlayerModelPose(HumanoidPose parts) {
        if (!flying(parts.player())) return;
        parts.body().resetPose();
        parts.leftArm().resetPose();
        parts.rightArm().resetPose();
        parts.leftLeg().resetPose();
        parts.rightLeg().resetPose();
        float pitch = parts.head().xRot;
        float yaw = parts.head().yRot;
        parts.head().resetPose();
        // flying() has just required an active state, and active() only passes for a non-null
        // state, so the state here exists.
        boolean hover = JetpackClientBridge.state(parts.player()).hover();
        parts.head().xRot = hover ? pitch : -0.7853982F;
        parts.head().yRot = hover ? yaw : 0.0F;
    }

    /**
     * Unlike flying(), this needs no fuel and excludes hovering; active() is tested before
     * hover(), so a null state never reaches hover().
     */
    public static boolean lowerThirdPersonCamera(Player player) {
        JetpackClientBridge.State state = JetpackClientBridge.state(player);
        return GLIDER.equals(kind(player)) && active(state) && !state.hover() && !player.onGround() && !player.isFallFlying();
    }

    /**
     * Chooses the plasma colour gradient from the fuel type by matching an upper-cased substring;
     * the first keyword that matches wins, and a null or unknown type gets the last gradient.
     */
    private static JetpackGradient gradient(String type) {
        if (type != null && type.toUpperCase().contains("REFORM")) return new JetpackGradient(
                new float[] {1.0F, 0.95F, 0.85F, 1.0F, 0.0F}, new float[] {0.55F, 0.75F, 1.0F, 1.0F, 0.15F},
                new float[] {0.25F, 0.55F, 0.9F, 1.0F, 0.4F}, new float[] {0.15F, 0.3F, 0.7F, 1.0F, 0.8F},
                new float[] {0.1F, 0.05F, 0.2F, 0.0F, 1.0F});
        if (type != null && type.toUpperCase().contains("BALEFIRE")) return new JetpackGradient(
                new float[] {1.0F, 0.95F, 0.279F, 1.0F, 0.0F}, new float[] {1.0F, 0.9F, 0.100F, 1.0F, 0.122F},
                new float[] {0.013F, 1.0F, 0.068F, 1.0F, 0.389F}, new float[] {0.2F, 1.0F, 0.3F, 1.0F, 0.891F},
                new float[] {0.0F, 1.0F, 0.4F, 0.0F, 1.0F});
        if (type != null && type.toUpperCase().contains("NITAN")) return new JetpackGradient(
                new float[] {0.845F, 0.779F, 1.0F, 1.0F, 0.0F}, new float[] {1.0F, 0.3F, 1.0F, 1.0F, 0.122F},
                new float[] {0.7F, 0.4F, 1.0F, 1.0F, 0.389F}, new float[] {0.35F, 0.2F, 1.0F, 1.0F, 0.891F},
                new float[] {0.1F, 0.1F, 1.0F, 0.0F, 1.0F});
        return new JetpackGradient(new float[] {1.0F, 0.918F, 0.882F, 1.0F, 0.0F}, new float[] {0.887F, 1.0F, 0.0F, 1.0F, 0.177F}, new float[] {1.0F, 0.19F, 0.0F, 1.0F, 0.336F}, new float[] {1.0F, 0.14F, 0.0F, 1.0F, 0.85F}, new float[] {1.0F, 0.14F, 0.0F, 0.0F, 1.0F});
    }

    /**
     * Picks an RGB colour for the brightness flash by the same substring matching as gradient(),
     * with a null or unknown type getting the last colour.
     */
    private static float[] brightnessColor(String type) {
        if (type != null && type.toUpperCase().contains("BALEFIRE")) return new float[] {0.400F, 1.0F, 0.700F};
        if (type != null && type.toUpperCase().contains("NITAN")) return new float[] {1.0F, 0.500F, 1.0F};
        if (type != null && type.toUpperCase().contains("REFORM")) return new float[] {0.550F, 0.750F, 0.950F};
        return new float[] {1.0F, 0.600F, 0.500F};
    }

    /**
     * Packs the brightness colour as opaque ARGB. Each channel is cut to an int after multiplying
     * by 255, so the default (1.0, 0.6, 0.5) becomes 0xFFFF997F.
     */
    public static int fuelColor(String type) {
        float[] color = brightnessColor(type);
        return 0xff000000 | ((int) (color[0] * 255.0F) << 16) | ((int) (color[1] * 255.0F) << 8) | (int) (color[2] * 255.0F);
    }

    /**
     * Live visual state for one player: the three particle lists and two trail slots, one per
     * nozzle.
     */
    private static final class Effects {
        private final List<ParticleRocketPlasma> plasma = new ArrayList<>();
        private final List<ParticleFakeBrightness> brightness = new ArrayList<>();
        private final List<ParticleHeatDistortion> heat = new ArrayList<>();
        private final JetpackTrail[] trails = new JetpackTrail[2];
        /**
         * Game time of the last trail capture, used to allow at most one capture per tick.
         */
        private long lastTrailCaptureTick = Long.MIN_VALUE;

        /**
         * Empties the particles and trails but keeps lastTrailCaptureTick.
         */
        private void clear() {
            plasma.clear();
            brightness.clear();
            heat.clear();
            trails[0] = null;
            trails[1] = null;
        }

        /**
         * True when nothing remains to age or draw, which is the condition tick() uses to drop the
         * entry.
         */
        private boolean empty() {
            return heat.isEmpty() && plasma.isEmpty() && brightness.isEmpty() && trails[0] == null && trails[1] == null;
        }
    }

    /**
     * Open/close progress for one glider. Stored entries record the wall-clock start time and the
     * progress already made at that moment.
     */
    private static final class GliderAnimation {
        private final boolean opening;
        private final long start;
        private final long initialElapsed;

        /**
         * Used for values handed back to callers, which need only the direction and elapsed time;
         * start is set to 0.
         */
        private GliderAnimation(boolean opening, long elapsed) {
            this(opening, 0L, elapsed);
        }

        private GliderAnimation(boolean opening, long start, long initialElapsed) {
            this.opening = opening;
            this.start = start;
            this.initialElapsed = initialElapsed;
        }

        private boolean opening() {
            return opening;
        }

        /**
         * Returns initialElapsed as stored. It does not add the time since start;
         * gliderAnimation() computes that itself.
         */
        private long elapsed() {
            return initialElapsed;
        }
    }
}
