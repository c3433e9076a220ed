package com.selnera.client;

import com.selnera.extprop.LivingHazards;
import com.selnera.items.ModGearItems;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;

/**
 * The dose counter at the upper left, shown while a Geiger counter is in hand: the radiation the
 * player has taken in, green below 200 RAD, yellow below 600 and red above.
 */
public final class RadCounterOverlay {

    private RadCounterOverlay() {}

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.options.hideGui) return;
        if (!player.getMainHandItem().is(ModGearItems.geiger_counter.get())
                && !player.getOffhandItem().is(ModGearItems.geiger_counter.get())) return;
        double rads = LivingHazards.radiation(player);
        int color = rads < 200 ? 0xFF40FF40 : rads < 600 ? 0xFFFFFF40 : 0xFFFF4040;
        GuiDraw.text(graphics, mc.font, (int) (rads * 10) / 10D + " RAD", 5, 5, color, true);
    }
}
