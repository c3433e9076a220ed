package com.selnera.client.crucible;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.client.model.WavefrontObj;
import com.selnera.items.weapon.ItemCrucible;
import com.selnera.items.weapon.ItemSwordCutter;
import com.selnera.items.weapon.MobSlicer;
import com.selnera.lib.ModDamageSources;
import com.selnera.packet.CrucibleAnimPayload;
import com.selnera.packet.CrucibleClickPayload;
import com.selnera.packet.MobSlicerPayload;
import com.selnera.particle.helper.HbmEffectNT;
import com.selnera.physics.V3;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.client.AttackInput;
import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.EquipProgress;
import dev.golem.core.client.Frames;
import dev.golem.core.client.PlayerSkins;
import dev.golem.core.data.Tags;
import dev.golem.core.harness.HarnessQueryRegistry;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.render.Bloom;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.LineRenderTypes;
import dev.golem.core.render.NoiseDisplacedRenderType;
import dev.golem.core.render.Poses;
import dev.golem.core.render.ScreenDistortion;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.render.anim.BusAnimation;
import dev.golem.core.render.anim.BusAnimationSequence;
import dev.golem.core.render.display.DisplaySlot;
import dev.golem.core.render.display.Pose17;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.jspecify.annotations.Nullable;

/**
 * The client half of the Crucible: registered through {@link ItemSwordCutter}'s
 * {@code client} slot on the client entry point. Owns the aiming rig, the
 * per-hotbar-slot animation overlays, and the first-person / third-person
 * effects rendering.
 */
public final class CrucibleClient implements ItemSwordCutter.Client {
    private static final Identifier HILT = Ids.of("hbm", "textures/models/weapons/crucible_hilt.png");
    private static final Identifier GUARD = Ids.of("hbm", "textures/models/weapons/crucible_guard.png");
    private static final Identifier BLADE = Ids.of("hbm", "textures/models/weapons/crucible_blade.png");
    private static final Identifier BLADE_BLOOM = Ids.of("hbm", "textures/models/weapons/crucible_blade_bloom.png");
    private static final Identifier NOISE = Ids.of("hbm", "textures/misc/noise_2.png");
    private static final Identifier NOISE_FLAT = Ids.of("hbm", "textures/misc/noise_flat.png");
    private static final String LIGHTNING_SHADER = "hbm:crucible_lightning";

    /// The look direction at right-click; the cut plane passes through it.
    static @Nullable Vec3 startPos;
    /// A cut is armed: the look is clamped and the guide line drawn. It clears
    /// on swing, when the use key is released, or when the crucible runs dry.
    static boolean clicked;
    /// Re-armed when the use key is seen up; while false a held key can't
    /// start another cut.
    static boolean canClick = true;
    /// Normal of the cut plane; null until the guide line has length.
    static @Nullable Vec3 planeNormal;
    /// Blade tilt kept from the aiming phase while the cut swing plays.
    static double prevAngle;
    static float yaw;
    static float pitch;
    /// Degrees the look may stray from the click on either axis while armed.
    static final float MAX_DYAW = 120.0F;
    static final float MAX_DPITCH = 120.0F;
    // Animation overlays per inventory slot: 0..8 hotbar, 9 off-hand.
    static final Anim[] HOTBAR = new Anim[10];

    /// One item's animation overlay, bound to the item it started on.
    /// {@code blender} marks the deploy overlay driven by
    /// {@link CrucibleEquipModel}; {@code animation} is a {@link BusAnimation}
    /// played on top of it or on its own.
    static final class Anim {
        final Item key;
        long startMillis;
        @Nullable
        BusAnimation animation;
        final boolean blender;
        /// Start of the deploy clock; clamped to the model length.
        long wrapperStart;
        /// Deploy frame seen on the previous frame; sparks trigger off it.
        int prevFrame;

        Anim(final Item key, final long startMillis, @Nullable final BusAnimation animation, final boolean blender) {
            this.key = key;
            this.startMillis = startMillis;
            this.animation = animation;
            this.blender = blender;
            this.wrapperStart = startMillis;
        }
    }

    private static final CrucibleClient INSTANCE = new CrucibleClient();
    /// Last click state sent to the server.
    private static boolean lastClickSent;
    private static boolean clickSentOnce;
    /// Harness: lightning drawn through the CPU reference path with flat noise.
    static boolean lightningCpu;
    /// Harness: draw only the base layers, skipping the extra lightning, bloom
    /// and distortion passes.
    static boolean isolate;

    private CrucibleClient() {
    }

    public static void register() {
        ItemSwordCutter.client = INSTANCE;
        ClientTicks.onEndTick(CrucibleClient::clientTick);
        // Attack clicks are swallowed while a cut is armed.
        AttackInput.consumeWhile(() -> {
            LocalPlayer player = Minecraft.getInstance().player;
            return player != null && INSTANCE.cutting(player);
        });
        WorldEffects.init();
        WorldEffects.onBegin((camera) -> frame());
        // Resource reloads drop the baked equip model and everything derived from it.
        ClientResourceReloads.register("hbm", "crucible_equip", () -> {
            CrucibleEquipModel.reset();
            resetModelCaches();
            CrucibleLightning.CpuReference.reset();
        });
        SlicedMobs.register();
        HbmEffectNT.VanillaBurst_BlockDust.setHandler(CrucibleClient::blockDustBurst);
        HarnessQueryRegistry.register("hbm_crucible", (mc, params) -> {
            // Controls run first so this sample already sees them.
            harnessControl(mc, params);
            return harnessQuery(mc);
        });
    }

    /// Harness snapshot of the End dragon fight, taken on the server thread.
    private static volatile JsonObject endFight = new JsonObject();
    /// Harness: pins the swing animation at this age in ms; -1 = live.
    static int freezeSwingMs = -1;
    /// Offset the pinned swing is built with.
    static int freezeSwingOffset;
    /// Harness: the first-person item renders the fixed reference model
    /// instead of the equip rig.
    static boolean reference17;
    /// Harness snapshot of the server player's swing state.
    private static volatile JsonObject serverSwing = new JsonObject();
    /// Offset of the last started swing.
    static int lastSwingOffset;
    private static final int SPARK_COLOR = -32897;
    private static final int SPARK_BLOOM_COLOR = -52429;

