/*
 * Wraps a FluidProperties.Properties snapshot of a fluid type together with its traits turned into
 * FluidTrait objects. The constructor converts each trait object once through convert, drops those
 * that have no trait form, and keeps an immutable list, so later reads cost no conversion. The
 * getters read the snapshot and fill gaps: a missing color becomes white and a missing tint falls
 * back to the color. convert checks a fixed chain of FT_* classes and rebuilds each matching one,
 * with its numbers, steps, efficiency maps, pollution maps and toxin doses, in its FluidTrait
 * form.
 */
package com.selnera.inventory.fluid;

import com.selnera.hazard.Exposure;
import com.selnera.inventory.fluid.trait.CombustibleTrait;
import com.selnera.inventory.fluid.trait.CoolableTrait;
import com.selnera.inventory.fluid.trait.CorrosiveTrait;
import com.selnera.inventory.fluid.trait.FT_Combustible;
import com.selnera.inventory.fluid.trait.FT_Coolable;
import com.selnera.inventory.fluid.trait.FT_Corrosive;
import com.selnera.inventory.fluid.trait.FT_Flammable;
import com.selnera.inventory.fluid.trait.FT_Heatable;
import com.selnera.inventory.fluid.trait.FT_PWRModerator;
import com.selnera.inventory.fluid.trait.FT_Pheromone;
import com.selnera.inventory.fluid.trait.FT_Poison;
import com.selnera.inventory.fluid.trait.FT_Polluting;
import com.selnera.inventory.fluid.trait.FT_Toxin;
import com.selnera.inventory.fluid.trait.FT_VentRadiation;
import com.selnera.inventory.fluid.trait.FlammableTrait;
import com.selnera.inventory.fluid.trait.FluidTrait;
import com.selnera.inventory.fluid.trait.HeatableTrait;
import com.selnera.inventory.fluid.trait.PheromoneTrait;
import com.selnera.inventory.fluid.trait.PoisonTrait;
import com.selnera.inventory.fluid.trait.PollutingTrait;
import com.selnera.inventory.fluid.trait.RadiationReleaseTrait;
import com.selnera.inventory.fluid.trait.ReactorModeratorTrait;
import com.selnera.inventory.fluid.trait.ToxinTrait;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;

import org.jspecify.annotations.Nullable;

/**
 * A fluid's properties as the world reads them: the file-held values of its {@link FluidType}
 * and its traits as {@link FluidTrait}s, the type's trait objects turned into their trait form.
 */
public final class NTMFluidProperty {

	/**
	 * A snapshot taken at construction, so later applyProperties calls on the type do not change
	 * this object.
	 */
	private final FluidProperties.Properties properties;
	private final List<FluidTrait> traits;

	public NTMFluidProperty(FluidProperties.Properties properties) {
		this.properties = properties;
		List<FluidTrait> list = new ArrayList<>();
		for (Object trait : properties.traits()) {
			FluidTrait converted = convert(trait);
			if (converted != null) list.add(converted);
		}
		// List.copyOf makes the list unmodifiable, and the trait order follows the source order
		// minus dropped entries.
		this.traits = List.copyOf(list);
	}

	/** The properties of {@code type} as they are now. */
	public static NTMFluidProperty of(FluidType type) {
		// Reads the type's values at the moment of the call; a fresh object must be made to see
		// later changes.
		return new NTMFluidProperty(FluidProperties.Properties.of(type));
	}

	/** The file-held values. */
	public FluidProperties.Properties properties() {
		return properties;
	}

	/** The color, 0xRRGGBB; white when the file states none. */
	public int color() {
		// Null means the properties hold no color; white is used so rendering always has a value.
		return properties.color() == null ? 0xFFFFFF : properties.color();
	}

	public int colorARGB() {
		// Forces full alpha, e.g. 0x3333FF becomes 0xFF3333FF.
		return 0xFF000000 | color();
	}

	public int tint() {
		// Falls back through color(), so with neither value set the tint is white too.
		return properties.tint() == null ? color() : properties.tint();
	}

	/** Temperature in degrees Celsius. */
	public int temperature() {
		return properties.temperature();
	}

