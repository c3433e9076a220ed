package com.selnera.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.qmaw.GuiQMAW;
import com.selnera.qmaw.QMAWLoader;
import com.selnera.qmaw.QuickManualAndWiki;

import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.KeyMappings;
import dev.golem.core.client.Tooltips;
import dev.golem.core.harness.HarnessQueryRegistry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Quick Manual and Wiki client side: the tooltip hint for items that have a manual page, the
 * open-on-key handling, resource-pack reload of the manual pages, and a harness query exposing
 * the loaded page set and the currently open page.
 *
 * <p>The key acts once per press: pressing it while hovering an item with a manual opens that
 * manual.
 */
public final class QMAWClient {

    private QMAWClient() {}

    private static QuickManualAndWiki lastManual;
    private static Screen lastManualScreen;
    private static boolean qmawWasDown;
    private static boolean reloadPending; // the actual reload waits until a player exists

    /**
     * Registers four independent hooks; none depends on another having run first.
     */
    public static void register() {
        ClientResourceReloads.register("hbm", "qmaw", () -> {
            // A reload drops the hovered-manual state, since the old page objects may no longer
            // match the reloaded set.
            lastManual = null;
            lastManualScreen = null;
            qmawWasDown = false;
            // Only marks the reload; openPending performs it on the first tick that has a player.
            reloadPending = true;
        });
        Tooltips.onItemTooltip(QMAWClient::addTooltip);
        // Key handling on the end-client-tick hook.
        ClientTicks.onEndTick(QMAWClient::openPending);
        HarnessQueryRegistry.register("hbm_qmaw", QMAWClient::query);
    }

    private static JsonObject query(net.minecraft.client.Minecraft mc, JsonObject opts) {
        JsonObject out = new JsonObject();
        // An "open" request with an unknown id reports opened=false and leaves the current screen
        // as it is.
        if (opts.has("open")) {
            QuickManualAndWiki page = QMAWLoader.qmaw.get(opts.get("open").getAsString());
            out.addProperty("opened", page != null);
            if (page != null) mc.setScreen(new GuiQMAW(page));
        }
        out.addProperty("pages", QMAWLoader.qmaw.size());
        out.addProperty("files", QMAWLoader.sourceFiles);
        out.addProperty("triggers", QMAWLoader.indexedTriggers);
        out.addProperty("unresolved", QMAWLoader.unresolvedTriggers.size());
        JsonArray unresolved = new JsonArray();
        QMAWLoader.unresolvedTriggers.forEach(unresolved::add);
        out.add("unresolved_list", unresolved);
        // The page and line dump appears only while a manual screen is showing.
        if (mc.screen instanceof GuiQMAW gui) {
            out.addProperty("page", gui.pageId());
            JsonArray lines = new JsonArray();
            for (var row : gui.describeLines()) {
                JsonArray parts = new JsonArray();
                for (String p : row) parts.add(p);
                lines.add(parts);
            }
            out.add("lines", lines);
        }
        return out;
    }

    private static void addTooltip(ItemStack stack, List<Component> tooltip) {
        // Every tooltip overwrites the last-hovered state, so it always reflects the most recently
        // tooltipped stack.
        QuickManualAndWiki qmaw = QMAWLoader.find(stack);
        if (qmaw != null && HbmKeybindsClient.qmawKey != null) {
            tooltip.add(Component.translatable("qmaw.tab", HbmKeybindsClient.qmawKey.getTranslatedKeyMessage()).withStyle(ChatFormatting.YELLOW));
            lastManual = qmaw;
            // The screen is remembered with the page so a key press on a different screen cannot
            // open a stale manual.
            lastManualScreen = Minecraft.getInstance().screen;
        } else {
            lastManual = null;
            lastManualScreen = null;
        }
    }

    private static void openPending() {
        Minecraft mc = Minecraft.getInstance();
        // This is the deferred half of the resource-reload hook and waits for a player before
        // loading pages.
        if (reloadPending && mc.player != null) {
            reloadPending = false;
            QMAWLoader.reload(mc.getResourceManager());
        }
        KeyMappings.Mapping key = HbmKeybindsClient.qmawKey;
        if (key == null) return;
        boolean down = KeyMappings.isHeld(key);
        // Releasing the key re-arms it for the next press.
        if (!down) {
            qmawWasDown = false;
            return;
        }
        if (qmawWasDown) return; // one action per press
        qmawWasDown = true;
        // Shift-held presses are left to the cannery.
        if (CanneryClient.shiftHeld()) return;
        // Open the manual of the item last hovered on the current screen.
        if (mc.screen != null && mc.screen == lastManualScreen && mc.player != null && lastManual != null) {
            // The container is closed before the manual screen replaces it, so the server side
            // does not keep the menu open.
            mc.player.closeContainer();
            mc.setScreen(new GuiQMAW(lastManual));
            return;
        }
    }
}
