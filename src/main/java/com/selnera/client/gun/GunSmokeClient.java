/*
 * Runs a development-only visual test of gun items, driven entirely from client end-of-tick
 * callbacks through a stage machine. It first audits gun item resources, then opens an ammo bag
 * and works a weapon table through real use and click packets. After that, for each case it
 * selects a gun, reloads, fires, waits for smoke and aims, queuing screenshots along the way.
 * Inventory, block and player changes run on the integrated server through queueServerMutation,
 * which allows one pending task at a time and reports back through volatile flags that the tick
 * polls. Every abort or timeout goes through beginRestore, which restores the server snapshot, and
 * finishRestore then resets the camera and FOV and makes the next tick stop the client.
 */
package com.selnera.client.gun;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnera.Constants;
import com.selnera.blocks.machine.ModWeaponTableBlocks;
import com.selnera.client.HbmKeybindsClient;
import com.selnera.client.render.weapon.WeaponRenderers;
import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.entity.projectile.EntityBulletBeamBase;
import com.selnera.inventory.ModGunSupportMenus;
import com.selnera.inventory.container.ContainerWeaponTable;
import com.selnera.inventory.container.MenuItemBox;
import com.selnera.items.ModGunItems;
import com.selnera.items.ModGunSupportItems;
import com.selnera.items.ModWeaponModItems;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.factory.GunFactory;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;
import com.selnera.util.GameTime;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.ContainerClicks;
import dev.golem.core.client.MouseInput;
import dev.golem.core.data.Inventories;
import dev.golem.core.platform.Platform;
import dev.golem.core.world.Compat;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * All state is static and shared between the client tick, the render hook and tasks running on the
 * server thread; the private constructor keeps the class from being instantiated.
 */
public final class GunSmokeClient {
    /**
     * Read once when the class loads; Boolean.getBoolean is true only when the system property is
     * set to "true" (ignoring case), and when false, register and noteMuzzleSubmission return at
     * once.
     */
    private static final boolean ENABLED = Boolean.getBoolean("hbm.gunSmokeTest");
    /**
     * Counted in client ticks, which is one minute at the normal 20 ticks per second; it bounds
     * both the whole run through ticks and the restore wait through stageTicks.
     */
    private static final int TIMEOUT_TICKS = 1200;
    /**
     * Number of consecutive rendered frames grabbed after a confirmed shot; render consumes one
     * per call, so 6 yields frames 0 through 5.
     */
    private static final int FIRING_CAPTURE_FRAMES = 6;
    /**
     * Each case holds a log name, a gun item path and an ammo item path in the "hbm" namespace,
     * which fixtureStack resolves; list order is test order through caseIndex.
     */
    private static final List<Case> CASES = List.of(
            new Case("g3", "gun_g3", "ammo_standard_r556_sp"),
            new Case("uzi", "gun_uzi", "ammo_standard_p9_sp"),
            new Case("akimbo", "gun_uzi_akimbo", "ammo_standard_p9_sp"),
            new Case("shotgun", "gun_autoshotgun", "ammo_standard_g12"),
            new Case("laser", "gun_laser_pistol", "ammo_standard_capacitor"));

    private static boolean registered;
    /**
     * started is set once the server snapshot task is queued, restored is set once by
     * finishRestore, and shutdownPending makes the following tick stop the client.
     */
    private static boolean started, restored, shutdownPending;
    /**
     * Volatile because they are written inside tasks that run on the server thread and read by the
     * client tick.
     */
    private static volatile boolean serverReady, serverMutationPending, restoreComplete, restoreQueued, restoreRequested;
    private static volatile @Nullable String serverFailure;
    /**
     * ticks counts ticks since the run started and feeds the overall timeout; stageTicks is reset
     * to 0 on every stage change; caseIndex selects the entry of CASES.
     */
    private static int ticks, stageTicks, caseIndex;
    private static Stage stage = Stage.WAITING;
    /**
     * Baselines taken at the moment fire is pressed; FIRE_PRESS compares the live shot stamp, ammo
     * and projectile count against them.
     */
    private static long observedShot;
    private static int observedAmmo, observedProjectileCount;
    /**
     * Client entity ids that existed before the run, so trackFixtureProjectiles counts only
     * projectiles that appear afterwards.
     */
    private static Set<Integer> fixtureEntities = Set.of();
    /**
     * Server-side projectile UUIDs present at snapshot time; the final cleanup never discards
     * these unless the client also saw them appear during the run.
     */
    private static final Set<UUID> baselineProjectileUuids = new HashSet<>();
    /**
     * UUIDs of projectiles the client saw appear during the run; the set only grows, and both
     * FIRE_PRESS and the final cleanup read it.
     */
    private static final Set<UUID> fixtureProjectileUuids = new HashSet<>();
    /**
     * Holds "case|state" while a screenshot is pending; render splits it on the first pipe and
     * clears it when pendingCaptureFrames runs out.
     */
    private static @Nullable String pendingCapture;
    private static int pendingCaptureFrames, pendingCaptureIndex;

    /**
     * client is refreshed on every tick; server and serverPlayer are set by startServerFixture and
     * its snapshot task and are needed for any server-side restore.
     */
    private static @Nullable Minecraft client;
    private static @Nullable MinecraftServer server;
    private static @Nullable ServerPlayer serverPlayer;
    /**
     * Taken on the server thread before any slot is changed; beginRestore restores inventory only
     * when this is non-null.
     */
    private static Inventories.@Nullable PlayerSnapshot originalInventory;
    private static @Nullable CameraType previousCamera;
    private static @Nullable Integer previousFov;
    /**
     * First filled from the client by saveState, then overwritten with the server player's values
     * by the snapshot task; the final cleanup teleports back to them.
     */
    private static @Nullable Double previousX, previousY, previousZ;
    private static @Nullable Float previousYaw, previousPitch;

