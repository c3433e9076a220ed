package com.selnera.items.weapon;

import com.selnera.explosion.BlastInfo;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A missile for the launch pads: its size decides which pad takes it, its tier how far it flies,
 * and its fuel what the pad must fill it with before launch. Missiles without fuel run on solid
 * propellant and launch at once.
 */
public class ItemMissileStandard extends CompatItem {

	/** The missile sizes, with the fuel a liquid-fuelled missile of the size takes. */
	public enum MissileFormFactor {
		ABM(16_000), MICRO(0), V2(24_000), STRONG(32_000), HUGE(64_000), ATLAS(128_000), OTHER(0);

		public final int fuelCap;

		MissileFormFactor(int fuelCap) {
			this.fuelCap = fuelCap;
		}
	}

	public enum MissileTier {
		TIER0, TIER1, TIER2, TIER3, TIER4
	}

	/** The liquid fuels: the fuel and what burns it. */
	public enum MissileFuel {
		KEROSENE_PEROXIDE(Fluids.KEROSENE, Fluids.PEROXIDE);

		public final FluidType fuel;
		public final FluidType oxidizer;

		MissileFuel(FluidType fuel, FluidType oxidizer) {
			this.fuel = fuel;
			this.oxidizer = oxidizer;
		}
	}

	public final MissileFormFactor formFactor;
	public final MissileTier tier;
	/** The liquid fuel, or null for a solid-fuel missile. */
	public final MissileFuel fuel;
	public final int fuelCap;
	/** Whether a launch pad will fire it; the test missile is for show. */
	public boolean launchable;
	public BlastInfo blast;

	public ItemMissileStandard(Item.Properties properties, MissileFormFactor formFactor, MissileTier tier) {
		this(properties, formFactor, tier, null);
	}

	public ItemMissileStandard(Item.Properties properties, MissileFormFactor formFactor, MissileTier tier, MissileFuel fuel) {
		super(properties.stacksTo(1));
		this.formFactor = formFactor;
		this.tier = tier;
		this.fuel = fuel;
		this.fuelCap = fuel == null ? 0 : formFactor.fuelCap;
		this.launchable = formFactor != MissileFormFactor.OTHER;
	}

	/** Marks the missile as one no launch pad takes, such as a display piece. */
	public ItemMissileStandard notLaunchable() {
		this.launchable = false;
		return this;
	}

	/** The blast the missile sets off where it lands. */
	public ItemMissileStandard blast(BlastInfo blast) {
		this.blast = blast;
		return this;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Tier " + tier.ordinal()).withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.literal("Size: " + formFactor.name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.literal(fuel == null ? "Fuel: solid" : "Fuel: " + fuel.fuel.getName() + " / " + fuel.oxidizer.getName()).withStyle(ChatFormatting.GRAY));
	}
}
