package com.selnera.items.weapon.sedna.factory;

import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.hud.IHUDComponent;
import com.selnera.items.weapon.sedna.mags.Magazine;

import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The client side of the guns: every gun config gets the standard HUD, an ammo counter above a
 * wear bar, next to the hotbar.
 */
public final class GunFactoryClient {

	private GunFactoryClient() {
	}

	/** Gives every registered gun config the standard HUD. Call once the items are registered. */
	public static void init() {
		for (Item item : BuiltInRegistries.ITEM) {
			if (!(item instanceof ItemGunBaseNT gun)) continue;
			for (int i = 0; i < gun.getConfigCount(); i++) {
				GunConfig config = gun.getConfig(ItemStack.EMPTY, i);
				if (config.getHUDComponents(ItemStack.EMPTY).length == 0) config.hud(AMMO, DURABILITY);
			}
		}
	}

	/** The ammo in the config's first magazine: its icon and count. */
	public static final IHUDComponent AMMO = new IHUDComponent() {
		@Override
		public int getComponentHeight(Player player, ItemStack stack) {
			return 22;
		}

		@Override
		public void renderHUDComponent(GuiGraphicsExtractor graphics, Player player, ItemStack stack, int bottomOffset, int configIndex) {
			if (!(stack.getItem() instanceof ItemGunBaseNT gun)) return;
			Magazine<?> mag = gun.getPrimaryMagazine(stack, configIndex);
			if (mag == null) return;
			int x = graphics.guiWidth() / 2 + 96 + configIndex * 48;
			int y = graphics.guiHeight() - 20 - bottomOffset;
			ItemStack icon = mag.getIconForHud(stack, player);
			if (icon != null) GuiDraw.item(graphics, icon, x, y);
			GuiDraw.text(graphics, Minecraft.getInstance().font, mag.getAmmoStateForHud(stack, player), x + 18, y + 4, 0xFFFFFFFF, true);
		}
	};

	/** How worn the config is, as a bar that empties from green to red. */
	public static final IHUDComponent DURABILITY = new IHUDComponent() {
		@Override
		public int getComponentHeight(Player player, ItemStack stack) {
			return 5;
		}

		@Override
		public void renderHUDComponent(GuiGraphicsExtractor graphics, Player player, ItemStack stack, int bottomOffset, int configIndex) {
			if (!(stack.getItem() instanceof ItemGunBaseNT gun)) return;
			float dura = gun.getConfig(stack, configIndex).getDurability(stack);
			if (dura <= 0) return;
			float left = Math.max(0F, 1F - ItemGunBaseNT.getWear(stack, configIndex) / dura);
			int x = graphics.guiWidth() / 2 + 96 + configIndex * 48;
			int y = graphics.guiHeight() - 4 - bottomOffset;
			GuiDraw.fill(graphics, x, y, x + 42, y + 3, 0xFF000000);
			int red = (int) ((1F - left) * 255);
			int green = (int) (left * 255);
			GuiDraw.fill(graphics, x + 1, y + 1, x + 1 + (int) (40 * left), y + 2, 0xFF000000 | red << 16 | green << 8);
		}
	};
}