    /**
     * tablePos comes from findTablePosition, and tableOriginalState is the state found there
     * before placement.
     */
    private static @Nullable BlockPos tablePos;
    private static @Nullable BlockState tableOriginalState;
    /**
     * True from the table placement until its restoration, so the block is put back at most once,
     * whether by TABLE_CLOSE or by the final cleanup.
     */
    private static boolean tablePlaced;
    private GunSmokeClient() { }

    /**
     * Can be called repeatedly without harm; it hooks the tick only once, and only in a
     * development environment with the property set.
     */
    public static void register() {
        if (!ENABLED || !Platform.isDevelopment() || registered) return;
        registered = true;

        ClientTicks.onEndTick(GunSmokeClient::tick);
    }

    public static boolean enabled() {
        return ENABLED;
    }

    /**
     * Starts restoration when a run is in progress; ignored before the run starts or after it has
     * finished.
     */
    public static void onDisconnect() {
        if (!ENABLED || !started || restored) return;

        beginRestore();
    }

    /**
     * Steps the whole test once per client tick; the early returns run in priority order:
     * shutdown, finished, overall timeout, restore polling, server failure, missing world,
     * overlay, first-tick start, menu stages and then gun stages.
     */
    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        client = mc;
        // finishRestore only sets this flag, so the client is stopped on the tick after cleanup
        // rather than during it.
        if (shutdownPending) {
            mc.stop();
            return;
        }

        if (restored) return;

        // ++ticks is evaluated only once started; RESTORE_WAIT is excluded so restoration gets its
        // own TIMEOUT_TICKS budget through stageTicks.
        if (started && ++ticks > TIMEOUT_TICKS && stage != Stage.RESTORE_WAIT) {
            Constants.LOG.error("[GUN-SMOKE] timed out at case={} stage={}", caseIndex, stage);
            beginRestore();
            return;
        }

        // Polls the restore task: a verified restore or a reported failure both finish; if nothing
        // is pending and no restore was queued, the restore is retried; otherwise it gives up
        // after TIMEOUT_TICKS.
        if (stage == Stage.RESTORE_WAIT) {
            if (restoreComplete) {
                finishRestore();
            } else if (serverFailure != null) {
                Constants.LOG.error("[GUN-SMOKE] inventory restoration unavailable: {}", serverFailure);
                finishRestore();
            } else if (!serverMutationPending && !restoreQueued) {
                beginRestore();
            } else if (++stageTicks > TIMEOUT_TICKS) {
                Constants.LOG.error("[GUN-SMOKE] inventory restoration did not complete; restoring client state only");
                finishRestore();
            }
            return;
        }

        // A failure from any non-restore server task aborts the run; beginRestore clears this
        // field before queuing the restore, so the earlier failure is not read as a restore
        // failure.
        if (serverFailure != null) {
            Constants.LOG.error("[GUN-SMOKE] server fixture failed: {}", serverFailure);
            beginRestore();
            return;
        }

        if (mc.player == null || mc.level == null) {
            if (started) beginRestore();
            return;
        }
        // Waits while an overlay such as a loading screen is shown, without counting it as a
        // failure.
        if (mc.getOverlay() != null) return;

        // First tick with a world: client state is saved before the audit, so an audit failure can
        // go straight to finishRestore, since nothing on the server has changed yet.
        if (!started) {
            saveState(mc);
            if (!logGunResources(mc)) {
                Constants.LOG.error("[GUN-SMOKE] refusing visual run because the 70-gun resource audit failed");
                finishRestore();
                return;
            }
            fixtureEntities = entityIds(mc);
            // Returns false only when there is no integrated server, after it has already called
            // finishRestore.
            if (!startServerFixture(mc)) return;
            started = true;
            stage = Stage.BAG_USE;
            stageTicks = 0;
            return;
        }

        // Runs on every tick before the menu stages, so projectiles that appear during any stage
        // are recorded.
        trackFixtureProjectiles(mc);
        // Menu stages consume the tick; runMenuFixture returns false only outside them, letting
        // the gun stages run.
        if (runMenuFixture(mc)) return;

        // Any open screen pauses the gun stages.
        if (mc.screen != null) return;

        if (stage == Stage.COMMANDS) {
            if (!serverReady || serverMutationPending) return;
            // selectingCase queues the server-side swap and returns false until the client sees
            // the case's gun in the main hand on a later tick.
            if (!selectingCase(mc)) return;

            ItemStack readyStack = mc.player.getMainHandItem();
            // Reload is pressed only when the gun is idle, so an earlier action does not overlap;
            // otherwise COMMANDS simply repeats next tick.
            if (readyStack.getItem() instanceof ItemGunBaseNT && ItemGunBaseNT.getState(readyStack, 0) == ItemGunBaseNT.GunState.IDLE) {
                stage = Stage.RELOAD_PRESS;
                stageTicks = 0;
                press(HbmKeybindsClient.reloadKey);
            }
            return;
        }

        // Every gun stage rechecks the held item; if it no longer matches, the selection is queued
        // again and the stage waits.
        if (!selectingCase(mc)) return;

        ItemStack stack = mc.player.getMainHandItem();
        if (!(stack.getItem() instanceof ItemGunBaseNT gun)) return;

