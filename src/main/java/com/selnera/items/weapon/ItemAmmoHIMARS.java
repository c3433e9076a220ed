package com.selnera.items.weapon;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A rocket pod for the HIMARS turret, one item per {@link HIMARSRocketType}: six-round standard
 * pods or a single large rocket.
 */
public class ItemAmmoHIMARS extends CompatItem {

	/** The pod kinds, in legacy metadata order; {@link #name} completes the id "ammo_himars_" + name. */
	public enum HIMARSRocketType {
		STANDARD("standard", 6, "Explosive"),
		STANDARD_HE("standard_he", 6, "High explosive"),
		STANDARD_WP("standard_wp", 6, "White phosphorus"),
		STANDARD_TB("standard_tb", 6, "Thermobaric"),
		STANDARD_LAVA("standard_lava", 6, "Leaves lava behind"),
		STANDARD_MINI_NUKE("standard_mini_nuke", 6, "Nuclear, small yield"),
		SINGLE("single", 1, "Large explosive warhead"),
		SINGLE_TB("single_tb", 1, "Large thermobaric warhead");

		/** The id suffix of the pod. */
		public final String name;
		/** The rockets in one pod. */
		public final int rockets;
		/** The warhead, as the tooltip says. */
		public final String warhead;

		HIMARSRocketType(String name, int rockets, String warhead) {
			this.name = name;
			this.rockets = rockets;
			this.warhead = warhead;
		}
	}

	public final HIMARSRocketType type;

	public ItemAmmoHIMARS(Item.Properties properties, HIMARSRocketType type) {
		super(properties);
		this.type = type;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal(type.rockets + (type.rockets == 1 ? " rocket" : " rockets")).withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.literal(type.warhead).withStyle(ChatFormatting.YELLOW));
	}
}
