/*
 * Registers the mod's key mappings and turns their state into keybind packets for the server, from
 * two entry points: a mouse-button callback and an end-of-tick callback. Each tick drains
 * calculator clicks, forwards movement input to the jetpack handler and reports press or release
 * edges of the five jetpack-family keys, which are also applied on the client. Gun keys are only
 * sampled while a gun is in either hand and no screen is open. While they are, vanilla attack is
 * suppressed, and aiming and grapple state are updated. Gun key state lives in LAST_STATE, shared
 * by the tick and the mouse callback, so a transition already sent by one is not sent again by the
 * other.
 */
package com.selnera.client;

import com.selnera.client.jetpack.JetpackClientVisuals;
import com.selnera.config.GeneralConfig;
import com.selnera.handler.HbmKeybinds.EnumKeybind;
import com.selnera.handler.JetpackHandler;
import com.selnera.inventory.gui.GUICalculator;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.impl.ItemGunChargeThrower;
import com.selnera.packet.KeybindPayload;
import com.mojang.blaze3d.platform.InputConstants;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.KeyMappings;
import dev.golem.core.client.MouseInput;
import dev.golem.core.client.PlayerInputs;
import dev.golem.core.net.GolemNetwork;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/**
 * Client side keybind handling: registers the mod's key mappings,
 * samples them each client tick and reports state changes to the server.
 */
public final class HbmKeybindsClient {

    /**
     * Passed as both the first and last argument of every registration in register().
     */
    private static final String CATEGORY = "hbm";

    /** Weapon reload - defaults to R. */
    public static KeyMappings.Mapping reloadKey;
    /** Secondary gun action - defaults to right mouse. */
    public static KeyMappings.Mapping gunSecondaryKey;
    /** Tertiary gun action - defaults to middle mouse. */
    public static KeyMappings.Mapping gunTertiaryKey;
    /**
     * Defaults to F1.
     */
    public static KeyMappings.Mapping qmawKey;
    /** Jetpack activate (flying) - defaults to J. */
    public static KeyMappings.Mapping jetpackActivateKey;
    /** Jetpack hover - defaults to H. */
    public static KeyMappings.Mapping jetpackHoverKey;
    /** Jetpack HUD - defaults to U. */
    public static KeyMappings.Mapping jetpackHudKey;
    /** Toggle the equipped jetpack on/off - defaults to C. */
    public static KeyMappings.Mapping toggleJetpackKey;
    /** Toggle the HUD - defaults to V. */
    public static KeyMappings.Mapping toggleHeadKey;
    /** Calculator GUI - defaults to N. */
    public static KeyMappings.Mapping calculatorKey;

    /**
     * Previous tick's jetpack-family states, compared by reportJetpack and overwritten only after
     * all five reports have run.
     */
    private static boolean lastJetpack;
    private static boolean lastJetpackHover;
    private static boolean lastJetpackHud;
    private static boolean lastToggleJetpack;
    private static boolean lastToggleHead;

    /**
     * Last state sent by report(), indexed by EnumKeybind ordinal. Only the four gun keybinds are
     * written here, so isHeld returns false for the jetpack family.
     */
    private static final boolean[] LAST_STATE = new boolean[EnumKeybind.VALUES.length];

    private HbmKeybindsClient() {
    }

    /**
     * The secondary and tertiary keys are bound to mouse buttons and the rest to keyboard keys.
     * The two callbacks are hooked only after every field is assigned, so neither sees a null
     * mapping.
     */
    public static void register() {
        reloadKey = KeyMappings.register(CATEGORY, "key.hbm.reload", GLFW.GLFW_KEY_R, CATEGORY);
        gunSecondaryKey = KeyMappings.register(CATEGORY, "key.hbm.gunSecondary", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, CATEGORY);
        gunTertiaryKey = KeyMappings.register(CATEGORY, "key.hbm.gunTertiary", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_MIDDLE, CATEGORY);
        qmawKey = KeyMappings.register(CATEGORY, "key.hbm.qmaw", GLFW.GLFW_KEY_F1, CATEGORY);
        jetpackActivateKey = KeyMappings.register(CATEGORY, "key.jetpack_activate", GLFW.GLFW_KEY_J, CATEGORY);
        jetpackHoverKey = KeyMappings.register(CATEGORY, "key.jetpack_hover", GLFW.GLFW_KEY_H, CATEGORY);
        jetpackHudKey = KeyMappings.register(CATEGORY, "key.jetpack_hud", GLFW.GLFW_KEY_U, CATEGORY);
        toggleJetpackKey = KeyMappings.register(CATEGORY, "key.hbm.toggleBack", GLFW.GLFW_KEY_C, CATEGORY);
        toggleHeadKey = KeyMappings.register(CATEGORY, "key.hbm.toggleHUD", GLFW.GLFW_KEY_V, CATEGORY);
        calculatorKey = KeyMappings.register(CATEGORY, "key.hbm.calculator", GLFW.GLFW_KEY_N, CATEGORY);

        // Lets gun presses reach the server as soon as the button event arrives, instead of
        // waiting for the next end tick.
        MouseInput.onButton(HbmKeybindsClient::onMouseButton);
        ClientTicks.onEndTick(HbmKeybindsClient::onEndTick);
    }