        // Incremented before the switch, so the first tick spent in a stage sees 1.
        stageTicks++;
        switch (stage) {
            case RELOAD_PRESS -> {
                // The reload key stays down from the press until stageTicks reaches 2.
                if (stageTicks >= 2) {
                    release(HbmKeybindsClient.reloadKey);
                    stage = Stage.RELOAD_WAIT;
                    stageTicks = 0;
                }
            }
            case RELOAD_WAIT -> {
                // Waits for a non-empty primary magazine with the gun idle; there is no stage
                // limit here, only the overall TIMEOUT_TICKS.
                if (gun.getPrimaryMagazine(stack, 0) != null && gun.getPrimaryMagazine(stack, 0).getAmount(stack, null) > 0 && ItemGunBaseNT.getState(stack, 0) == ItemGunBaseNT.GunState.IDLE) {
                    capture(mc, "rest");

                    stage = Stage.FIRE_PRESS;
                    stageTicks = 0;
                    // Records the main-hand shot stamp, magazine count and projectile count, then
                    // presses attack; FIRE_PRESS compares against these.
                    observedShot = gun.lastShotByHand[InteractionHand.MAIN_HAND.ordinal()][0];
                    observedAmmo = gun.getPrimaryMagazine(stack, 0).getAmount(stack, null);
                    observedProjectileCount = fixtureProjectileUuids.size();
                    press(mc.options.keyAttack);
                }
            }
            case FIRE_PRESS -> {
                // -1 stands for no magazine, which makes ammoPositive false.
                int ammo = gun.getPrimaryMagazine(stack, 0) == null ? -1 : gun.getPrimaryMagazine(stack, 0).getAmount(stack, null);
                // For example, observedAmmo 30 and ammo 29 gives true; entityPositive is true once
                // a new projectile UUID has been recorded since the baseline.
                boolean ammoPositive = observedAmmo >= 0 && ammo >= 0 && ammo < observedAmmo;
                boolean entityPositive = fixtureProjectileUuids.size() > observedProjectileCount;
                long shot = gun.lastShotByHand[InteractionHand.MAIN_HAND.ordinal()][0];
                // Both a changed shot stamp and at least one kind of evidence are required; with
                // neither within 20 ticks, the whole run aborts, not just this case.
                if (shot != observedShot && (ammoPositive || entityPositive)) {
                    observedShot = shot;
                    Constants.LOG.info("[GUN-SMOKE] server fire confirmed case={} item={} shotStamp={} ammo={} evidence={}", current().name, current().gun, observedShot, ammo, ammoPositive && entityPositive ? "ammo+entity" : ammoPositive ? "ammo" : "entity");
                    // The burst is queued before attack is released, so the first frame is grabbed
                    // while firing is still in progress.
                    captureBurst(mc, "firing", FIRING_CAPTURE_FRAMES);
                    release(mc.options.keyAttack);
                    stage = Stage.SMOKE_WAIT;
                    stageTicks = 0;
                } else if (stageTicks >= 20) {
                    Constants.LOG.error("[GUN-SMOKE] no server fire confirmation for case={} item={}; no screenshots claimed", current().name, current().gun);
                    beginRestore();
                }
            }
            case SMOKE_WAIT -> {
                // After 6 ticks, smoke is captured only when the gun's config defines main-hand
                // smoke nodes; otherwise the case moves on without a smoke shot.
                if (stageTicks >= 6) {
                    if (!gun.getConfig(stack, 0).getSmokeNodes(InteractionHand.MAIN_HAND).isEmpty()) {
                        Constants.LOG.info("[GUN-SMOKE] smoke confirmed case={} nodes={}", current().name, gun.getConfig(stack, 0).getSmokeNodes(InteractionHand.MAIN_HAND).size());
                        capture(mc, "smoke");
                    } else {
                        Constants.LOG.info("[GUN-SMOKE] case={} has no source smoke layer; no smoke capture claimed", current().name);
                    }
                    stage = Stage.ADS_PRESS;
                    stageTicks = 0;
                    // Guns with no tertiary press or release handler skip the ADS stages and go
                    // straight to the next case.
                    if (supportsAiming(gun, stack)) {
                        press(HbmKeybindsClient.gunTertiaryKey);
                    } else {
                        Constants.LOG.info("[GUN-SMOKE] case={} has no source ADS handler; no ADS capture claimed", current().name);
                        nextCase(mc);
                    }
                }
            }
            case ADS_PRESS -> {
                if (stageTicks >= 2) {
                    release(HbmKeybindsClient.gunTertiaryKey);
                    stage = Stage.ADS_WAIT;
                    stageTicks = 0;
                }
            }
            case ADS_WAIT -> {
                // aimingProgress is a static field on ItemGunBaseNT; the ADS shot waits until it
                // reaches 1. A 20-tick timeout moves on to the next case instead of aborting.
                if (ItemGunBaseNT.getIsAiming(stack) && ItemGunBaseNT.aimingProgress >= 1F) {
                    capture(mc, "ads");
                    nextCase(mc);
                } else if (stageTicks >= 20) {
                    Constants.LOG.error("[GUN-SMOKE] no server ADS confirmation for case={}; no ADS screenshot claimed", current().name);
                    nextCase(mc);
                }
            }
        }

    }

    /**
     * Saves client camera, FOV, position and rotation before the run changes them; finishRestore
     * puts back only the camera and FOV, and position and rotation go through the server teleport.
     */
    private static void saveState(Minecraft mc) {
        previousCamera = mc.options.getCameraType();
        previousFov = mc.options.fov().get();
        previousX = mc.player.getX();
        previousY = mc.player.getY();
        previousZ = mc.player.getZ();
        previousYaw = mc.player.getYRot();
        previousPitch = mc.player.getXRot();

        // Forced for the run; finishRestore puts the saved camera and FOV back.
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.options.fov().set(90);
    }

    /**
     * Returns true as soon as the snapshot task is queued; the task runs later on the server
     * thread and signals completion through serverReady, which BAG_USE waits for.
     */
    private static boolean startServerFixture(Minecraft mc) {
        var singleplayerServer = mc.getSingleplayerServer();
        if (singleplayerServer == null) {
            Constants.LOG.error("[GUN-SMOKE] aborting: this fixture requires an integrated singleplayer server");
            finishRestore();
            return false;
        }

        server = singleplayerServer;
        UUID playerId = mc.player.getUUID();
        // The inventory snapshot is taken before any slot changes, so the restore returns the
        // original items.
        queueServerMutation("snapshot and initialize", actual -> {
            serverPlayer = actual;
            originalInventory = Inventories.snapshot(actual);

            previousX = actual.getX();
            previousY = actual.getY();
            previousZ = actual.getZ();
            previousYaw = actual.getYRot();
            previousPitch = actual.getXRot();

            ServerLevel level = actual.level();
            // A missing table position throws, which the queue records as serverFailure and the
            // next tick turns into an abort.
            tablePos = findTablePosition(level, actual.blockPosition());
            tableOriginalState = tablePos == null ? null : level.getBlockState(tablePos);
            if (tablePos == null || tableOriginalState == null) {
                throw new IllegalStateException("no empty table fixture position near player");
            }

            // Projectiles that already exist are remembered so the final cleanup leaves them in
            // place.
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof EntityBulletBaseMK4 || entity instanceof EntityBulletBeamBase) baselineProjectileUuids.add(entity.getUUID());
            }

            // Slot 0 is selected and holds a fresh ammo bag, and slot 1 is emptied, so BAG_USE
            // uses the bag from the main hand.
            Compat.setSelectedSlot(actual, 0);
            actual.getInventory().setItem(0, new ItemStack(ModGunSupportItems.ammo_bag.get()));
            actual.getInventory().setItem(1, ItemStack.EMPTY);
            // If beginRestore ran before this task, it found no snapshot and finished without a
            // server restore, so the task undoes its own slot changes here and never sets
            // serverReady.
            if (restoreRequested) {
                if (!Inventories.restore(actual, originalInventory)) throw new IllegalStateException("inventory component/slot verification failed after early abort");
                syncInventory(actual);
                restoreComplete = true;
                Constants.LOG.info("[GUN-SMOKE] inventory restoration verified after early abort slots={} selected={}", originalInventory.slots().size(), originalInventory.selectedSlot());
                return;
            }
            syncInventory(actual);
            serverReady = true;
            Constants.LOG.info("[GUN-SMOKE] inventory snapshot captured slots={} selected={}", originalInventory.slots().size(), originalInventory.selectedSlot());
        }, playerId);
        return true;
    }

    /**
     * Searches square rings around the origin at the same height, from radius 2 out to 6; only
     * cells whose Chebyshev distance equals the radius are tested, so a ring holds 8 × radius
     * cells (16 at radius 2). Returns the first air cell without a block entity, or null.
     */
    private static @Nullable BlockPos findTablePosition(ServerLevel level, BlockPos origin) {
        for (int radius = 2; radius <= 6; radius++) {
            for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                BlockPos candidate = origin.offset(dx, 0, dz);
                if (level.getBlockState(candidate).isAir() && level.getBlockEntity(candidate) == null) return candidate;
            }
        }
        return null;
    }

    /**
     * Handles the ammo-bag and weapon-table stages and returns true to consume the tick while in
     * one of them; each wait stage has its own tick limit that leads to failMenu.
     */
    private static boolean runMenuFixture(Minecraft mc) {
        return switch (stage) {
            case BAG_USE -> {
                // Waits for the snapshot task and any pending mutation; yielding true still keeps
                // the gun stages from running.
                if (!serverReady || serverMutationPending || mc.screen != null) yield true;
                // stageTicks is 0 on entry, so the bag is used on the first eligible tick through
                // the normal use-item path.
                if (++stageTicks == 1) {
                    mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
                    stage = Stage.BAG_WAIT;
                    stageTicks = 0;
                }
                yield true;
            }
            case BAG_WAIT -> {
                // Requires both an open screen and a container menu of the ammo bag type;
                // otherwise it fails after 40 ticks.
                if (mc.screen != null && mc.player.containerMenu instanceof MenuItemBox menu && menu.getType() == ModGunSupportMenus.AMMO_BAG.get()) {
                    capture(mc, "ammo_bag");
                    stage = Stage.BAG_CLOSE;
                    stageTicks = 0;
                } else if (++stageTicks > 40) failMenu("ammo bag did not open through the use-item packet");
                yield true;
            }
            case BAG_CLOSE -> {
                // Closes only when stageTicks reaches 2, so the screen stays open for the tick
                // after the capture was queued.
                if (++stageTicks == 2 && mc.screen != null) mc.player.closeContainer();
                if (mc.screen == null && !serverMutationPending) {
                    // Once the screen is closed, the table block is placed and slots 0 and 1 are
                    // cleared on the server; tablePlaced is set there and read by the next stage.
                    queueServerMutation("place weapon table fixture", actual -> {
                        ServerLevel level = actual.level();
                        level.setBlock(tablePos, ModWeaponTableBlocks.MACHINE_WEAPON_TABLE.get().defaultBlockState(), Block.UPDATE_ALL);
                        tablePlaced = true;
                        actual.getInventory().setItem(0, ItemStack.EMPTY);
                        actual.getInventory().setItem(1, ItemStack.EMPTY);
                        syncInventory(actual);
                        Constants.LOG.info("[GUN-SMOKE] weapon table fixture placed pos={} original={}", tablePos, tableOriginalState);
                    }, actualPlayerId());
                    stage = Stage.TABLE_SETUP_WAIT;
                    stageTicks = 0;
                }
                yield true;
            }
            case TABLE_SETUP_WAIT -> {
                if (!serverMutationPending && tablePlaced) {
                    stage = Stage.TABLE_USE;
                    stageTicks = 0;
                } else if (++stageTicks > 80) failMenu("weapon table fixture placement did not complete");
                yield true;
            }
            case TABLE_USE -> {
                if (serverMutationPending || mc.screen != null || tablePos == null) yield true;
                // Uses the table's top face at the block centre, the same way a player click
                // would.
                if (++stageTicks == 1) {
                    Vec3 hit = Vec3.atCenterOf(tablePos);
                    mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, Direction.UP, tablePos, false));
                    stage = Stage.TABLE_WAIT;
                    stageTicks = 0;
                }
                yield true;
            }
            case TABLE_WAIT -> {
                if (mc.screen != null && mc.player.containerMenu instanceof ContainerWeaponTable) {
                    stage = Stage.TABLE_POPULATE;
                    stageTicks = 0;
                } else if (++stageTicks > 40) failMenu("weapon table did not open through the use-block packet");
                yield true;
            }
            case TABLE_POPULATE -> {
                if (serverMutationPending) yield true;
                // Queued only when nothing is pending: the revolver goes into slot 0 and a
                // FIRERATE test mod into slot 1.
                queueServerMutation("populate weapon table UI fixture", actual -> {
                    actual.getInventory().setItem(0, new ItemStack(ModGunItems.gun_light_revolver_dani.get()));
                    actual.getInventory().setItem(1, ModWeaponModItems.weapon_mod_test.stack(GunFactory.EnumModTest.FIRERATE));
                    syncInventory(actual);
                }, actualPlayerId());
                stage = Stage.TABLE_POPULATE_WAIT;
                stageTicks = 0;
                yield true;
            }
            case TABLE_POPULATE_WAIT -> {
                // Waits until menu slots 35 and 36 both hold items, then picks up slot 35 and
                // drops it into slot 7; TABLE_GUN_WAIT checks that slot 7 now holds the revolver.
                if (mc.screen != null && mc.player.containerMenu instanceof ContainerWeaponTable menu
                        && menu.getSlot(35).hasItem() && menu.getSlot(36).hasItem()) {
                    ContainerClicks.send(mc.gameMode, menu.containerId, 35, 0, ContainerClicks.Action.PICKUP, mc.player);
                    ContainerClicks.send(mc.gameMode, menu.containerId, 7, 0, ContainerClicks.Action.PICKUP, mc.player);
                    stage = Stage.TABLE_GUN_WAIT;
                    stageTicks = 0;
                } else if (++stageTicks > 80) failMenu("weapon table UI fixture inventory did not synchronize");
                yield true;
            }
            case TABLE_GUN_WAIT -> {
                if (mc.player.containerMenu instanceof ContainerWeaponTable menu
                        && menu.getSlot(7).getItem().is(ModGunItems.gun_light_revolver_dani.get())) {
                    // Sends button 1, which TABLE_CONFIG_WAIT expects to see as configIndex 1.
                    mc.gameMode.handleInventoryButtonClick(menu.containerId, 1);
                    stage = Stage.TABLE_CONFIG_WAIT;
                    stageTicks = 0;
                } else if (++stageTicks > 40) failMenu("weapon table gun pickup packet did not arrive");
                yield true;
            }
            case TABLE_CONFIG_WAIT -> {
                if (mc.player.containerMenu instanceof ContainerWeaponTable menu && menu.configIndex() == 1) {
                    // Moves the item in slot 36 into slot 0; TABLE_MOD_WAIT checks that slot 0
                    // holds a recognised test-mod type.
                    ContainerClicks.send(mc.gameMode, menu.containerId, 36, 0, ContainerClicks.Action.PICKUP, mc.player);
                    ContainerClicks.send(mc.gameMode, menu.containerId, 0, 0, ContainerClicks.Action.PICKUP, mc.player);
                    stage = Stage.TABLE_MOD_WAIT;
                    stageTicks = 0;
                } else if (++stageTicks > 40) failMenu("weapon table configuration button packet did not synchronize");
                yield true;
            }
            case TABLE_MOD_WAIT -> {
                if (mc.player.containerMenu instanceof ContainerWeaponTable menu
                        && ModWeaponModItems.weapon_mod_test.typeOf(menu.getSlot(0).getItem()) != null) {
                    capture(mc, "weapon_table");
                    // The screenshot is queued before the quick-move so it shows the gun with its
                    // mod in place.
                    ContainerClicks.send(mc.gameMode, menu.containerId, 7, 0, ContainerClicks.Action.QUICK_MOVE, mc.player);
                    stage = Stage.TABLE_EXTRACT_WAIT;
                    stageTicks = 0;
                } else if (++stageTicks > 40) failMenu("weapon table modifier pickup packet did not arrive");
                yield true;
            }
            case TABLE_EXTRACT_WAIT -> {
                // Slot 7 must be empty and the configured revolver must be in the client inventory
                // before the server is asked to confirm it.
                if (mc.player.containerMenu instanceof ContainerWeaponTable menu && menu.getSlot(7).getItem().isEmpty()
                        && findConfiguredGun(mc.player) != null) {
                    // Repeats the check on the server; a missing upgrade throws, which becomes
                    // serverFailure and aborts on the next tick.
                    queueServerMutation("verify weapon table outgoing gun", actual -> {
                        ItemStack outgoing = findConfiguredGun(actual);
                        if (outgoing == null || !XWeaponModManager.hasUpgrade(outgoing, 1, 0))
                            throw new IllegalStateException("outgoing gun lost config-1 FIRERATE modifier");
                        Constants.LOG.info("[GUN-SMOKE] weapon table UI verified outgoing gun preserves config=1 modifier=0");
                    }, actualPlayerId());
                    stage = Stage.TABLE_CLOSE;
                    stageTicks = 0;
                } else if (++stageTicks > 80) failMenu("weapon table quick-move did not preserve the configured gun");
                yield true;
            }
            case TABLE_CLOSE -> {
                if (++stageTicks == 2 && mc.screen != null) mc.player.closeContainer();
                if (mc.screen == null && !serverMutationPending) {
                    // Puts back the original block and throws unless the state matches afterwards;
                    // the final cleanup covers the case where the run aborts before this.
                    queueServerMutation("restore weapon table block", actual -> {
                        ServerLevel level = actual.level();
                        if (tablePlaced) {
                            level.setBlock(tablePos, tableOriginalState, Block.UPDATE_ALL);
                            tablePlaced = false;
                        }
                        if (!level.getBlockState(tablePos).equals(tableOriginalState))
                            throw new IllegalStateException("weapon table fixture block state did not restore");
                        Constants.LOG.info("[GUN-SMOKE] weapon table fixture restored pos={} state={}", tablePos, tableOriginalState);
                    }, actualPlayerId());
                    stage = Stage.TABLE_RESTORE_WAIT;
                    stageTicks = 0;
                }
                yield true;
            }
            case TABLE_RESTORE_WAIT -> {
                if (!serverMutationPending && !tablePlaced) {
                    // Moves on to the gun cases only after the table is gone and no task is
                    // pending.
                    stage = Stage.COMMANDS;
                    stageTicks = 0;
                } else if (++stageTicks > 80) failMenu("weapon table block restoration did not complete");
                yield true;
            }
            default -> false;
        };
    }

    /**
     * Menu stages call this only after serverReady, which the snapshot task sets after it has
     * captured serverPlayer.
     */
    private static UUID actualPlayerId() {
        if (serverPlayer == null) throw new IllegalStateException("fixture player has not been captured");
        return serverPlayer.getUUID();
    }

    private static void failMenu(String message) {
        Constants.LOG.error("[GUN-SMOKE] {}", message);
        beginRestore();
    }

    /**
     * Used on both the client player and the server player; returns the first revolver that has
     * upgrade (1, 0), or null.
     */
    private static @Nullable ItemStack findConfiguredGun(Player player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(ModGunItems.gun_light_revolver_dani.get()) && XWeaponModManager.hasUpgrade(stack, 1, 0)) return stack;
        }
        return null;
    }

    /**
     * Allows one pending task at a time: with no server or a task still pending, the request is
     * dropped, so callers check serverMutationPending or retry on a later tick.
     */
    private static void queueServerMutation(String description, Consumer<ServerPlayer> action, UUID playerId) {
        if (server == null || serverMutationPending) return;
        serverMutationPending = true;
        try {
            server.execute(() -> {
                try {
                    // The player is looked up by UUID each time the task runs, and a missing
                    // player is reported as a failure.
                    ServerPlayer actual = server.getPlayerList().getPlayer(playerId);
                    if (actual == null) throw new IllegalStateException("singleplayer player is unavailable");
                    action.accept(actual);
                } catch (Throwable error) {
                    serverFailure = description + ": " + error;
                    // Clearing restoreQueued lets beginRestore queue the restore again if it is
                    // called afterwards.
                    if (description.startsWith("restore")) restoreQueued = false;
                } finally {
                    // Cleared in finally, so the gate reopens whether the action succeeds or
                    // throws.
                    serverMutationPending = false;
                }
            });
        } catch (Throwable error) {
            // If queuing throws, the task never runs, so the gate is reopened here.
            serverMutationPending = false;
            serverFailure = description + ": could not queue server task: " + error;
            if (description.startsWith("restore")) restoreQueued = false;
        }
    }

    /**
     * Resolves an "hbm" item by path; inside a server task, a null lookup throws and becomes
     * serverFailure.
     */
    private static ItemStack fixtureStack(String path, int count) {
        Item item = BuiltInRegistries.ITEM.getValue(Ids.of("hbm", path));
        if (item == null) throw new IllegalStateException("missing fixture item hbm:" + path);
        return new ItemStack(item, count);
    }

    /**
     * Sends the whole inventory menu and the selected slot to the client, so client-side checks
     * can see server changes.
     */
    private static void syncInventory(ServerPlayer player) {
        player.inventoryMenu.sendAllDataToRemote();
        Compat.syncSelectedSlot(player);
    }

    /**
     * Matches the registry path of the main-hand item against the case's gun; in WAITING it
     * returns false without queuing. Otherwise it queues the swap and returns false until a later
     * tick sees the gun.
     */
    private static boolean selectingCase(Minecraft mc) {
        Case current = current();
        String actual = BuiltInRegistries.ITEM.getKey(mc.player.getMainHandItem().getItem()).getPath();
        if (current.gun.equals(actual)) return true;

        if (stage == Stage.WAITING) return false;
        if (!serverMutationPending) {
            UUID playerId = mc.player.getUUID();
            queueServerMutation("select " + current.name, actualPlayer -> {
                Compat.setSelectedSlot(actualPlayer, 0);
                actualPlayer.getInventory().setItem(0, fixtureStack(current.gun, 1));
                // 64 rounds of the case's ammo go into inventory slot 35, apart from the gun in
                // slot 0.
                actualPlayer.getInventory().setItem(35, fixtureStack(current.ammo, 64));
                // A pitch of -80 points the view steeply upward.
                actualPlayer.setXRot(-80F);
                syncInventory(actualPlayer);
            }, playerId);
        }
        return false;
    }

    /**
     * Releases every driven key so no input carries into the next case; with five cases, caseIndex
     * reaching 5 hands over to beginRestore.
     */
    private static void nextCase(Minecraft mc) {
        release(mc.options.keyAttack);
        release(HbmKeybindsClient.reloadKey);
        release(HbmKeybindsClient.gunTertiaryKey);
        caseIndex++;
        if (caseIndex >= CASES.size()) {
            beginRestore();
        } else {
            stage = Stage.COMMANDS;
        }
        stageTicks = 0;
    }

    /**
     * Queues a single frame and replaces any burst still pending.
     */
    private static void capture(Minecraft mc, String state) {
        pendingCapture = current().name + "|" + state;
        pendingCaptureFrames = 1;
        pendingCaptureIndex = 0;
    }

    /**
     * Clamped to at least one frame, so a zero or negative count still grabs once.
     */
    private static void captureBurst(Minecraft mc, String state, int frames) {
        pendingCapture = current().name + "|" + state;
        pendingCaptureFrames = Math.max(1, frames);
        pendingCaptureIndex = 0;
    }

    /**
     * Does nothing if already finished or a restore is already queued. It sets restoreRequested
     * first, so a snapshot task still waiting restores itself. Without a snapshot it finishes on
     * the client only; with a task pending it enters RESTORE_WAIT and the tick retries.
     */
    private static void beginRestore() {
        if (restored || restoreQueued) return;
        restoreRequested = true;
        // client is null only before the first tick has run.
        release(client == null ? null : client.options.keyAttack);
        release(HbmKeybindsClient.reloadKey);
        release(HbmKeybindsClient.gunTertiaryKey);

        if (originalInventory == null || server == null || serverPlayer == null) {
            Constants.LOG.info("[GUN-SMOKE] aborted before snapshot restore; no inventory mutation to restore");
            finishRestore();
            return;
        }

        stage = Stage.RESTORE_WAIT;
        stageTicks = 0;
        if (serverMutationPending) return;
        serverFailure = null;
        restoreQueued = true;
        UUID playerId = serverPlayer.getUUID();
        // The restore runs in order: inventory, projectiles, table block, then position; any
        // exception skips restoreComplete, and the tick reports the failure.
        queueServerMutation("restore player inventory", actual -> {
            boolean verified = Inventories.restore(actual, originalInventory);
            if (!verified) throw new IllegalStateException("inventory component/slot verification failed");
            syncInventory(actual);
            int removed = 0;
            ServerLevel level = actual.level();
            for (Entity entity : level.getAllEntities()) {
                // Discards projectiles the client saw appear, plus this player's server
                // projectiles that were not in the baseline set.
                if (entity != null && (fixtureProjectileUuids.contains(entity.getUUID()) || (entity instanceof EntityBulletBaseMK4 bullet && bullet.thrower == actual && !baselineProjectileUuids.contains(entity.getUUID())) || (entity instanceof EntityBulletBeamBase beam && beam.thrower == actual && !baselineProjectileUuids.contains(entity.getUUID())))) {
                    entity.discard();
                    removed++;
                }
            }
            // Covers runs that aborted between placing the table and TABLE_CLOSE.
            if (tablePlaced && tablePos != null && tableOriginalState != null) {
                level.setBlock(tablePos, tableOriginalState, Block.UPDATE_ALL);
                tablePlaced = false;
                Constants.LOG.info("[GUN-SMOKE] weapon table fixture restored during final cleanup pos={} state={}", tablePos, tableOriginalState);
            }
            // A non-null originalInventory means the snapshot task ran, so these hold the
            // server-side values it captured.
            if (previousX != null && previousY != null && previousZ != null && previousYaw != null && previousPitch != null) {
                actual.connection.teleport(previousX, previousY, previousZ, previousYaw, previousPitch);
            }
            restoreComplete = true;
            Constants.LOG.info("[GUN-SMOKE] inventory restoration verified slots={} selected={}", originalInventory.slots().size(), originalInventory.selectedSlot());
            Constants.LOG.info("[GUN-SMOKE] fixture projectile cleanup complete projectilesRemoved={}", removed);
        }, playerId);
    }

    /**
     * Runs only once; it puts back the camera and FOV, saves options so they persist, and
     * schedules the client stop for the next tick.
     */
    private static void finishRestore() {
        if (restored) return;
        restored = true;
        Minecraft mc = client;
        if (mc != null) {
            release(mc.options.keyAttack);
            release(HbmKeybindsClient.reloadKey);
            release(HbmKeybindsClient.gunTertiaryKey);
            if (previousCamera != null) mc.options.setCameraType(previousCamera);
            if (previousFov != null) mc.options.fov().set(previousFov);
            mc.options.save();
        }
        shutdownPending = true;
    }

    /**
     * Grabs one screenshot per call while a capture is pending. The frame index is taken before
     * the count drops; for a burst of 6, calls one to six log frames 0 to 5, and the sixth clears
     * pendingCapture. Pending captures are dropped once restored.
     */
    public static void render(GuiGraphicsExtractor ignored) {
        if (pendingCapture == null || client == null || client.level == null || restored) return;

        String[] capture = pendingCapture.split("\\|", 2);
        int frame = pendingCaptureIndex++;
        if (--pendingCaptureFrames <= 0) pendingCapture = null;
        // The path message from Screenshot.grab is logged together with the case, state and frame.
        Screenshot.grab(client.gameDirectory, client.getMainRenderTarget(), message ->
                Constants.LOG.info("[GUN-SMOKE] capture case={} state={} frame={} path={}", capture[0], capture.length > 1 ? capture[1] : "unknown", frame, message.getString()));
    }

    /**
     * Only logs: during a run it acts only in FIRE_PRESS or SMOKE_WAIT, and not before start. The
     * item must match the current gun, and the age must fall in [0, duration); for example, age
     * 100 with duration 100 is ignored.
     */
    public static void noteMuzzleSubmission(String item, long shotStamp, long age, int duration) {
        if (!ENABLED || restored || started && stage != Stage.FIRE_PRESS && stage != Stage.SMOKE_WAIT) return;
        if (!started || !current().gun.equals(item) || age < 0 || age >= duration) return;
        Constants.LOG.info("[GUN-SMOKE] muzzle submitted case={} item={} now={} shotStamp={} ageMs={} durationMs={}", current().name, item, GameTime.now(), shotStamp, age, duration);
    }

    /**
     * Records UUIDs of bullet and beam entities whose ids were not present at start; entities that
     * existed before are skipped by id.
     */
    private static void trackFixtureProjectiles(Minecraft mc) {
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (fixtureEntities.contains(entity.getId())) continue;
            if (entity instanceof EntityBulletBaseMK4 || entity instanceof EntityBulletBeamBase) {
                fixtureProjectileUuids.add(entity.getUUID());
            }
        }
    }

    private static Set<Integer> entityIds(Minecraft mc) {
        Set<Integer> ids = new HashSet<>();
        for (Entity entity : mc.level.entitiesForRendering()) ids.add(entity.getId());
        return ids;
    }

    /**
     * For each "hbm" gun_ item that is an ItemGunBaseNT, it reads the item definition JSON.
     * "hbm:gun" needs a resolvable weapon renderer and base model, "minecraft:model" needs its
     * model file, and any other type or exception marks the gun as ERROR.
     */
    private static boolean logGunResources(Minecraft mc) {
        List<String> guns = new ArrayList<>();
        boolean valid = true;
        for (Item item : BuiltInRegistries.ITEM) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (!"hbm".equals(id.getNamespace()) || !id.getPath().startsWith("gun_") || !(item instanceof ItemGunBaseNT)) continue;

            Identifier definition = Ids.of("hbm", "items/" + id.getPath() + ".json");
            String renderer = "<missing>";
            boolean definitionPresent = false;
            boolean basePresent = false;
            try {
                @Nullable Resource resource = mc.getResourceManager().getResource(definition).orElse(null);
                if (resource != null) {
                    definitionPresent = true;
                    try (BufferedReader reader = resource.openAsReader()) {
                        JsonElement root = JsonParser.parseReader(reader);
                        JsonObject model = root.getAsJsonObject().getAsJsonObject("model");
                        String type = model.get("type").getAsString();
                        if ("hbm:gun".equals(type)) {
                            renderer = model.get("weapon").getAsString();
                            // The result is discarded; this call counts only if it throws, which
                            // marks the gun as an error.
                            WeaponRenderers.byName(renderer);
                            Identifier base = Ids.parse(model.get("base").getAsString());
                            basePresent = mc.getResourceManager().getResource(Ids.of(base.getNamespace(), "models/" + base.getPath() + ".json")).isPresent();
                        } else if ("minecraft:model".equals(type)) {
                            renderer = "sprite";
                            Identifier modelId = Ids.parse(model.get("model").getAsString());
                            basePresent = mc.getResourceManager().getResource(Ids.of(modelId.getNamespace(), "models/" + modelId.getPath() + ".json")).isPresent();
                        } else {
                            throw new IllegalArgumentException("unsupported item model type " + type);
                        }
                    }
                }
            } catch (Exception error) {
                renderer = "ERROR:" + error.getClass().getSimpleName();
            }
            // &= keeps checking and logging every gun after the first failure while still failing
            // the whole audit.
            valid &= definitionPresent && basePresent && !renderer.startsWith("ERROR:") && !renderer.equals("<missing>");
            guns.add(id + " renderer=" + renderer + " item_def=" + definitionPresent + " base_model=" + basePresent);
        }
        // Sorting makes the log order independent of registry iteration order.
        guns.sort(Comparator.naturalOrder());

        Constants.LOG.info("[GUN-SMOKE] registry gun resources count={} expected=70", guns.size());
        for (String gun : guns) Constants.LOG.info("[GUN-SMOKE] {}", gun);
        // Besides every entry being valid, the audit also requires exactly 70 gun items.
        if (guns.size() != 70) {
            Constants.LOG.error("[GUN-SMOKE] refusing visual claim: expected 70 guns, got {}", guns.size());
            return false;
        }
        return valid;
    }

    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the system locale is.
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%.5f", value);
    }

    /**
     * Attack is compared by identity and sent as a mouse button 0 event through MouseInput; other
     * mappings are set down directly, and null is ignored.
     */
    private static void press(@Nullable KeyMapping mapping) {
        if (client != null && mapping == client.options.keyAttack) MouseInput.fireButton(0, true);
        else if (mapping != null) mapping.setDown(true);
    }

    private static void release(@Nullable KeyMapping mapping) {
        if (client != null && mapping == client.options.keyAttack) MouseInput.fireButton(0, false);
        else if (mapping != null) mapping.setDown(false);
    }

    /**
     * List.get throws once caseIndex reaches CASES.size(); nextCase calls beginRestore at that
     * point.
     */
    private static Case current() {
        return CASES.get(caseIndex);
    }

    /**
     * Aiming counts as supported when the gun's config has either a tertiary press handler or a
     * tertiary release handler.
     */
    private static boolean supportsAiming(ItemGunBaseNT gun, ItemStack stack) {
        GunConfig config = gun.getConfig(stack, 0);
        return config.getPressTertiary(stack) != null || config.getReleaseTertiary(stack) != null;
    }

    private record Case(String name, String gun, String ammo) { }

    /**
     * Listed in run order: WAITING before start, the menu fixture, COMMANDS and the per-case gun
     * stages, then RESTORE_WAIT last.
     */
    private enum Stage {
        WAITING,
        BAG_USE,
        BAG_WAIT,
        BAG_CLOSE,
        TABLE_SETUP_WAIT,
        TABLE_USE,
        TABLE_WAIT,
        TABLE_POPULATE,
        TABLE_POPULATE_WAIT,
        TABLE_GUN_WAIT,
        TABLE_CONFIG_WAIT,
        TABLE_MOD_WAIT,
        TABLE_EXTRACT_WAIT,
        TABLE_CLOSE,
        TABLE_RESTORE_WAIT,
        COMMANDS,
        RELOAD_PRESS,
        RELOAD_WAIT,
        FIRE_PRESS,
        SMOKE_WAIT,
        ADS_PRESS,
        ADS_WAIT,
        RESTORE_WAIT
    }
}
