/*
 * Contract for one HUD component: height() reports the vertical space it takes and draw() renders
 * it at x, y for the player's held gun stack.
 */
package com.selnera.items.weapon.sedna.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Sedna HUD component contract. */
public interface GunHudWidget {

    int height();

    void draw(GuiGraphicsExtractor g, Player player, ItemStack stack, int x, int y);
}