	public FluidHazard hazard() {
		return properties.hazard();
	}

	public List<FluidTrait> traits() {
		return traits;
	}

	public <T> @Nullable T getTrait(Class<T> type) {
		// The first match in converted order wins, the same rule as FluidType.getTrait.
		for (FluidTrait trait : traits) if (type.isInstance(trait)) return type.cast(trait);
		return null;
	}

	public boolean hasTrait(Class<?> type) {
		return getTrait(type) != null;
	}

	/** The trait form of one of a type's trait objects; null for one without. */
	private static @Nullable FluidTrait convert(Object trait) {
		// Objects already in trait form pass through unchanged.
		if (trait instanceof FluidTrait own) return own;
		if (trait instanceof FT_Corrosive t) return new CorrosiveTrait(t.getRating());
		if (trait instanceof FT_Flammable t) return new FlammableTrait(t.getHeatEnergy());
		if (trait instanceof FT_Combustible t) return new CombustibleTrait(t.getGrade(), t.getCombustionEnergy());
		if (trait instanceof FT_Poison t) return new PoisonTrait(t.isWithering(), t.getLevel());
		if (trait instanceof FT_PWRModerator t) return new ReactorModeratorTrait(t.getMultiplier());
		if (trait instanceof FT_Pheromone t) return new PheromoneTrait(t.getType());
		if (trait instanceof FT_VentRadiation t) return new RadiationReleaseTrait(t.getRadPerMB());
		if (trait instanceof FT_Heatable t) {
			List<HeatableTrait.Step> steps = new ArrayList<>();
			for (FT_Heatable.HeatingStep step : t.steps())
				steps.add(new HeatableTrait.Step(step.heatReq, step.amountReq, step.typeProduced, step.amountProduced));
			Map<HeatableTrait.Mode, Double> eff = new EnumMap<>(HeatableTrait.Mode.class);
			// Modes are matched by constant name, so HeatableTrait.Mode needs a constant for each
			// heating type name used; valueOf throws for any name it lacks.
			t.getEfficiencies().forEach((mode, value) -> eff.put(HeatableTrait.Mode.valueOf(mode.name()), value));
			return new HeatableTrait(steps, eff);
		}
		if (trait instanceof FT_Coolable t) {
			Map<CoolableTrait.Mode, Double> eff = new EnumMap<>(CoolableTrait.Mode.class);
			t.getEfficiencies().forEach((mode, value) -> eff.put(CoolableTrait.Mode.valueOf(mode.name()), value));
			return new CoolableTrait(t.coolsTo, t.amountReq, t.amountProduced, t.heatEnergy, eff);
		}
		if (trait instanceof FT_Polluting t) {
			PollutingTrait.Builder builder = PollutingTrait.builder();
			// The release side maps to spill and the burn side to burn, keeping both pollution
			// maps separate.
			t.releaseMap.forEach(builder::spill);
			t.burnMap.forEach(builder::burn);
			return builder.build();
		}
		if (trait instanceof FT_Toxin t) {
			List<ToxinTrait.Dose> doses = new ArrayList<>();
			// Entries of any other subclass add no dose.
			for (FT_Toxin.ToxinEntry entry : t.entries) {
				// a dose no protection stops carries no mask in the trait form
				Exposure mask = entry.clazz == null ? null : Exposure.valueOf(entry.clazz.name());
				if (entry instanceof FT_Toxin.ToxinDirectDamage d) {
					doses.add(new ToxinTrait.Harm(d.damage, d.amount, d.delay, mask, entry.fullBody));
				} else if (entry instanceof FT_Toxin.ToxinEffects fx) {
					List<MobEffectInstance> effects = new ArrayList<>();
					// Each supplier is called during conversion, so the trait holds the effect
					// instances produced at that moment.
					for (Supplier<MobEffectInstance> effect : fx.effects) effects.add(effect.get());
					doses.add(new ToxinTrait.Afflict(mask, entry.fullBody, effects));
				}
			}
			return new ToxinTrait(doses);
		}
		// Null tells the constructor to drop this object from the trait list.
		return null;
	}
}