    private static void onEndTick() {
        Minecraft mc = Minecraft.getInstance();
        // Runs before the player check, so the visuals still tick with no world loaded.
        JetpackClientVisuals.tick();
        var player = mc.player;
        if (player == null || mc.level == null) {
            // Clears remembered states without sending packets, so after a world is joined again,
            // any key still held is reported afresh as a press.
            Arrays.fill(LAST_STATE, false);
            lastJetpack = lastJetpackHover = lastJetpackHud = lastToggleJetpack = lastToggleHead = false;
            return;
        }

        // Every queued click is consumed, but the calculator opens only while no screen is up, so
        // extra clicks in the same tick are discarded.
        while (calculatorKey.consumeClick()) {
            if (mc.screen == null) mc.setScreen(new GUICalculator());
        }

        PlayerInputs.State in = PlayerInputs.read(player);
        // Movement input is sent every tick, whether or not it changed.
        JetpackHandler.sendInput(player, in.forward(), in.strafe(), in.jump(), in.sneak(), in.sprint());

        // With a glider the dedicated activate key drives the jetpack, otherwise vanilla jump
        // does. All five states read false while any screen is open, so opening a GUI counts as a
        // release.
        boolean jp = mc.screen == null && (JetpackHandler.hasGlider(player)
                ? jetpackActivateKey.isHeld()
                : KeyMappings.isHeld(mc.options.keyJump));
        boolean jpHover = mc.screen == null && jetpackHoverKey.isHeld();
        boolean jpHud = mc.screen == null && jetpackHudKey.isHeld();
        boolean toggleJp = mc.screen == null && toggleJetpackKey.isHeld();
        boolean toggleHud = mc.screen == null && toggleHeadKey.isHeld();

        reportJetpack(player, EnumKeybind.JETPACK, jp, lastJetpack);
        reportJetpack(player, EnumKeybind.JETPACK_HOVER, jpHover, lastJetpackHover);
        reportJetpack(player, EnumKeybind.JETPACK_HUD, jpHud, lastJetpackHud);
        reportJetpack(player, EnumKeybind.TOGGLE_JETPACK, toggleJp, lastToggleJetpack);
        reportJetpack(player, EnumKeybind.TOGGLE_HEAD, toggleHud, lastToggleHead);
        lastJetpack = jp;
        lastJetpackHover = jpHover;
        lastJetpackHud = jpHud;
        lastToggleJetpack = toggleJp;
        lastToggleHead = toggleHud;

        // A gun in either hand enables gun keys.
        boolean gunOut = isGun(player.getMainHandItem()) || isGun(player.getOffhandItem());

        // no gun in hand or a gui is open, so all gun keys count as released
        if (mc.screen != null || !gunOut) {
            // report() skips unchanged values, so these releases are sent only on the tick a gun
            // is put away or a screen opens.
            report(EnumKeybind.GUN_PRIMARY, false);
            report(EnumKeybind.GUN_SECONDARY, false);
            report(EnumKeybind.GUN_TERTIARY, false);
            report(EnumKeybind.RELOAD, false);
            return;
        }

        // Read before suppressAttack, which clears keyAttack's down state.
        boolean primary = KeyMappings.isHeld(mc.options.keyAttack);
        boolean secondary = gunSecondaryKey.isHeld();
        boolean tertiary = gunTertiaryKey.isHeld();
        boolean reload = reloadKey.isHeld();

        // otherwise the physical button stays held so while firing the player would dig blocks
        suppressAttack(mc);

        report(EnumKeybind.GUN_PRIMARY, primary);
        report(EnumKeybind.GUN_SECONDARY, secondary);
        report(EnumKeybind.GUN_TERTIARY, tertiary);
        report(EnumKeybind.RELOAD, reload);

        updateAiming(player);
        ItemGunBaseNT.clientHeldTick(player);

        // The grapple hook is found by matching the UUID stored on the item against rendered
        // entities. The hook stays null when no id is stored or no entity matches. primary was
        // read before the attack key was drained.
        if (player.getMainHandItem().getItem() instanceof ItemGunChargeThrower) {
            net.minecraft.world.entity.Entity hook = null;
            java.util.UUID id = ItemGunChargeThrower.getLastHook(player.getMainHandItem());
            if (id != null) {
                for (net.minecraft.world.entity.Entity e : mc.level.entitiesForRendering()) {
                    if (id.equals(e.getUUID())) { hook = e; break; }
                }
            }
            ItemGunChargeThrower.clientGrappleTick(player, hook, primary, gunSecondaryKey.isHeld());
        }
    }

    /**
     * Clears vanilla attack every tick while a gun is held. With keybind overlap enabled, use and
     * pick-item are cleared too when they share a binding with one of the gun keys.
     */
    private static void suppressAttack(Minecraft mc) {
        drain(mc.options.keyAttack);

        // With overlap disabled, only attack is cleared.
        if (!GeneralConfig.enableKeybindOverlap) return;

        if (overlapsGunBinding(mc.options.keyUse, mc)) drain(mc.options.keyUse);
        if (overlapsGunBinding(mc.options.keyPickItem, mc)) drain(mc.options.keyPickItem);
    }

