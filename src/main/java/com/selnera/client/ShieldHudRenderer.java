package com.selnera.client;

import com.selnera.extprop.PlayerState;
import com.selnera.render.util.ScreenOverlayRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;

/**
 * Shield HUD bar: a background, a fill proportional to the current shield over its capacity,
 * and the shield value drawn on top with an outline. Shown only while a shield exists.
 */
public final class ShieldHudRenderer {

    private ShieldHudRenderer() {
    }

    /**
     * The caller checks this before calling render, which assumes a player and a capacity above
     * zero.
     */
    public static boolean shown() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null
               // same gate as the health bar
               && minecraft.gameMode != null && minecraft.gameMode.canHurtPlayer()
               && PlayerState.getOrCreate(minecraft.player).shieldCapacity(minecraft.player) > 0;
    }

    public static void render(GuiGraphicsExtractor graphics, int top) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        PlayerState props = PlayerState.getOrCreate(player);
        // Render relies on shown() for this to be above zero. A capacity of zero would make the
        // fill width divide by zero.
        float maximum = props.shieldCapacity(player);

        // aligned with the left edge of the hotbar
        int left = graphics.guiWidth() / 2 - 91;
        // bar background
        graphics.blit(RenderPipelines.GUI_TEXTURED, ScreenOverlayRenderer.misc, left, top, 146, 0, 81, 9, 256, 256);
        // fill proportional to shield / capacity
        graphics.blit(RenderPipelines.GUI_TEXTURED, ScreenOverlayRenderer.misc, left + 1, top, 147, 9,
                      (int) Math.ceil(79.0f * props.shield / maximum), 9, 256, 256);

        // truncated shield value on top of the fill
        String value = Double.toString(((int) (props.shield * 10.0f)) / 10.0);
        // Centres the text on the bar: left+40 is the middle of the 81-pixel-wide background.
        int textX = left + 40 - minecraft.font.width(value) / 2;
        graphics.text(minecraft.font, value, textX + 1, top + 1, 0xFF000000, false);
        graphics.text(minecraft.font, value, textX - 1, top + 1, 0xFF000000, false);
        graphics.text(minecraft.font, value, textX, top, 0xFF000000, false);
        graphics.text(minecraft.font, value, textX, top + 2, 0xFF000000, false);
        // Four black copies, offset one pixel up, down, left and right, form the outline. The pale
        // text is drawn last, on top at the centre.
        graphics.text(minecraft.font, value, textX, top + 1, 0xFFFFFF80, false);
    }
}
