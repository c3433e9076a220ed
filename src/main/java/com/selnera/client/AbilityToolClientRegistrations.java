/*
 * Wires this module's client side: it registers two key mappings, an end-of-tick handler, an
 * hbm_info query that returns the queued RenderInfoSystem texts as a JSON array, two HUD layers,
 * and a handler that passes PlayerInformPayload messages to RenderInfoSystem. Each tick first
 * advances RenderInfoSystem, then opens the ability GUI on a fresh alt press, then syncs the cycle
 * key's state to the server. The static last-seen fields let tick and tickCycle send a
 * KeybindPayload only when a state changes, not on every tick.
 */
package com.selnera.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.client.render.RenderInfoSystem;
import com.selnera.handler.HbmKeybinds;
import com.selnera.handler.ability.IBaseAbility;
import com.selnera.handler.ability.IToolAreaAbility;
import com.selnera.handler.ability.ToolPreset;
import com.selnera.inventory.gui.GUIScreenToolAbility;
import com.selnera.items.tool.ItemToolAbility;
import com.selnera.packet.KeybindPayload;
import com.selnera.packet.PlayerInformPayload;
import com.mojang.blaze3d.platform.InputConstants;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.KeyMappings;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.harness.HarnessQueryRegistry;
import dev.golem.core.net.GolemNetwork;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/**
 * Consolidated client wiring for the module's keybinds (the ability cycle +
 * open-GUI keys), the InfoSystem overlay, the tool-ability HUD indicator, the
 * {@link PlayerInformPayload} handler and the {@code hbm_info} golem query.
 */
public final class AbilityToolClientRegistrations {

    public static KeyMappings.Mapping abilityAltKey;
    public static KeyMappings.Mapping abilityCycleKey;

    // last-seen client states, for edge-triggered server syncs
    private static boolean lastAlt;
    private static boolean lastCycle;
    /**
     * Null means the rebound state is unknown, which forces a send on the first tick that has a
     * player and level, and again after leaving a world.
     */
    private static Boolean lastRebound = null;

    private AbilityToolClientRegistrations() {}

    // ---- keys ----

    public static void registerKeys() {
        abilityCycleKey = KeyMappings.register("hbm", "key.hbm.ability",
                InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_2, "hbm");
        abilityAltKey = KeyMappings.register("hbm", "key.hbm.abilityAlt",
                InputConstants.KEY_LEFT_ALT, "hbm");

        // The keys are assigned before the tick handler is registered, so tickCycle can use
        // abilityCycleKey without a null check.
        ClientTicks.onEndTick(AbilityToolClientRegistrations::tick);

        // one compact snapshot of every InfoSystem line currently queued
        HarnessQueryRegistry.register("hbm_info", (mc, params) -> {
            JsonObject json = new JsonObject();
            JsonArray texts = new JsonArray();
            RenderInfoSystem.currentTexts().forEach(texts::add);
            json.add("messages", texts);
            return json;
        });
    }

    // ---- HUD ----

    public static void registerHud(HbmClientRegistrations.HudSink sink) {
        sink.register("info_system", RenderInfoSystem::render);
        sink.register("tool_ability", AbilityToolClientRegistrations::renderAbilityHud);
    }

    // ---- packets ----

    public static void registerPacketHandlers() {
        GolemNetwork.registerPlayToClient(PlayerInformPayload.CODEC,
                (payload, ctx) -> RenderInfoSystem.displayTooltip(payload.message(), payload.millis(), payload.infoId()));
    }

    // ---- ability keys ----

