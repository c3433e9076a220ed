package com.selnera.items.weapon;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jspecify.annotations.Nullable;

/**
 * One part of a custom missile, as a row of {@link MissilePartTable} describes it. Parts join
 * where the bottom size of one matches the top size of the next: warhead, fuselage, fins,
 * thruster, top to bottom; the guidance chip goes inside. What the attributes mean depends on the
 * part type:
 * <ul>
 * <li>warhead: {@link WarheadType}, strength, mass</li>
 * <li>fuselage: {@link FuelType}, fuel amount</li>
 * <li>fins and chips: inaccuracy</li>
 * <li>thruster: {@link FuelType}, consumption, lift</li>
 * </ul>
 */
public class ItemCustomMissilePart extends CompatItem {

	/** What a part is. */
	public enum PartType { WARHEAD, FUSELAGE, FINS, THRUSTER, CHIP }

	/** The diameter where parts join; NONE for the open end of a warhead or thruster. */
	public enum PartSize {
		SIZE_10(1.0F), SIZE_15(1.5F), SIZE_20(2.0F), NONE(0F);

		/** The diameter in blocks. */
		public final float diameter;

		PartSize(float diameter) {
			this.diameter = diameter;
		}

		/** The size with the given constant name, or the fallback. */
		public static PartSize byName(String name, PartSize fallback) {
			for (PartSize size : values()) if (size.name().equals(name)) return size;
			return fallback;
		}
	}

	/**
	 * The propellant of a fuselage and thruster; liquid fuels come with the fluids the launcher
	 * tanks take, where one needs no oxidizer its supplier is null.
	 */
	public enum FuelType {
		SOLID(null, null),
		KEROSENE(() -> Fluids.KEROSENE, () -> Fluids.PEROXIDE),
		HYDROGEN(() -> Fluids.HYDROGEN, () -> Fluids.OXYGEN),
		XENON(() -> Fluids.XENON, null),
		BALEFIRE(() -> Fluids.BALEFIRE_FUEL, () -> Fluids.PEROXIDE);

		public final @Nullable Supplier<FluidType> fuel;
		public final @Nullable Supplier<FluidType> oxidizer;

		FuelType(@Nullable Supplier<FluidType> fuel, @Nullable Supplier<FluidType> oxidizer) {
			this.fuel = fuel;
			this.oxidizer = oxidizer;
		}

		/** Whether it burns solid fuel, loaded as items rather than from tanks. */
		public boolean solid() {
			return fuel == null;
		}
	}

	/** What a warhead does on impact. */
	public enum WarheadType { HE, INC, BUSTER, NUCLEAR, TX, N2, BALEFIRE, SCHRAB, TAINT, CLOUD, TURBINE }

	public final MissilePartTable.Row row;
	public final PartType type;
	public final PartSize top;
	public final PartSize bottom;
	/** The part's length in blocks. */
	public final float height;
	public final Object[] attributes;

	public ItemCustomMissilePart(Item.Properties properties, MissilePartTable.Row row) {
		super(properties);
		this.row = row;
		this.type = row.type();
		this.top = row.top();
		this.bottom = row.bottom();
		this.height = row.height();
		this.attributes = row.attributes();
	}

	/** The part the stack is, or null. */
	public static @Nullable ItemCustomMissilePart part(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() instanceof ItemCustomMissilePart part ? part : null;
	}

	/** The propellant of a fuselage or thruster; SOLID for other parts. */
	public FuelType fuelType() {
		return (type == PartType.FUSELAGE || type == PartType.THRUSTER) && attributes.length > 0 && attributes[0] instanceof FuelType fuel ? fuel : FuelType.SOLID;
	}

	/** The fuel a fuselage holds, 0 for other parts. */
	public float fuelAmount() {
		return type == PartType.FUSELAGE ? number(1) : 0F;
	}

	/** How far off a chip or fins send the missile, as a share of the distance flown; 0 for other parts. */
	public float inaccuracy() {
		return type == PartType.FINS || type == PartType.CHIP ? number(0) : 0F;
	}

	/** The warhead's kind, null for other parts. */
	public @Nullable WarheadType warheadType() {
		return type == PartType.WARHEAD && attributes.length > 0 && attributes[0] instanceof WarheadType w ? w : null;
	}

	/** A warhead's strength, 0 for other parts. */
	public float strength() {
		return type == PartType.WARHEAD ? number(1) : 0F;
	}

	/** A warhead's mass, 0 for other parts. */
	public float mass() {
		return type == PartType.WARHEAD ? number(2) : 0F;
	}

	/** The mass a thruster lifts, 0 for other parts. */
	public float lift() {
		return type == PartType.THRUSTER ? number(2) : 0F;
	}

	/** The fuel a thruster burns per tick, 0 for other parts. */
	public float consumption() {
		return type == PartType.THRUSTER ? number(1) : 0F;
	}

	private float number(int index) {
		return attributes.length > index && attributes[index] instanceof Number n ? n.floatValue() : 0F;
	}

	private static String size(PartSize size) {
		return size == PartSize.NONE ? "none" : size.name().substring(5);
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Size: " + size(top) + " / " + size(bottom)).withStyle(ChatFormatting.GRAY));
		switch (type) {
			case WARHEAD -> {
				WarheadType warhead = warheadType();
				tooltip.add(Component.literal("Warhead: " + (warhead == null ? "none" : warhead.name().toLowerCase(Locale.ROOT))).withStyle(ChatFormatting.RED));
				tooltip.add(Component.literal("Strength: " + strength()).withStyle(ChatFormatting.RED));
				tooltip.add(Component.literal("Mass: " + mass()).withStyle(ChatFormatting.GRAY));
			}
			case FUSELAGE -> {
				tooltip.add(Component.literal("Fuel: " + fuelType().name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.YELLOW));
				tooltip.add(Component.literal("Fuel amount: " + (int) fuelAmount()).withStyle(ChatFormatting.YELLOW));
			}
			case THRUSTER -> {
				tooltip.add(Component.literal("Fuel: " + fuelType().name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.YELLOW));
				tooltip.add(Component.literal("Consumption: " + consumption()).withStyle(ChatFormatting.YELLOW));
				tooltip.add(Component.literal("Lift: " + lift()).withStyle(ChatFormatting.GRAY));
			}
			case FINS, CHIP -> tooltip.add(Component.literal("Inaccuracy: " + Math.round(inaccuracy() * 1000F) / 10F + "%").withStyle(ChatFormatting.GRAY));
		}
		tooltip.add(Component.literal("Length: " + height + "m").withStyle(ChatFormatting.DARK_GRAY));
	}
}
