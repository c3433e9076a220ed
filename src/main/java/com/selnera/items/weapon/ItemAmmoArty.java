package com.selnera.items.weapon;

import com.selnera.items.ModDataComponents;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A 16 inch artillery shell for the artillery turret, one item per {@link ArtilleryShellType}.
 * Cargo shells carry one item, stored as {@link ModDataComponents#ARTY_CARGO}.
 */
public class ItemAmmoArty extends CompatItem {

	/** The shell kinds, in legacy metadata order; {@link #name} is the registry id. */
	public enum ArtilleryShellType {
		NORMAL("ammo_arty", "Explosive, 10 block radius"),
		CLASSIC("ammo_arty_classic", "Explosive, 15 block radius, makes a crater"),
		EXPLOSIVE("ammo_arty_he", "High explosive, 20 block radius"),
		MINI_NUKE("ammo_arty_mini_nuke", "Nuclear, small yield"),
		NUKE("ammo_arty_nuke", "Nuclear, full yield"),
		PHOSPHORUS("ammo_arty_phosphorus", "Incendiary, sets the area ablaze"),
		MINI_NUKE_MULTI("ammo_arty_mini_nuke_multi", "Splits into five small nuclear warheads"),
		PHOSPHORUS_MULTI("ammo_arty_phosphorus_multi", "Splits into five incendiary bomblets"),
		CARGO("ammo_arty_cargo", "Delivers one item to the target"),
		CHLORINE("ammo_arty_chlorine", "Releases chlorine gas"),
		PHOSGENE("ammo_arty_phosgene", "Releases phosgene gas"),
		MUSTARD("ammo_arty_mustard_gas", "Releases mustard gas");

		/** The registry id of the shell. */
		public final String name;
		/** What the shell does on impact, as its tooltip says. */
		public final String effect;

		ArtilleryShellType(String name, String effect) {
			this.name = name;
			this.effect = effect;
		}
	}

	public final ArtilleryShellType type;

	public ItemAmmoArty(Item.Properties properties, ArtilleryShellType type) {
		super(properties);
		this.type = type;
	}

	/** The item a cargo shell carries; empty for other shells and for unloaded cargo shells. */
	public static ItemStack getCargo(ItemStack stack) {
		return ModDataComponents.ARTY_CARGO.get(stack).map(net.minecraft.world.item.ItemStackTemplate::create).orElse(ItemStack.EMPTY);
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal(type.effect).withStyle(ChatFormatting.GRAY));
		if (type == ArtilleryShellType.CARGO) {
			ItemStack cargo = getCargo(stack);
			tooltip.add(cargo.isEmpty()
					? Component.literal("Empty - craft with an item to load it").withStyle(ChatFormatting.DARK_GRAY)
					: Component.literal("Cargo: ").append(cargo.getHoverName()).withStyle(ChatFormatting.YELLOW));
		}
	}
}
