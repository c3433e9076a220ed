/*
 * Registers the crane keys, then once per client tick compares each key's held state with the one
 * last reported and sends only the changes, both to the local player state and to the server. KEYS
 * and LAST are indexed by the key's ordinal and shared by both methods, so register must run
 * before the first tick reads KEYS.
 */
package com.selnera.client;

import com.selnera.extprop.PlayerState;
import com.selnera.handler.EnumCraneKey;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.CraneKeyLayout;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.KeyMappings;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/** The crane control keys: registers them and tells the server each press and release, while no screen is open. */
public final class CraneKeybindHandler {
    private static final String CATEGORY = "hbm";
    private static final KeyMappings.Mapping[] KEYS = new KeyMappings.Mapping[EnumCraneKey.VALUES.length];
    /**
     * The held state last reported for each key; comparing against it means only presses and
     * releases, not every held tick, produce a packet.
     */
    private static final boolean[] LAST = new boolean[EnumCraneKey.VALUES.length];

    private CraneKeybindHandler() {}

    public static void register() {
        KEYS[EnumCraneKey.UP.ordinal()] = KeyMappings.register(CATEGORY, "key.hbm.craneUp", GLFW.GLFW_KEY_UP, CATEGORY);
        KEYS[EnumCraneKey.DOWN.ordinal()] = KeyMappings.register(CATEGORY, "key.hbm.craneDown", GLFW.GLFW_KEY_DOWN, CATEGORY);
        KEYS[EnumCraneKey.LEFT.ordinal()] = KeyMappings.register(CATEGORY, "key.hbm.craneLeft", GLFW.GLFW_KEY_LEFT, CATEGORY);
        KEYS[EnumCraneKey.RIGHT.ordinal()] = KeyMappings.register(CATEGORY, "key.hbm.craneRight", GLFW.GLFW_KEY_RIGHT, CATEGORY);
        KEYS[EnumCraneKey.LOAD.ordinal()] = KeyMappings.register(CATEGORY, "key.hbm.craneLoad", GLFW.GLFW_KEY_ENTER, CATEGORY);
        ClientTicks.onEndTick(CraneKeybindHandler::tick);
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            // With no player, every key is marked released, so a key still held after joining is
            // reported again as a fresh press.
            java.util.Arrays.fill(LAST, false);
            return;
        }
        for (EnumCraneKey key : EnumCraneKey.VALUES) {
            // An open screen counts as releasing every key, so opening a screen mid-press sends a
            // release.
            boolean held = mc.screen == null && KEYS[key.ordinal()].isHeld();
            if (held == LAST[key.ordinal()]) continue;
            LAST[key.ordinal()] = held;
            // Set locally first, so the client agrees with what it told the server.
            PlayerState.getOrCreate(mc.player).setHeld(key, held);
            PacketWire.sendToServer(CraneKeyLayout.encode(key, held));
        }
    }
}