    private static void tick() {
        RenderInfoSystem.clientTick();

        Minecraft mc = Minecraft.getInstance();

        // plain L_ALT opens the ability GUI while a tool ability item is held
        boolean altDown = abilityAltKey != null && mc.player != null && abilityAltKey.isHeld();
        // Comparing with lastAlt opens the GUI once per press rather than every tick, and the
        // screen check keeps an open screen from being replaced.
        if (altDown && !lastAlt && mc.screen == null) {
            ItemStack held = mc.player.getMainHandItem();
            if (held.getItem() instanceof ItemToolAbility tool)
                mc.setScreen(new GUIScreenToolAbility(tool.getAvailableAbilities()));
        }
        // This is stored even when no tool is held, so picking up a tool while alt is already held
        // opens nothing until alt is released and pressed again.
        lastAlt = altDown;

        tickCycle(mc);
    }

    private static void tickCycle(Minecraft mc) {
        // Outside a world both states reset, so the rebound state is sent again on the next join.
        if (mc.player == null || mc.level == null) {
            lastRebound = null;
            lastCycle = false;
            return;
        }

        // the cycle key counts as rebound once it no longer shares the use key's binding
        boolean rebound = !abilityCycleKey.same(mc.options.keyUse);
        if (lastRebound == null || lastRebound != rebound) {
            ItemToolAbility.setCycleRebound(mc.player, rebound); // instant local feedback
            send(HbmKeybinds.EnumKeybind.ABILITY_CYCLE_REBOUND, rebound);
            lastRebound = rebound;
        }

        // While the key is not rebound, cycle stays false, so no ABILITY_CYCLE press is sent at
        // all.
        boolean cycle = rebound && mc.screen == null && abilityCycleKey.isHeld()
                && mc.player.getMainHandItem().getItem() instanceof ItemToolAbility;
        // Only changes are sent: one true on press and one false on release, screen opening or
        // tool switch.
        if (cycle != lastCycle) send(HbmKeybinds.EnumKeybind.ABILITY_CYCLE, cycle);
        lastCycle = cycle;
    }

    private static void send(HbmKeybinds.EnumKeybind keybind, boolean state) {
        // The keybind is sent as its ordinal, so reordering EnumKeybind changes the value the
        // server receives.
        GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(keybind.ordinal(), state));
    }

    // ---- HUD: current-ability crosshair icon ----

    /** offsets for the small ability icon next to the crosshair */
    public static int toolHudIndicatorX = 0;
    public static int toolHudIndicatorY = 0;

    /**
     * Maps each area ability to the u,v of its 16x16 icon in the 256x256 tool-ability GUI texture.
     * Abilities missing from the map draw no icon.
     */
    private static final Map<IBaseAbility, int[]> ABILITY_GUI = new HashMap<>();
    static {
        ABILITY_GUI.put(IToolAreaAbility.RECURSION, new int[] {0,  138});
        ABILITY_GUI.put(IToolAreaAbility.HAMMER,    new int[] {16, 138});
        ABILITY_GUI.put(IToolAreaAbility.HAMMER_FLAT, new int[] {32, 138});
        ABILITY_GUI.put(IToolAreaAbility.EXPLOSION, new int[] {48, 138});
    }

    private static void renderAbilityHud(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        // Hidden while the GUI is off (F1) or while any screen is open.
        if (mc.player == null || mc.options.hideGui || mc.screen != null) return;

        ItemStack held = mc.player.getMainHandItem();
        if (!(held.getItem() instanceof ItemToolAbility tool)) return;

        // the active preset's area ability picks the icon
        ToolPreset preset = tool.getConfiguration(held).getActivePreset();
        int[] uv = ABILITY_GUI.get(preset.areaAbility);
        if (uv == null) return;

        int size = 16;
        // On a 320x240 scaled window with zero offsets, x = 160 - 16 - 8 = 136 and y = 120 + 8 =
        // 128, which puts the icon just left of and below the crosshair.
        int x = mc.getWindow().getGuiScaledWidth() / 2 - size - 8 + toolHudIndicatorX;
        int y = mc.getWindow().getGuiScaledHeight() / 2 + 8 + toolHudIndicatorY;
        GuiDraw.crosshair(g, GUIScreenToolAbility.texture, x, y, uv[0], uv[1], size, size, 256, 256);
    }
}
