/*
 * Adds armor mod lines to item tooltips. Armor with installed mods gets a one-line shift hint, or,
 * while shift is held or the armor table screen is open, a header followed by a description for
 * each mod slot. After that, the lines added here are recoloured from the header onward.
 */
package com.selnera.client;

import com.selnera.handler.ArmorModHandler;
import com.selnera.inventory.gui.GUIArmorTable;
import com.selnera.items.armor.ItemArmorMod;
import com.selnera.items.armor.JetpackBase;
import com.selnera.util.TooltipColours;

import dev.golem.core.client.KeyMappings;
import dev.golem.core.client.Tooltips;
import dev.golem.core.world.Armors;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Shift-hover tooltip expansion for armor pieces: a hint line collapsed,
 * every installed mod's description expanded.
 *
 * <p>Jetpack mods supply their description lines from the mod item instance
 * itself ({@link JetpackBase#addArmorModDescription}).
 */
public final class ArmorModTooltips {
	private ArmorModTooltips() {}

	public static void register() {
		Tooltips.onItemTooltip(ArmorModTooltips::addLines);
	}

	private static void addLines(ItemStack armor, List<Component> lines) {
        // Armor without installed mods gets no hint or header.
        if (!Armors.isArmor(armor)) return;
        if (!ArmorModHandler.hasMods(armor)) return;

		Minecraft mc = Minecraft.getInstance();
		// The armor table screen always shows the expanded list, even without shift.
		boolean expanded = KeyMappings.isHeld(mc.options.keyShift) || mc.screen instanceof GUIArmorTable;
		if (!expanded) {
			lines.add(Component.literal("Hold <").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
					.append(Component.literal("LSHIFT").withStyle(ChatFormatting.YELLOW, ChatFormatting.ITALIC))
					.append(Component.literal("> to display installed armor mods").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)));
			return;
		}

		// Remembers where this method's lines begin, so grayFrom leaves the item's earlier tooltip
		// lines untouched.
		int start = lines.size();
		lines.add(Component.translatable("desc.mods").withStyle(ChatFormatting.YELLOW));

		ItemStack[] mods = ArmorModHandler.pryMods(armor);
		// Reads slots 0 to 7 of the returned array in order, so the mods appear in slot order.
		for (int slot = 0; slot < 8; slot++) {
            ItemStack mod = mods[slot];
            if (mod.getItem() instanceof ItemArmorMod template) {
                template.addArmorModDescription(lines, mod, armor);
            } else if (mod.getItem() instanceof JetpackBase jetpack) {
                jetpack.addArmorModDescription(lines, mod, armor);
            } else if (ArmorModHandler.isElytra(mod)) {
                // Elytra items have no description method, so only their name is listed.
                lines.add(mod.getHoverName());
            }
        }
		TooltipColours.grayFrom(lines, start);
	}
}
