package com.selnera.items.weapon.sedna.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * One element of a gun's HUD, drawn above the hotbar; components of a gun are stacked upwards.
 */
public interface IHUDComponent {

	/** How much vertical room this component takes. */
	int getComponentHeight(Player player, ItemStack stack);

	/** Draws the component {@code bottomOffset} pixels above the hotbar for the config. */
	void renderHUDComponent(GuiGraphicsExtractor graphics, Player player, ItemStack stack, int bottomOffset, int configIndex);
}
