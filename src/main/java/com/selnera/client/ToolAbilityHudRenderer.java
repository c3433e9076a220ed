/*
 * When the local player holds an ItemToolAbility in the main hand, draws one 16x16 icon from the
 * tool-ability GUI texture below and left of screen centre. The icon is chosen by the active
 * preset's area ability. Nothing is drawn without a player, without such a tool, or when the area
 * has no icon.
 */
package com.selnera.client;

import com.selnera.config.HudConfig;
import com.selnera.handler.ability.ToolAreaAbility;
import com.selnera.handler.ability.ToolPreset;
import com.selnera.inventory.gui.GUIScreenToolAbility;
import com.selnera.items.tool.ItemToolAbility;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the icon of the active preset's area ability near the crosshair.
 */
public final class ToolAbilityHudRenderer {
    private static final int SIZE = 16;

    private ToolAbilityHudRenderer() {}

    /**
     * Icons sit side by side in 16-pixel columns; any area other than these four gets -1, which
     * render treats as "no icon".
     */
    private static int textureU(ToolAreaAbility area) {
        if (area == ToolAreaAbility.VEIN_MINER) return 0;
        if (area == ToolAreaAbility.AOE) return 16;
        if (area == ToolAreaAbility.FLAT_AOE) return 32;
        if (area == ToolAreaAbility.EXPLOSION) return 48;
        return -1;
    }

    public static void render(GuiGraphicsExtractor graphics) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        ItemStack held = player.getMainHandItem();
        if (!(held.getItem() instanceof ItemToolAbility tool)) return;

        ToolPreset preset = tool.activePreset(held);
        int u = textureU(preset.area());
        if (u == -1) return;

        // Example: GUI width 320 with zero config offsets gives x = 160 - 16 - 8 = 136, so the
        // icon's right edge ends 8 pixels left of centre.
        int x = graphics.guiWidth() / 2 - SIZE - 8 + HudConfig.toolIndicatorX;
        int y = graphics.guiHeight() / 2 + 8 + HudConfig.toolIndicatorY;
        // The icons all come from row 138 of a 256x256 texture.
        graphics.blit(RenderPipelines.CROSSHAIR, GUIScreenToolAbility.texture, x, y, u, 138, SIZE, SIZE, 256, 256);
    }
}
