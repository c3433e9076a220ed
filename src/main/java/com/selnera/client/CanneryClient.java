/*
 * Adds a green key hint to the tooltip of any item for which Jars.get returns a cannery, and opens
 * that cannery's jar GUI when the player holds left shift and the bound key. addTooltip and
 * openPending share three static fields. The tooltip callback records the cannery, the open screen
 * and the time, and the end-of-tick callback acts only if that record is under 100 ms old and was
 * taken on the same screen.
 */
package com.selnera.client;

import com.selnera.wiaj.GuiWorldInAJar;
import com.selnera.wiaj.cannery.CanneryBase;
import com.selnera.wiaj.cannery.Jars;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.KeyMappings;
import dev.golem.core.client.Tooltips;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/** Adds the cannery hint to item tooltips and opens the jar GUI on shift + keybind. */
public final class CanneryClient {
    private CanneryClient() {}

    /**
     * Written by every tooltip that shows the hint and never cleared; openPending reads it.
     */
    private static CanneryBase lastCannery;
    private static Screen lastCanneryScreen;
    private static long canneryTimestamp;
    private static final long TOOLTIP_WINDOW_MS = 100;

    public static void register() {
        Tooltips.onItemTooltip(CanneryClient::addTooltip);
        ClientTicks.onEndTick(CanneryClient::openPending);
    }

    /** Left shift held. */
    public static boolean shiftHeld() {
        return KeyMappings.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT);
    }

    private static void addTooltip(ItemStack stack, List<Component> lines) {
        CanneryBase cannery;
        try {
            // A failure in Jars.get becomes a red tooltip line instead of propagating.
            cannery = Jars.get(stack);
        } catch (Exception ex) {
            lines.add(Component.literal("Error loading cannery: " + ex.getLocalizedMessage()).withStyle(ChatFormatting.RED));
            return;
        }
        // No hint is added without a cannery or while the key mapping is not set up.
        if (cannery == null || com.selnera.client.HbmKeybindsClient.qmawKey == null) return;
        Component keys = Component.empty().append("LSHIFT").append(" + ")
                .append(com.selnera.client.HbmKeybindsClient.qmawKey.getTranslatedKeyMessage());
        lines.add(Component.translatable("cannery.f1", keys).withStyle(ChatFormatting.GREEN));
        lastCannery = cannery;
        lastCanneryScreen = net.minecraft.client.Minecraft.getInstance().screen;
        canneryTimestamp = System.currentTimeMillis();
    }

    private static void openPending() {
        Minecraft mc = Minecraft.getInstance();
        KeyMappings.Mapping key = com.selnera.client.HbmKeybindsClient.qmawKey;
        if (key == null || !KeyMappings.isHeld(key) || !shiftHeld()) return;
        if (mc.screen == null || mc.player == null) return;
        // The timestamp is refreshed on each tooltip callback, so a gap of 100 ms or more, or a
        // different screen, means the hint is no longer current and nothing opens.
        CanneryBase cannery = (canneryTimestamp > System.currentTimeMillis() - TOOLTIP_WINDOW_MS
                && mc.screen == lastCanneryScreen) ? lastCannery : null;
        if (cannery == null) return;
        // The player's container is closed before the jar GUI opens.
        mc.player.closeContainer();
        GuiWorldInAJar.open(cannery);
    }
}