    private static JsonObject endFightSnapshot(ServerLevel end) {
        JsonObject snap = new JsonObject();
        int dragons = 0;
        for (EnderDragon dragon : end.getDragons()) {
            if (dragon.isAlive()) {
                dragons++;
            }
        }
        snap.addProperty("dragons", dragons);
        EnderDragonFight fight = end.getDragonFight();
        snap.addProperty("fight", fight != null);
        if (fight != null) {
            snap.addProperty("previously_killed", fight.hasPreviouslyKilledDragon());
        }
        // Egg and portal blocks around the podium; "podium_loaded" is false
        // when any of its columns isn't loaded.
        int egg = 0;
        int portal = 0;
        boolean podiumLoaded = true;
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                if (!end.hasChunkAt(new BlockPos(x, 64, z))) {
                    podiumLoaded = false;
                    continue;
                }
                for (int y = 30; y <= 110; y++) {
                    BlockState state = end.getBlockState(new BlockPos(x, y, z));
                    if (state.is(Blocks.DRAGON_EGG)) {
                        egg++;
                    } else if (state.is(Blocks.END_PORTAL)) {
                        portal++;
                    }
                }
            }
        }
        snap.addProperty("podium_loaded", podiumLoaded);
        snap.addProperty("eggs", egg);
        snap.addProperty("end_portal", portal);
        return snap;
    }

    /// Applies the harness control parameters.
    private static void harnessControl(Minecraft mc, JsonObject params) {
        if (params.has("lightning_mode")) {
            lightningCpu = "cpu".equals(params.get("lightning_mode").getAsString());
        }
        if (params.has("lightning_clear")) {
            FirstPersonParticles.PARTICLES.clear();
        }
        if (params.has("isolate")) {
            isolate = params.get("isolate").getAsBoolean();
        }
        if (params.has("slice_dragons") || params.has("end_fight_probe")) {
            boolean slice = params.has("slice_dragons");
            IntegratedServer server = mc.getSingleplayerServer();
            if (server != null) {
                server.execute(() -> {
                    ServerLevel end = server.getLevel(Level.END);
                    if (end == null) {
                        return;
                    }
                    if (slice) {
                        // Iterate a snapshot: the kills change the live list.
                        for (EnderDragon dragon : List.copyOf(end.getDragons())) {
                            MobSlicer.kill(dragon, ModDamageSources.source(end, ModDamageSources.CRUCIBLE));
                        }
                    }
                    endFight = endFightSnapshot(end);
                });
            }
        }
        if (params.has("server_swing_probe")) {
            IntegratedServer server = mc.getSingleplayerServer();
            UUID id = mc.player == null ? null : mc.player.getUUID();
            if (server != null && id != null) {
                server.execute(() -> {
                    ServerPlayer sp = server.getPlayerList().getPlayer(id);
                    if (sp == null) {
                        return;
                    }
                    JsonObject snap = new JsonObject();
                    snap.addProperty("swinging", sp.swinging);
                    snap.addProperty("swing_time", sp.swingTime);
                    serverSwing = snap;
                });
            }
        }
        if (params.has("swing17_ms")) {
            freezeSwingMs = params.get("swing17_ms").getAsInt();
            freezeSwingOffset = params.has("swing17_offset") ? params.get("swing17_offset").getAsInt() : 0;
        }
        if (params.has("swing17_release")) {
            freezeSwingMs = -1;
        }
        if (params.has("reference17")) {
            reference17 = params.get("reference17").getAsBoolean();
        }
        if (params.has("lightning_freeze")) {
            boolean freeze = params.get("lightning_freeze").getAsBoolean();
            FirstPersonParticles.frozen = freeze;
            FirstPersonParticles.PARTICLES.clear();
            if (freeze) {
                // One fixed, pre-aged bolt.
                FirstPersonParticles.Lightning bolt = new FirstPersonParticles.Lightning(4815162342L, false, 0.0, 0.05, 0.6).lifetime(10);
                bolt.age = 4;
                FirstPersonParticles.PARTICLES.add(bolt);
            }
        }
    }

    private static JsonObject harnessQuery(Minecraft mc) {
        JsonObject json = new JsonObject();
        LocalPlayer player = mc.player;
        if (player == null) {
            return json;
        }
        ItemStack held = player.getMainHandItem();
        json.addProperty("held_crucible", held.getItem() instanceof ItemCrucible);
        json.addProperty("charges", held.getItem() instanceof ItemCrucible ? ItemCrucible.getCharges(held) : -1);
        json.addProperty("damage", held.getDamageValue());
        Anim anim = relevant(InteractionHand.MAIN_HAND);
        long now = System.currentTimeMillis();
        json.addProperty("blender", anim != null && anim.blender);
        json.addProperty("deploy_ms", anim != null && anim.blender ? now - anim.wrapperStart : -1L);
        json.addProperty("bus", anim != null && anim.animation != null);
        json.addProperty("swing_rot_x", transformation("SWING_ROT", InteractionHand.MAIN_HAND)[0]);
        json.addProperty("swing_x", transformation("SWING", InteractionHand.MAIN_HAND)[0]);
        json.addProperty("clicked", clicked);
        json.addProperty("plane_normal", planeNormal == null ? "" : planeNormal.toString());
        json.addProperty("can_click", canClick);
        int sparks = 0;
        int bolts = 0;
        for (FirstPersonParticles.Particle p : FirstPersonParticles.PARTICLES) {
            if (p instanceof FirstPersonParticles.Spark) {
                sparks++;
            } else {
                bolts++;
            }
        }
        json.addProperty("fp_sparks", sparks);
        json.addProperty("fp_lightning", bolts);
        json.addProperty("equip", EquipProgress.mainHand());
        json.addProperty("equip_prev", EquipProgress.previousMainHand());
        json.addProperty("swinging", player.swinging);
        json.addProperty("sliced_spawned", SlicedMobs.slicedSpawned);
        json.addProperty("blood_spawned", SlicedMobs.bloodSpawned);
        json.addProperty("sparks_spawned", SlicedMobs.sparksSpawned);
        json.addProperty("decals_spawned", SlicedMobs.decalsSpawned);
        json.addProperty("last_mesh_cubes", SlicedMobs.lastMeshCubes);
        // Live pool counts.
        int[] live = SlicedMobs.live();
        json.addProperty("sliced_live", live[0]);
        json.addProperty("blood_live", live[1]);
        json.addProperty("sparks_live", live[2]);
        json.addProperty("decals_live", live[3]);
        json.add("end_fight", endFight);
        json.add("server_swing", serverSwing);
        // Swing rotation x/y/z followed by translation x/y/z.
        double[] rot = transformation("SWING_ROT", InteractionHand.MAIN_HAND);
        double[] trans = transformation("SWING_TRANS", InteractionHand.MAIN_HAND);
        JsonArray swing17 = new JsonArray();
        for (int i = 0; i < 3; i++) {
            swing17.add(rot[i]);
        }
        for (int i = 0; i < 3; i++) {
            swing17.add(trans[i]);
        }
        json.add("swing17", swing17);
        json.addProperty("swing17_offset", lastSwingOffset);
        json.addProperty("swing17_ms", anim != null && anim.animation != null && anim.animation.getBus("SWING_ROT") != null ? now - anim.startMillis : -1L);
        json.addProperty("attack_clicks_consumed", AttackInput.consumedClicks());
        json.addProperty("third_person_draws", thirdPersonDraws);
        json.addProperty("third_person_bolts", thirdPersonBoltDraws);
        int others = 0;
        for (List<FirstPersonParticles.Lightning> list : OTHER_BOLTS.values()) {
            others += list.size();
        }
        json.addProperty("other_bolts", others);
        thirdPersonDraws = 0;
        thirdPersonBoltDraws = 0;
        return json;
    }

    public static void registerPacketHandlers() {
        GolemNetwork.registerPlayToClient(CrucibleAnimPayload.CODEC, (payload, context) -> animation(payload.mode()));
    }

    /// The inventory slot a hand renders from: the selected hotbar slot for
    /// the main hand, 9 for the off hand.
    private static int slot(final Player player, final InteractionHand hand) {
        if (hand == InteractionHand.OFF_HAND) {
            return 9;
        }
        int slot = Compat.selectedSlot(player);
        // Any slot index outside 0..8 is folded back into the hotbar so HOTBAR is never indexed
        // out of range. For example, 11 maps to 2 and -4 maps to 4.
        return slot >= 0 && slot < 9 ? slot : Math.abs(slot) % 9;
    }

    /// The overlay for the item actually sitting in the hand — null when the
    /// hand is empty or its slot's overlay belongs to another item.
    static @Nullable Anim relevant(final InteractionHand hand) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return null;
        }
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) {
            return null;
        }
        Anim anim = HOTBAR[slot(player, hand)];
        // Matching by item keeps a stale overlay from playing after the slot changes to a
        // different item. The overlay stays in HOTBAR until cleanUp drops it.
        return anim != null && anim.key == stack.getItem() ? anim : null;
    }

    /// The transformation on one bus at the overlay's age, or the rest values
    /// when nothing plays on it.
    static double[] transformation(final String bus, final InteractionHand hand) {
        final Anim anim = relevant(hand);
        if (anim != null && anim.animation != null) {
            final double[] t = anim.animation.getTimedTransformation(bus, (int) (System.currentTimeMillis() - anim.startMillis));
            if (t != null) {
                return t;
            }
        }
        // These are the rest values returned when nothing plays on the bus. Callers read index
        // 0..2 as rotation and translation x/y/z, and swing17Matrix treats all zeros there as
        // idle.
        return new double[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 1, 2};
    }

    /// Server mode 0 starts the deploy overlay; mode 1 plays a swing over it.
    static void animation(final byte mode) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        int slot = slot(player, InteractionHand.MAIN_HAND);
        Item held = player.getMainHandItem().getItem();
        long now = System.currentTimeMillis();
        if (mode == 0) {
            HOTBAR[slot] = new Anim(held, now, null, true);
        } else if (mode == 1 && transformation("SWING_ROT", InteractionHand.MAIN_HAND)[0] == 0) {
            // Only start a swing from rest.
            int offset = player.level().getRandom().nextInt(80) - 20;
            lastSwingOffset = offset;
            overlay(slot, held, swing17(offset), now);
        }
    }

    /// The swing: a short wind-up, the strike, and the recovery. {@code offset}
    /// (-20..59) varies the rotation from swing to swing.
    static BusAnimation swing17(final int offset) {
        return new BusAnimation().addBus("SWING_ROT", new BusAnimationSequence()
                .addPos(90 - offset, 90 - offset, 35, 75) // wind-up
                .addPos(90 + offset, 90 - offset, -45, 150) // strike
                .addPos(0, 0, 0, 500)).addBus("SWING_TRANS", new BusAnimationSequence()
                .addPos(-3, 0, 0, 75) // pull back
                .addPos(8, 0, 0, 150) // forward
                .addPos(0, 0, 0, 500));
    }

    /// The swing played after a cut is sent.
    private static void cuttingSwing(final Player player) {
        final BusAnimation animation = new BusAnimation().addBus("SWING", new BusAnimationSequence()
                .addPos(120, 0, 0, 150)
                .addPos(0, 0, 0, 500));
        overlay(slot(player, InteractionHand.MAIN_HAND), player.getMainHandItem().getItem(), animation,
                System.currentTimeMillis());
    }

    /// Plays {@code animation} on top of the slot's deploy overlay, or as a new
    /// overlay when there is none.
    private static void overlay(final int slot, final Item held, final BusAnimation animation, final long now) {
        final Anim current = HOTBAR[slot];
        // A deploy overlay is reused so its wrapperStart clock and prevFrame survive the swing.
        // Only the bus animation and its start time are replaced.
        if (current != null && current.blender) {
            current.animation = animation;
            current.startMillis = now;
        } else {
            HOTBAR[slot] = new Anim(held, now, animation, false);
        }
    }

    /// Arms a cut for the local player: snapshots the look direction and
    /// rotation the clamp and the plane are measured from.
    @Override
    public void rightClick(final Player player) {
        // Only the local player arms a cut. canClick stays false until clientTick sees the use key
        // up, so holding the key never re-arms a cut straight after a swing.
        if (player == Minecraft.getInstance().player && !clicked && canClick) {
            // The snapshot is a unit look vector relative to the eye, not a world position.
            // swing() adds the eye position later.
            startPos = player.getViewVector(1.0F);
            planeNormal = null;
            clicked = true;
            canClick = false;
            yaw = player.getYRot();
            pitch = player.getXRot();
        }
    }

    @Override
    public void swing(final LivingEntity entity, final ItemStack stack) {
        // planeNormal stays null until guideLine has seen a line of usable length, so a click with
        // no mouse movement never sends a cut.
        if (!clicked || planeNormal == null || startPos == null || !(entity instanceof Player player)) {
            return;
        }
        // Sends the cut plane, anchored at the eye, to the server.
        Vec3 pos = startPos.add(entity.getEyePosition(1.0F));
        // Items that are not cutters send texture id 0.
        byte tex = stack.getItem() instanceof ItemSwordCutter cutter ? cutter.getTexId() : 0;
        GolemNetwork.sendToServer(MobSlicerPayload.CODEC,
                new MobSlicerPayload(pos.x, pos.y, pos.z, planeNormal.x, planeNormal.y, planeNormal.z, tex));
        // Clearing the state here means one armed cut sends at most one payload.
        planeNormal = null;
        clicked = false;
        cuttingSwing(player);
    }

    /// True while the local player holds a cutter with a cut armed.
    @Override
    public boolean cutting(final Player player) {
        return player == Minecraft.getInstance().player && clicked && player.getMainHandItem().getItem() instanceof ItemSwordCutter;
    }

    /// True while a bus animation plays on the main-hand overlay.
    @Override
    public boolean busAnimationPlaying(final Player player) {
        Anim anim = relevant(InteractionHand.MAIN_HAND);
        return anim != null && anim.animation != null;
    }

    /// Click state, server reporting and particle ticking; geometry and the
    /// rotation clamp run per frame.
    private static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player != null && mc.level != null) {
            if (!mc.options.keyUse.isDown()) {
                canClick = true;
            }
            updateClient(player);
        } else {
            clicked = false;
            planeNormal = null;
            clickSentOnce = false;
        }
        FirstPersonParticles.tick();
        tickOtherBolts(mc);
    }

    /// Reports to the server whether a cut is armed or being swung, and spawns
    /// the occasional bolt once the blade has deployed.
    private static void updateClient(final LocalPlayer player) {
        ItemStack stack = player.getMainHandItem();
        // A non-crucible or empty crucible resets clickSentOnce, so the next charged hold always
        // sends its state once even if it matches lastClickSent.
        if (!(stack.getItem() instanceof ItemCrucible) || ItemCrucible.getCharges(stack) <= 0) {
            clickSentOnce = false;
            return;
        }
        int slot = slot(player, InteractionHand.MAIN_HAND);
        Anim anim = HOTBAR[slot];
        // A cut counts as special while it is armed and also while its SWING overlay plays. A
        // deploy or swing17 overlay alone does not count.
        boolean special = clicked || anim != null && anim.animation != null && anim.animation.getBus("SWING") != null;
        // The state is sent only on change, plus once after each reset, so the server is not sent
        // a packet every tick.
        if (!clickSentOnce || special != lastClickSent) {
            GolemNetwork.sendToServer(CrucibleClickPayload.CODEC, new CrucibleClickPayload(special));
            lastClickSent = special;
            clickSentOnce = true;
        }
        // Bolts start once 70% of the deploy has played.
        boolean flag = anim != null && anim.blender && System.currentTimeMillis() - anim.wrapperStart > CrucibleEquipModel.get().length * 0.7F;
        Level level = player.level();
        // Roughly one bolt every 20 ticks on average.
        if (flag && !FirstPersonParticles.frozen && level.getRandom().nextInt(20) == 0) {
            FirstPersonParticles.PARTICLES.add(new FirstPersonParticles.Lightning(level.getGameTime(), level.getRandom(), 0.0, (level.getRandom().nextFloat() - 0.5F) * 0.2F, 0.7F - level.getRandom().nextFloat() * 0.25F).lifetime(10));
        }
    }

    /// The per-frame rig: retire overlays, clamp the aiming look against the
    /// snapshot, draw the guide line while armed and advance the deploy.
    private static void frame() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // nextSlot resets every frame so that each frame's third-person draws get slots 1..15
        // again.
        nextSlot = 1; // slot 0 is the first-person hand
        if (player == null) {
            return;
        }
        cleanUp(player);
        if (player.getMainHandItem().getItem() instanceof ItemSwordCutter && clicked) {
            clampRotation(player);
        }
        guideLine(player);
        firstPersonFrame(player);
    }

    /// Clamps the player's look to the +/-{@code MAX} box around the snapshot
    /// taken at click, carrying the same change onto the previous rotation so
    /// the interpolated camera doesn't jump.
    private static void clampRotation(final LocalPlayer player) {
        final float oldPitch = player.getXRot();
        final float oldYaw = player.getYRot();
        // The difference is not wrapped to -180..180. This relies on the yaw staying continuous,
        // which MAX_DYAW of 120 allows.
        final float y = player.getYRot() - yaw;
        if (y > MAX_DYAW) {
            player.setYRot(yaw + MAX_DYAW);
        }
        if (y < -MAX_DYAW) {
            player.setYRot(yaw - MAX_DYAW);
        }
        final float p = player.getXRot() - pitch;
        if (p > MAX_DPITCH) {
            player.setXRot(pitch + MAX_DPITCH);
        }
        if (p < -MAX_DPITCH) {
            player.setXRot(pitch - MAX_DPITCH);
        }
        // Shifting the previous rotation by the same amount keeps partial-tick interpolation from
        // swinging back toward the unclamped look.
        player.yRotO += player.getYRot() - oldYaw;
        player.xRotO += player.getXRot() - oldPitch;
    }

    /// Draws the preview line from the click direction to the current look and
    /// works out the normal of the plane through the eye and both points.
    private static void guideLine(final LocalPlayer player) {
        if (!(player.getMainHandItem().getItem() instanceof ItemSwordCutter) || !clicked) {
            return;
        }

        final Minecraft mc = Minecraft.getInstance();
        // Releasing the use key, or losing startPos, disarms the cut through the else branch.
        if (mc.options.keyUse.isDown() && startPos != null) {
            ItemStack held = player.getMainHandItem();
            // A drained crucible disarms the cut.
            if (held.getItem() instanceof ItemCrucible && ItemCrucible.getCharges(held) == 0) {
                clicked = false;
                planeNormal = null;
                return;
            }
            Vec3 pos1 = startPos;
            Vec3 pos2 = player.getViewVector(Frames.partialTick());
            // Both vectors start at the eye, so their cross product is the normal of the plane
            // through the eye and both look directions.
            Vec3 norm = pos1.cross(pos2);
            final PoseStack pose = new PoseStack();
            // The two vertices carry the same direction d, which draws one segment between the
            // click point and the current look point.
            WorldEffects.submit(pose, LineRenderTypes.lines(1.0F), 0, (p, buffer) -> {
                Vec3 d = pos2.subtract(pos1).normalize();
                Vertexes.line(buffer, p, (float) pos1.x, (float) pos1.y, (float) pos1.z,
                        0xFF000000, (float) d.x, (float) d.y, (float) d.z, 1.0F);
                Vertexes.line(buffer, p, (float) pos2.x, (float) pos2.y, (float) pos2.z,
                        0xFF000000, (float) d.x, (float) d.y, (float) d.z, 1.0F);
            });
            // Degenerate line — keep the last good plane.
            if (norm.lengthSqr() > 0.001F) {
                planeNormal = norm.normalize();
            }
        } else {
            clicked = false;
            planeNormal = null;
        }
    }

    /// Drops overlays whose item left the hand or whose animation has run out;
    /// a deploy overlay only loses its finished bus animation.
    private static void cleanUp(final LocalPlayer player) {
        long now = System.currentTimeMillis();
        // 0..8 hotbar / 9 off-hand, as in relevant().
        for (int i = 0; i < HOTBAR.length; i++) {
            Anim anim = HOTBAR[i];
            if (anim == null) {
                continue;
            }
            long time = now - anim.startMillis;
            if (anim.blender) {
                // The index test mirrors slot(): indexes 0..8 follow the main hand and 9 follows
                // the off hand.
                InteractionHand hand = i < 9 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                // After this null the code still runs, but only on the local anim object, so the
                // slot stays empty.
                if (player.getItemInHand(hand).getItem() != anim.key) {
                    HOTBAR[i] = null;
                }
                // A finished swing on a deploy overlay is dropped, but the deploy clock keeps
                // running.
                if (anim.animation != null && time > anim.animation.getDuration()) {
                    anim.animation = null;
                }
            } else if (anim.animation == null || time > anim.animation.getDuration()) {
                HOTBAR[i] = null;
            }
        }
    }

    /// Keeps the deploy clock in range and throws sparks as the deploy passes
    /// frames 13 to 20.
    private static void firstPersonFrame(final LocalPlayer player) {
        final ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof ItemCrucible)) {
            return;
        }
        final Anim w = relevant(InteractionHand.MAIN_HAND);
        if (w == null || !w.blender) {
            return;
        }
        final long now = System.currentTimeMillis();
        final CrucibleEquipModel model = CrucibleEquipModel.get();
        if (ItemCrucible.getCharges(stack) == 0) {
            // A drained crucible pins the deploy clock at 400 ms, matching deployElapsed.
            w.wrapperStart = now - 400L;
        }
        if (now - w.wrapperStart > model.length) {
            // Clamping wrapperStart keeps the clock from growing past the model length, so it
            // stays in range while the item is held and sparks don't re-fire.
            w.wrapperStart = now - model.length;
        }
        final CrucibleEquipModel.Playhead head = model.playhead(now - w.wrapperStart);
        if (Minecraft.getInstance().options.getCameraType().isFirstPerson() && !FirstPersonParticles.frozen) {
            final int currentFrame = head.first();
            final int prevFrame = w.prevFrame;
            // Each of frames 13..20 that the playhead crosses since the last frame throws one
            // burst of 50 sparks. A jump from 12 to 15 therefore throws three bursts.
            if (currentFrame <= 20) {
                for (int f = 13; f <= 20; f++) {
                    if (currentFrame >= f && prevFrame < f) {
                        final RandomSource rand = player.level().getRandom();
                        for (int i = 0; i < 50; i++) {
                            FirstPersonParticles.PARTICLES.add(new FirstPersonParticles.Spark(2.0F, 0.0025F, 0.0,
                                    (rand.nextFloat() - 0.5F) * 0.2F, 0.6F - rand.nextFloat() * 0.75F, 0.0F, 0.0F,
                                    -0.01F * rand.nextFloat()).lifetime(6 + (int) (rand.nextGaussian() * 10)));
                        }
                    }
                }
            }
            // prevFrame is only updated in first person. Switching views can therefore fire the
            // crossed frames all at once on return.
            w.prevFrame = currentFrame;
        }
    }

    // Blade at 70% alpha; the distortion strength rides the red channel.
    private static final int BLADE_TINT = (Math.round(0.7f * 255) << 24) | 0x00FFFFFF;
    /**
     * The red byte is round(127.5) = 128, giving 0xFF800000.
     */
    private static final int DISTORTION_AMOUNT = 0xFF000000 | (Math.round(0.5f * 255) << 16);
    private static @Nullable WavefrontObj obj17;

    public static void renderFirstPerson(
            final ItemStack stack, final PoseStack pose, final SubmitSink sink, final int light, final int overlay
    ) {
        final LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // Clearing vanilla's swinging flag keeps the vanilla swing from adding to the bus-driven
        // animation.
        player.swinging = false;
        if (reference17) {
            renderReference17(pose, sink, light, overlay);
            return;
        }
        final boolean depleted = ItemCrucible.getCharges(stack) == 0;
        // Base hand transform.
        pose.scale(5, 5, 5);
        pose.translate(0.2, -1.5, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(-90));
        pose.mulPose(Axis.XP.rotationDegrees(-20));
        pose.mulPose(Axis.ZP.rotationDegrees(5));

        final Anim anim = relevant(InteractionHand.MAIN_HAND);
        // A cut swing is playing.
        final boolean cutSwing = anim != null && anim.animation != null && anim.animation.getBus("SWING") != null;
        if (startPos != null && anim != null && (clicked || cutSwing)) {
            final double[] swingRot = transformation("SWING", InteractionHand.MAIN_HAND);

            // Tilt the blade toward the click direction as seen from the current look.
            final V3 v = new V3(startPos.x, startPos.y, startPos.z).rotateYaw((float) Math.toRadians(player.getYRot() + 180)).rotatePitch((float) Math.toRadians(-player.getXRot()));
            // atan2 of the rotated click vector gives its angle in the view's x/y plane. The 80
            // degree offset sets the rest tilt.
            double angle = Math.toDegrees(Math.atan2(v.y(), v.x())) - 80;
            float oX = 0.4f;
            float oY = -1.55f;
            float oZ = 0.f;

            boolean flag = false;
            if (cutSwing) {
                // Keep the aiming tilt while the swing plays, dropping it for
                // the last 400 ms.
                angle = prevAngle;
                long time = System.currentTimeMillis() - anim.startMillis;
                // The cut swing lasts 650 ms, so the aiming tilt drops for the final 400 ms, that
                // is from 250 ms onward.
                if (anim.animation.getDuration() - time < 300 + 100) {
                    flag = true;
                }
            } else {
                prevAngle = angle;
            }

            if (!flag) {
                pose.translate(0.3f, -0.1f, 0);
                // These three steps rotate the blade about (oX, oY, oZ) rather than about the
                // origin.
                pose.translate(-oX, -oY, -oZ);
                pose.mulPose(Axis.ZP.rotationDegrees((float) -angle));
                pose.translate(oX, oY, oZ);
                pose.translate(0, -0.2f, 0);
                pose.mulPose(Axis.YP.rotationDegrees(10));
            }
            pose.mulPose(Axis.XP.rotationDegrees((float) swingRot[0]));
        }
        // Without a deploy overlay, only the transforms above are applied and nothing is drawn.
        if (anim == null || !anim.blender) {
            return;
        }
        if (depleted) {
            pose.translate(-0.1, -0.25, 0.1);
        }
        CrucibleEquipModel model = CrucibleEquipModel.get();
        final CrucibleEquipModel.Playhead head = model.playhead(deployElapsed(anim, stack, model));
        final Matrix4f swing = swingInScene(model, head);
        if (swing != null) {
            Poses.mulPose(pose, swing);
        }
        // Arm parts use the player's skin.
        Identifier skin = PlayerSkins.texture(player);
        final float partial = Frames.partialTick();
        model.walk(head, pose, (name, p) -> {
            if (name.startsWith("Guard")) {
                model.submitPart(sink, p, GUARD, name, light, overlay);
            } else if (name.equals("Hilt")) {
                model.submitPart(sink, p, HILT, name, light, overlay);
            } else if (name.equals("Blade")) {
                blade(sink, p, model, head.diffN(), partial, overlay);
            } else {
                model.submitPart(sink, p, skin, name, light, overlay);
            }
        });
    }

    /// The deploy age the first-person rig renders; a drained item is pinned
    /// at 400 ms.
    static long deployElapsed(final Anim anim, final ItemStack stack, final CrucibleEquipModel model) {
        if (ItemCrucible.getCharges(stack) == 0) {
            return 400L;
        }
        // This clamps the deploy age to the model length, so a long-held item stays on the last
        // frame.
        return Math.min(System.currentTimeMillis() - anim.wrapperStart, model.length);
    }

    /// The {@link #swing17} overlay conjugated into the Hilt bone's frame, so
    /// the swing turns about the hilt. Null when the swing is idle.
    static @Nullable Matrix4f swingInScene(final CrucibleEquipModel model, final CrucibleEquipModel.Playhead head) {
        Matrix4f w = swing17Matrix();
        if (w == null) {
            return null;
        }
        final Matrix4f hilt = model.nodeMatrix(head, "Hilt");
        if (hilt == null) {
            return null;
        }
        // hilt.mul changes the returned matrix in place. This is the Hilt frame expressed in OBJ
        // space.
        final Matrix4f n = hilt.mul(CrucibleEquipModel.OBJ_IN_HILT);
        // n * w * n⁻¹ applies the swing in the hilt's frame, so it pivots about the hilt and not
        // the item origin.
        return new Matrix4f(n).mul(w).mul(new Matrix4f(n).invert());
    }

    /// The {@link #swing17} overlay as one matrix: translation, then rotation
    /// about x, z and y. Null while it is at rest.
    private static @Nullable Matrix4f swing17Matrix() {
        final double[] r;
        final double[] t;
        if (freezeSwingMs >= 0) {
            // Harness pin: sample a fresh swing at the fixed age.
            BusAnimation pinned = swing17(freezeSwingOffset);
            r = pinned.getTimedTransformation("SWING_ROT", freezeSwingMs);
            t = pinned.getTimedTransformation("SWING_TRANS", freezeSwingMs);
        } else {
            r = transformation("SWING_ROT", InteractionHand.MAIN_HAND);
            t = transformation("SWING_TRANS", InteractionHand.MAIN_HAND);
        }
        if (r == null || t == null) {
            return null;
        }
        if (r[0] == 0 && r[1] == 0 && r[2] == 0
                && t[0] == 0 && t[1] == 0 && t[2] == 0) {
            return null;
        }
        return new Matrix4f().translate((float) t[0], (float) t[1], (float) t[2])
                .rotateX((float) Math.toRadians(r[0]))
                .rotateZ((float) Math.toRadians(r[2]))
                .rotateY((float) Math.toRadians(r[1]));
    }

    /// Fixed reference rendering of the OBJ crucible: the item transform is
    /// undone and the first-person weapon frame applied, then the swing.
    private static void renderReference17(PoseStack pose, SubmitSink sink, int light, int overlay) {
        if (obj17 == null) {
            obj17 = WavefrontObj.load(Ids.of("hbm", "models/weapons/crucible.obj"));
        }
        Matrix4f teisr = new Matrix4f()
                .translate(0.5f, 0.5f, 0.5f)
                .translate(0.070625f, 0.2f, 0.070625f)
                .rotateXYZ(0f, (float) Math.toRadians(-90.0), (float) Math.toRadians(25.0))
                .scale(0.68f)
                .translate(-0.5f, -0.5f, -0.5f);
        Matrix4f weapon = Pose17.frame(Pose17.Klass.ITEM_RENDER_WEAPON, DisplaySlot.FIRST_PERSON_RIGHT_HAND);
        // Multiplying by teisr's inverse undoes the item transform before the weapon frame is
        // applied.
        Poses.mulPose(pose, teisr.invert().mul(weapon));
        pose.translate(1.5, -0.3, 0);
        pose.scale(0.3f, 0.3f, 0.3f);
        pose.mulPose(Axis.ZP.rotationDegrees(45.0f));
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        Matrix4f w = swing17Matrix();
        if (w != null) {
            Poses.mulPose(pose, w);
        }
        WavefrontObj obj = obj17;
        sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutoutCull(HILT),
                (p, b) -> obj.renderPart("Hilt", p, b, light, overlay));
        sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutoutCull(GUARD),
                (p, b) -> obj.renderPart("GuardLeft", p, b, light, overlay));
        sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutoutCull(GUARD),
                (p, b) -> obj.renderPart("GuardRight", p, b, light, overlay));
        // The small x shift keeps the blade from z-fighting with the guard.
        pose.translate(0.005, 0, 0);
        sink.submitCustomGeometry(pose, CompatRenderTypes.flatCutout(BLADE),
                (p, b) -> obj.renderPart("Blade", p, b, 0xF000F0, overlay));
    }

    /// The first-person blade: sparks and lightning, the clipped blade, and
    /// its bloom and distortion layers.
    private static void blade(
            final SubmitSink sink,
            final PoseStack pose,
            final CrucibleEquipModel model,
            final float diffN,
            final float partial,
            final int overlay
    ) {
        Matrix4f m = new Matrix4f(pose.last().pose());
        // The eye position in the blade's local space.
        Vector4f v = new Matrix4f(m).invert().transform(new Vector4f(0, 0, 0, 1));
        V3 playerPos = new V3(v.x, v.y, v.z);
        // Snapshot: the geometry callbacks run later, when the list may have changed.
        final List<FirstPersonParticles.Particle> particles = new ArrayList<>(FirstPersonParticles.PARTICLES);
        if (!particles.isEmpty()) {
            sink.submitCustomGeometry(pose, CompatRenderTypes.plasmaGlow(GUARD), (p, b) -> {
                for (final FirstPersonParticles.Particle particle : particles) {
                    if (particle instanceof FirstPersonParticles.Spark spark) {
                        spark.render(p, b, playerPos, partial, SPARK_COLOR);
                    }
                }
            });
            final boolean cpu = lightningCpu;
            // The shader reads this matrix to place the noise displacement in blade space.
            NoiseDisplacedRenderType.localMatrix(m);
            sink.submitCustomGeometry(pose, NoiseDisplacedRenderType.of(LIGHTNING_SHADER, cpu ? NOISE_FLAT : NOISE, false),
                    (p, b) -> {
                        for (final FirstPersonParticles.Particle particle : particles) {
                            if (particle instanceof FirstPersonParticles.Lightning bolt) {
                                CrucibleLightning.render(bolt.node, playerPos, 0.0015f, bolt.shaderTime(), p, b, cpu);
                            }
                        }
                    });
            if (!isolate) {
                sink.submitCustomGeometry(pose, NoiseDisplacedRenderType.of(LIGHTNING_SHADER, cpu ? NOISE_FLAT : NOISE, true),
                        (p, b) -> {
                            for (final FirstPersonParticles.Particle particle : particles) {
                                if (particle instanceof FirstPersonParticles.Lightning bolt) {
                                    CrucibleLightning.render(bolt.node, playerPos, 0.0015f, bolt.shaderTime(), p, b, cpu);
                                }
                            }
                        });
            }
            // Spark bloom.
            if (!isolate) {
                sink.submitCustomGeometry(pose, Bloom.of(GUARD), (p, b) -> {
                    for (final FirstPersonParticles.Particle particle : particles) {
                        if (particle instanceof FirstPersonParticles.Spark spark) {
                            spark.render(p, b, playerPos, partial, SPARK_BLOOM_COLOR);
                        }
                    }
                });
            }
        }
        // The blade grows out along z as the deploy progress goes from 0.6 to 0.7.
        float d = remap(diffN, 0.6f, 0.7f, -0.7f, 0.7f);
        final float[] blade = model.model.part("Blade").vertices();
        // The blade draws at order 1 so it lands after the order-0 particle layers and before the
        // order-2 bloom and distortion.
        sink.order(1).submitCustomGeometry(pose, CompatRenderTypes.flatTranslucentCull(BLADE), (p, b) -> clippedBlade(p, b, blade, 1.0f, d, BLADE_TINT, overlay));
        // Bloom and distortion draw after the blade.
        final SubmitSink layers = sink.order(2);
        if (isolate) {
            return;
        }
        layers.submitCustomGeometry(pose, Bloom.of(BLADE_BLOOM), (p, b) -> clippedBlade(p, b, blade, 1.0f, d, -1, overlay));
        if (diffN > 0.6) {
            pose.pushPose();
            // The distortion layer is scaled slightly larger so it surrounds the blade.
            pose.scale(1.15f, 1.15f, 1.05f);
            layers.submitCustomGeometry(pose, ScreenDistortion.of(BLADE_BLOOM, NOISE),
                    (p, b) -> clippedBlade(p, b, blade, 1.05f, d, DISTORTION_AMOUNT, overlay));
            pose.popPose();
        }
    }

    private static float remap(final float num, final float min1, final float max1, final float min2, final float max2) {
        // This is a linear map with no clamp. For example, num 0.65 over 0.6..0.7 onto -0.7..0.7
        // gives 0.
        return (num - min1) / (max1 - min1) * (max2 - min2) + min2;
    }

    /// Emits the triangles of {@code tri} (8 floats per vertex) clipped by
    /// {@link #clip}, each output triangle as a degenerate quad.
    private static void clippedBlade(final PoseStack.Pose pose, final VertexConsumer b, final float[] tri, final float zScale, final float d, final int color, final int overlay) {
        // Each vertex is 8 floats, position, uv and normal, so a triangle is 24 floats. A trailing
        // partial triangle is skipped.
        for (int t = 0; t + 24 <= tri.length; t += 24) {
            final float[][] in = new float[3][];
            for (int k = 0; k < 3; k++) {
                final int o = t + k * 8;
                in[k] = new float[]{tri[o], tri[o + 1], tri[o + 2], tri[o + 3], tri[o + 4], tri[o + 5], tri[o + 6], tri[o + 7]};
            }
            final List<float[]> out = clip(in, zScale, d);
            // This fans the clipped polygon into triangles. A triangle clipped on one side gives 4
            // points and 2 triangles, and one clipped away fully gives none.
            for (int i = 1; i + 1 < out.size(); i++) {
                emit(pose, b, out.get(0), color, overlay);
                emit(pose, b, out.get(i), color, overlay);
                emit(pose, b, out.get(i + 1), color, overlay);
                // Repeating the last vertex pads each triangle to a quad, which suits a quad-based
                // vertex format.
                emit(pose, b, out.get(i + 1), color, overlay); // degenerate quad pad
            }
        }
    }

    /// Sutherland-Hodgman clip keeping {@code z*zScale + d >= 0}.
    private static List<float[]> clip(final float[][] poly, final float zScale, final float d) {
        final List<float[]> out = new ArrayList<>(4);
        for (int i = 0; i < poly.length; i++) {
            final float[] a = poly[i];
            final float[] b = poly[(i + 1) % poly.length];
            final float da = a[2] * zScale + d;
            final float db = b[2] * zScale + d;
            if (da >= 0) {
                out.add(a);
            }
            // This adds the crossing point only when the edge crosses the plane. da - db is
            // nonzero here because the signs differ.
            if ((da >= 0) != (db >= 0)) {
                final float s = da / (da - db);
                final float[] c = new float[8];
                for (int k = 0; k < 8; k++) {
                    c[k] = a[k] + (b[k] - a[k]) * s;
                }
                out.add(c);
            }
        }
        return out;
    }

    /// One full-bright vertex: position, uv, normal.
    private static void emit(final PoseStack.Pose pose, final VertexConsumer b, final float[] v, final int color, final int overlay) {
        Vertexes.vertex(b, pose, v[0], v[1], v[2], color, v[3], v[4], overlay, 0xF000F0, v[5], v[6], v[7]);
    }

    /// Bolts of other players holding a charged crucible, by entity id.
    private static final Map<Integer, List<FirstPersonParticles.Lightning>> OTHER_BOLTS = new HashMap<>();
    /// Next free local-matrix slot for third-person lightning; slots stay below 16.
    private static int nextSlot = 1;
    static int thirdPersonDraws;
    static int thirdPersonBoltDraws;
    /// The Blade node's transform in the OBJ frame at rest; cached until the
    /// model reloads.
    private static @Nullable Matrix4f bladeNodeInObj;

    private static Matrix4f bladeNodeInObj() {
        if (bladeNodeInObj == null) {
            CrucibleEquipModel model = CrucibleEquipModel.get();
            CrucibleEquipModel.Playhead head = model.playhead(0);
            Matrix4f hilt = model.nodeMatrix(head, "Hilt");
            Matrix4f blade = model.nodeMatrix(head, "Blade");
            bladeNodeInObj = hilt == null || blade == null
                    ? new Matrix4f()
                    : new Matrix4f(CrucibleEquipModel.OBJ_IN_HILT).invert().mul(hilt.invert()).mul(blade);
        }
        return bladeNodeInObj;
    }

    /// Drops the caches derived from the equip model.
    static void resetModelCaches() {
        bladeNodeInObj = null;
    }

    private static void tickOtherBolts(Minecraft mc) {
        if (mc.level == null) {
            OTHER_BOLTS.clear();
            return;
        }
        final Set<Integer> present = new HashSet<>();
        RandomSource rand = mc.level.getRandom();
        for (Player other : mc.level.players()) {
            if (other == mc.player) {
                continue;
            }
            ItemStack held = other.getMainHandItem();
            if (!(held.getItem() instanceof ItemCrucible) || ItemCrucible.getCharges(held) <= 0) {
                continue;
            }
            present.add(other.getId());
            // The list is created even while frozen, so the player shows in the query count but no
            // new bolts spawn or age.
            List<FirstPersonParticles.Lightning> bolts = OTHER_BOLTS.computeIfAbsent(other.getId(), id -> new ArrayList<>());
            if (FirstPersonParticles.frozen) {
                continue;
            }
            // Same spawn rate and range as the local player's bolts.
            if (rand.nextInt(20) == 0) {
                bolts.add(new FirstPersonParticles.Lightning(
                        mc.level.getGameTime(), rand,
                        0.0, (rand.nextFloat() - 0.5f) * 0.2f, 0.7f - rand.nextFloat() * 0.25f).lifetime(10));
            }
            bolts.removeIf(bolt -> {
                bolt.tick();
                return !bolt.alive;
            });
        }
        // Players who left or lost their charge are dropped along with their bolts.
        OTHER_BOLTS.keySet().retainAll(present);
    }

    /// Whether a held item gets the third-person effects: a charged crucible
    /// in a player's main hand.
    public static boolean thirdPersonEffects(final ItemStack stack, @Nullable final LivingEntity owner, final boolean mainHand) {
        return owner instanceof Player && mainHand
                && stack.getItem() instanceof ItemCrucible && ItemCrucible.getCharges(stack) > 0;
    }

    public static void renderThirdPerson(
            final LivingEntity owner, final PoseStack pose, final SubmitSink sink, final int overlay, final WavefrontObj crucible
    ) {
        final Minecraft mc = Minecraft.getInstance();
        final boolean local = owner == mc.player;
        // Other players always draw the blade fully deployed with distortion, since only the local
        // player has a deploy clock.
        float diffN = 1.0f;
        final List<FirstPersonParticles.Lightning> bolts = new ArrayList<>();
        if (local) {
            // The local player shares the first-person deploy progress and bolts.
            final Anim w = relevant(InteractionHand.MAIN_HAND);
            if (w != null && w.blender) {
                diffN = CrucibleEquipModel.get().playhead(System.currentTimeMillis() - w.wrapperStart).diffN();
            }
            for (final FirstPersonParticles.Particle p : FirstPersonParticles.PARTICLES) {
                if (p instanceof FirstPersonParticles.Lightning bolt) {
                    bolts.add(bolt);
                }
            }
        } else {
            final List<FirstPersonParticles.Lightning> list = OTHER_BOLTS.get(owner.getId());
            if (list != null) {
                bolts.addAll(list);
            }
        }
        thirdPersonDraws++;
        // Lightning is drawn in the blade node's frame.
        pose.pushPose();
        Poses.mulPose(pose, bladeNodeInObj());
        if (!bolts.isEmpty() && nextSlot < 16) {
            final int slot = nextSlot++;
            final Matrix4f m = new Matrix4f(pose.last().pose());
            final Vector4f v = new Matrix4f(m).invert().transform(new Vector4f(0, 0, 0, 1));
            final V3 eyePos = new V3(v.x, v.y, v.z);
            NoiseDisplacedRenderType.localMatrix(slot, m);
            final boolean cpu = lightningCpu;
            final SubmitSink.CustomGeometry draw = (p, buffer) -> {
                for (final FirstPersonParticles.Lightning bolt : bolts) {
                    CrucibleLightning.render(bolt.thirdPersonNode, eyePos, 0.0015f, bolt.shaderTime(), p, buffer, cpu);
                }
            };
            final Identifier noise = cpu ? NOISE_FLAT : NOISE;
            sink.submitCustomGeometry(pose, NoiseDisplacedRenderType.of(LIGHTNING_SHADER, noise, false, slot), draw);
            if (!isolate) {
                sink.submitCustomGeometry(pose, NoiseDisplacedRenderType.of(LIGHTNING_SHADER, noise, true, slot), draw);
            }
            thirdPersonBoltDraws += bolts.size();
        }
        // This reads diffN before the pop, but the flag alone decides whether the distortion layer
        // draws.
        boolean distort = diffN > 0.6f;
        pose.popPose();
        sink.order(1).submitCustomGeometry(pose, CompatRenderTypes.flatTranslucentCull(BLADE), (p, b) -> crucible.renderPart("Blade", p, b, 0xF000F0, overlay, BLADE_TINT));
        // Bloom and distortion draw after the blade, as in blade().
        final SubmitSink layers = sink.order(2);
        layers.submitCustomGeometry(pose, Bloom.of(BLADE_BLOOM), (p, b) -> crucible.renderPart("Blade", p, b, 0xF000F0, overlay, -1));
        if (distort) {
            pose.pushPose();
            // Scale about the blade node.
            final Matrix4f node = bladeNodeInObj();
            // Applying node * S * node⁻¹ scales about the blade node's origin instead of the OBJ
            // origin.
            Poses.mulPose(pose, new Matrix4f(node).scale(1.15f, 1.15f, 1.05f).mul(new Matrix4f(node).invert()));
            layers.submitCustomGeometry(pose, ScreenDistortion.of(BLADE_BLOOM, NOISE),
                    (p, b) -> crucible.renderPart("Blade", p, b, 0xF000F0, overlay, DISTORTION_AMOUNT));
            pose.popPose();
        }
    }

    /// Client handler for the block dust burst: block particles with gaussian
    /// motion, a 0.2 upward kick and a 50-99 tick lifetime.
    private static void blockDustBurst(final Level level, final double x, final double y, final double z, final CompoundTag data) {
        if (!(level instanceof ClientLevel)) {
            return;
        }
        double motion = Tags.getDoubleOr(data, "motion", 0);
        int count = Tags.getIntOr(data, "count", 0);
        // A missing id gives whatever the registry returns for that index.
        Block block = BuiltInRegistries.BLOCK.byId(Tags.getIntOr(data, "block", 0));
        BlockParticleOption option = new BlockParticleOption(ParticleTypes.BLOCK, block.defaultBlockState());
        RandomSource rand = level.getRandom();
        for (int i = 0; i < count; i++) {
            double mX = rand.nextGaussian() * motion;
            double mY = rand.nextGaussian() * motion;
            double mZ = rand.nextGaussian() * motion;
            Particle particle = Minecraft.getInstance().particleEngine.createParticle(option, x, y, z, mX, mY + 0.2, mZ);
            // One failed creation ends the whole burst, since later attempts would use the same
            // option.
            if (particle == null) {
                return;
            }
            // The motion is set again after creation because the particle may alter the speed it
            // was built with.
            particle.setParticleSpeed(mX, mY + 0.2, mZ);
            particle.setLifetime(50 + rand.nextInt(50));
        }
    }
}
