/*
 * Draws the crosshair for the gun in the player's main hand. It returns true whenever that item is
 * a gun, and false when there is no level or player, the GUI is hidden, or no gun is held. render
 * dispatches by gun: two guns hand off to their own client renderers, and the Stinger gun draws
 * only once fully aimed and adds a lock-on bar. Every other gun draws its configured crosshair
 * unless its config hides it at full aim. All sprites are cut from one 256x256 sheet, MISC.
 */
package com.selnera.client;

import com.selnera.client.gun.GluonGunClient;
import com.selnera.client.gun.JadeShotgunClient;
import com.selnera.items.ModGunItems;
import com.selnera.items.weapon.sedna.Crosshair;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.impl.ItemGunEgon;
import com.selnera.items.weapon.sedna.impl.ItemGunStinger;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class GunCrosshairOverlay {

    private static final Identifier MISC = Ids.of("hbm", "textures/misc/overlay_misc.png");

    private GunCrosshairOverlay() {}

    public static boolean render(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) return false;
        if (minecraft.options.hideGui && minecraft.screen == null) return false;

        ItemStack stack = minecraft.player.getMainHandItem();
        if (!(stack.getItem() instanceof ItemGunBaseNT gun)) return false;
        GunConfig config = gun.getConfig(stack, 0);

        if (gun instanceof ItemGunEgon) {
            GluonGunClient.renderCrosshair(graphics);
            return true;
        }
        if (gun == ModGunItems.gun_jshotgun.get()) {
            JadeShotgunClient.renderCrosshair(graphics);
            return true;
        }
        if (gun instanceof ItemGunStinger) {
            // While the Stinger is still aiming in, nothing is drawn, but the gun is still
            // reported as handled.
            if (ItemGunBaseNT.aimingProgress < 1F) return true;
            renderCrosshair(graphics, config.getCrosshair(stack));
            renderStingerLockon(graphics, stack);
            return true;
        }
        // The crosshair is hidden only at full aim, so it stays visible while the gun is partly
        // aimed.
        if (config.getHideCrosshair(stack) && ItemGunBaseNT.aimingProgress >= 1F) return true;
        renderCrosshair(graphics, config.getCrosshair(stack));
        return true;
    }

    private static void renderCrosshair(GuiGraphicsExtractor graphics, Crosshair crosshair) {
        if (crosshair == null || crosshair == Crosshair.NONE) return;
        // Centers the square sprite on screen. For example, a GUI width of 427 and a size of 16
        // give x = 213 - 8 = 205.
        int x = graphics.guiWidth() / 2 - crosshair.size / 2;
        int y = graphics.guiHeight() / 2 - crosshair.size / 2;
        GuiDraw.crosshair(graphics, MISC, x, y, crosshair.x, crosshair.y, crosshair.size, crosshair.size, 256, 256);
    }

    private static void renderStingerLockon(GuiGraphicsExtractor graphics, ItemStack stack) {
        int max = 60;
        int lockon = ItemGunStinger.getLockonProgress(stack);
        // Maps lock-on progress 0..60 onto a 0..28 pixel fill. For example, 30 gives
        // round(30*28/60) = 14, and any value past 60 is clamped at 28.
        int width = Math.max(0, Math.min(28, Math.round(lockon * 28F / max)));
        int x = graphics.guiWidth() / 2 - 15;
        int y = graphics.guiHeight() / 2 + 18;

        // Draws a 30x10 frame first, then the fill inset by one pixel and 8 pixels tall, so the
        // fill sits inside the frame border.
        GuiDraw.blit(graphics, MISC, x, y, 146, 18, 30, 10, 256, 256);
        GuiDraw.blit(graphics, MISC, x + 1, y + 1, 147, 29, width, 8, 256, 256);
    }
}