    /**
     * Ignores events with no world, an open screen or no gun in either hand. Buttons not bound to
     * a gun key are left entirely to vanilla.
     */
    private static void onMouseButton(int button, boolean pressed) {
        Minecraft mc = Minecraft.getInstance();
        var player = mc.player;
        if (player == null || mc.level == null || mc.screen != null) return;
        if (!isGun(player.getMainHandItem()) && !isGun(player.getOffhandItem())) return;

        boolean primary = KeyMappings.matchesMouse(mc.options.keyAttack, button);
        boolean secondary = KeyMappings.matchesMouse(gunSecondaryKey, button);
        boolean tertiary = KeyMappings.matchesMouse(gunTertiaryKey, button);
        boolean reload = KeyMappings.matchesMouse(reloadKey, button);
        if (!primary && !secondary && !tertiary && !reload) return;

        // Clears whichever vanilla binding shares this button, whatever the overlap setting,
        // unlike suppressAttack.
        if (KeyMappings.matchesMouse(mc.options.keyAttack, button)) drain(mc.options.keyAttack);
        if (KeyMappings.matchesMouse(mc.options.keyUse, button)) drain(mc.options.keyUse);
        if (KeyMappings.matchesMouse(mc.options.keyPickItem, button)) drain(mc.options.keyPickItem);

        // Because the tick reads the same LAST_STATE, a right click sends GUN_SECONDARY true here,
        // and the next tick finds true already stored and sends nothing.
        if (primary) report(EnumKeybind.GUN_PRIMARY, pressed);
        if (secondary) report(EnumKeybind.GUN_SECONDARY, pressed);
        if (tertiary) report(EnumKeybind.GUN_TERTIARY, pressed);
        if (reload) report(EnumKeybind.RELOAD, pressed);
    }

    /** Clear both the held state and any queued press events so the binding can't fire this tick. */
    private static void drain(KeyMapping mapping) {
        mapping.setDown(false);
        // Each call consumes one queued click, so the loop runs until the queue is empty.
        while (mapping.consumeClick()) {
        }
    }

    /** @return whether the given binding is a gun binding or another binding that shares its button. */
    private static boolean overlapsGunBinding(KeyMapping mapping, Minecraft mc) {
        return mapping.same(mc.options.keyAttack) || mapping.same(gunSecondaryKey) || mapping.same(gunTertiaryKey) || mapping.same(reloadKey);
    }

    /**
     * Prefers the main hand and falls back to the offhand. With no gun held it returns before
     * updating prevAimingProgress.
     */
    private static void updateAiming(net.minecraft.client.player.LocalPlayer player) {
        net.minecraft.world.item.ItemStack held = player.getMainHandItem();
        if (!isGun(held)) held = player.getOffhandItem();
        if (!isGun(held)) return;
        ItemGunBaseNT.prevAimingProgress = ItemGunBaseNT.aimingProgress;
        boolean aiming = ItemGunBaseNT.getIsAiming(held);
        // At 0.25 per tick, aiming in goes 0, 0.25, 0.5, 0.75, 1.0, which takes four ticks. Aiming
        // out takes as long, and the clamp keeps the value within 0 to 1.
        float speed = 0.25F;
        if (aiming && ItemGunBaseNT.aimingProgress < 1.0F) ItemGunBaseNT.aimingProgress += speed;
        if (!aiming && ItemGunBaseNT.aimingProgress > 0.0F) ItemGunBaseNT.aimingProgress -= speed;
        ItemGunBaseNT.aimingProgress = Math.max(0.0F, Math.min(1.0F, ItemGunBaseNT.aimingProgress));
    }

    /** @return whether the enum keybind is currently reported as held. */
    public static boolean isHeld(EnumKeybind keybind) {
        return LAST_STATE[keybind.ordinal()];
    }

    /**
     * The payload carries only the ordinal, so both sides rely on the same EnumKeybind order.
     */
    private static void report(EnumKeybind keybind, boolean state) {
        if (LAST_STATE[keybind.ordinal()] == state) return;
        LAST_STATE[keybind.ordinal()] = state;
        GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(keybind.ordinal(), state));
    }

    /**
     * Reports a jetpack-family keybind: the change is applied clientside and mirrored to the server.
     */
    private static void reportJetpack(net.minecraft.client.player.LocalPlayer player, EnumKeybind keybind, boolean state, boolean last) {
        // Applies the change locally before mirroring it to the server. It does not touch
        // LAST_STATE; the caller stores the new previous value.
        if (state == last) return;
        JetpackHandler.handleKeybind(player, keybind, state);
        GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(keybind.ordinal(), state));
    }

    private static boolean isGun(ItemStack stack) {
        // Empty stacks are rejected before the item type is checked.
        return !stack.isEmpty() && stack.getItem() instanceof ItemGunBaseNT;
    }
}
