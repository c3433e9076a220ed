/*
 * Draws a client-side radiation HUD after each GUI render, but only while the local player carries
 * an hbm geiger_counter. The HUD has a dose bar at the bottom-left, a warning icon and a RAD/s
 * rate text above it. The rate is not measured per frame: render samples the dose at most once a
 * second into static fields and takes the difference of the last two samples, so the shown rate
 * lags by up to a second.
 */
package com.selnera;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "hbm", value = Dist.CLIENT)
public final class HbmRadiationHud {
    private static final ResourceLocation OVERLAY =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/misc/overlay_misc.png");
    /**
     * Zero means no sample has been taken yet; the first frame seeds both samples with the same
     * dose, so the first rate shown is 0.
     */
    private static long lastSurvey;
    private static float previousDose;
    private static float lastDose;

    private HbmRadiationHud() {
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || !hasGeiger()) return;

        long now = System.currentTimeMillis();
        if (lastSurvey == 0L) {
            lastSurvey = now;
            previousDose = lastDose = HbmRadiation.getDose(mc.player);
        }
        // Example: samples of 100 then 112 give an increase of 12, which picks the middle icon and
        // the text "12 RAD/s".
        if (now >= lastSurvey + 1000L) {
            lastSurvey = now;
            previousDose = lastDose;
            lastDose = HbmRadiation.getDose(mc.player);
        }

        float increase = lastDose - previousDose;
        // Maps the live dose, not the last sample, onto 0–74 pixels: a dose of 500 gives
        // 500/1000*74 = 37, and 1000 or more is clamped to the full 74.
        int bar = Math.min((int) (HbmRadiation.getDose(mc.player) / 1000.0F * 74.0F), 74);

        // Radiation bar at bottom-left, warning icon on top, rate text above the bar.
        int x = 16, y = event.getGuiGraphics().guiHeight() - 20;
        GuiGraphics g = event.getGuiGraphics();
        g.blit(OVERLAY, x, y, 0, 0, 94, 18, 256, 256); // bottomBar 94x18 at (0,0)
        if (bar > 0) g.blit(OVERLAY, x + 1, y + 1, 1, 19, bar, 16, 256, 256);
        if (increase >= 25.0F) g.blit(OVERLAY, x + 76, y - 18, 36, 36, 18, 18, 256, 256);
        else if (increase >= 10.0F) g.blit(OVERLAY, x + 76, y - 18, 18, 36, 18, 18, 256, 256);
        else if (increase >= 2.5F) g.blit(OVERLAY, x + 76, y - 18, 0, 36, 18, 18, 256, 256);

        int red = 0xFF0000;
        // A zero or falling rate prints no text at all.
        if (increase > 1000.0F) g.drawString(mc.font, ">1000 RAD/s", x, y - 8, red, false);
        else if (increase >= 1.0F) g.drawString(mc.font, Math.round(increase) + " RAD/s", x, y - 8, red, false);
        else if (increase > 0.0F) g.drawString(mc.font, "<1 RAD/s", x, y - 8, red, false);
    }

    private static boolean hasGeiger() {
        for (ItemStack stack : Minecraft.getInstance().player.getInventory().items) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (id.getNamespace().equals("hbm") && id.getPath().equals("geiger_counter")) return true;
        }
        return false;
    }
}
