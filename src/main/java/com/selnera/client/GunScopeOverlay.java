/*
 * Draws a full-screen scope texture over the view when the main-hand gun is fully aimed and its
 * first config supplies a scope texture.
 */
package com.selnera.client;

import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class GunScopeOverlay {

    private GunScopeOverlay() {}

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) return;
        if (minecraft.options.hideGui && minecraft.screen == null) return;

        ItemStack stack = minecraft.player.getMainHandItem();
        if (!(stack.getItem() instanceof ItemGunBaseNT gun)) return;
        // Draws only when both the previous and current aiming progress equal exactly 1, so
        // nothing is drawn during the aim-in transition.
        if (ItemGunBaseNT.prevAimingProgress != 1F || ItemGunBaseNT.aimingProgress != 1F || ItemGunBaseNT.prevAimingProgress != ItemGunBaseNT.aimingProgress) return;

        GunConfig config = gun.getConfig(stack, 0);
        Identifier texture = config.getScopeTexture(stack);
        if (texture == null) return;
        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        double baseScale = 0.5625;
        // The longer side gets the aspect ratio times 0.5625 and the shorter side gets 0.5625. For
        // example, 480x270 gives s = 1.0, w = 1.0 and h = 0.5625, so the rectangle passed is 0..1
        // by 0.21875..0.78125, centered on 0.5.
        double s = (double) Math.max(width, height) / Math.min(width, height) * baseScale;
        double w = width < height ? baseScale : s;
        double h = height < width ? baseScale : s;
        GuiDraw.blitUvFullscreen(graphics, texture, (float) (0.5 - w / 2), (float) (0.5 - h / 2), (float) (0.5 + w / 2), (float) (0.5 + h / 2));
    }
}
