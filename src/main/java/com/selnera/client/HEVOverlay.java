package com.selnera.client;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;

/**
 * The HEV suit's HUD, shown instead of the vanilla bars: health and armour as percentages in amber
 * at the lower left, turning red below a quarter.
 */
public final class HEVOverlay {
    private static final int AMBER = 0xFFFFA000;
    private static final int RED = 0xFFFF2020;

    private HEVOverlay() {}

    public static void render(Object target, Player player) {
        if (!(target instanceof GuiGraphicsExtractor graphics)) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) return;
        Font font = mc.font;
        int y = graphics.guiHeight() - 20;
        int health = Math.round(player.getHealth() / Math.max(1.0F, player.getMaxHealth()) * 100.0F);
        int armor = player.getArmorValue() * 5;
        GuiDraw.text(graphics, font, "HEALTH " + health, 10, y, health < 25 ? RED : AMBER, true);
        GuiDraw.text(graphics, font, "SUIT " + armor, 80, y, armor < 25 ? RED : AMBER, true);
    }
}
