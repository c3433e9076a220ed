package com.selnera.api.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.DataMaps;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

/** Fluid tables: container colors, fuels and fluid container items. */
public final class FluidDataMaps {

	private FluidDataMaps() {
	}

	/**
	 * Every fluid map here shares the hbm namespace and the fluid registry.
	 */
	private static <V> DataMaps.DataMap<Fluid, V> fluid(String name, Codec<V> codec) {
		return DataMaps.map(FluidDataMaps.class, "hbm", name, "fluid", () -> BuiltInRegistries.FLUID, codec);
	}

	/**
	 * A fluid's canister, gas bottle and gas label colors.
	 */
	public static final DataMaps.DataMap<Fluid, Containers> FLUID_CONTAINERS =
		fluid("fluid_containers", Containers.CODEC);

	/**
	 * Each color is optional; an absent one decodes as an empty Optional.
	 */
	public record Containers(Optional<Integer> canister, Optional<Integer> gasBottle, Optional<Integer> gasLabel) {
		public static final Codec<Containers> CODEC = RecordCodecBuilder.create(i -> i.group(
			ReactorDataMaps.COLOR.optionalFieldOf("canister").forGetter(Containers::canister),
			ReactorDataMaps.COLOR.optionalFieldOf("gas_bottle").forGetter(Containers::gasBottle),
			ReactorDataMaps.COLOR.optionalFieldOf("gas_label").forGetter(Containers::gasLabel)
		).apply(i, Containers::new));
	}

	public static final DataMaps.DataMap<Fluid, Boolean> AUTOSAW_FUEL =
		fluid("autosaw_fuel", Codec.BOOL);

	/**
	 * Map name differs from the field: gas_turbine_fuel_consumption.
	 */
	public static final DataMaps.DataMap<Fluid, Double> GAS_TURBINE_FUEL =
		fluid("gas_turbine_fuel_consumption", Codec.DOUBLE);

	/**
	 * The fluid in a container item and the quantity it carries when full.
	 */
	public static final DataMaps.DataMap<Item, Container> FLUID_CONTAINER =
		DataMaps.map(FluidDataMaps.class, "hbm", "fluid_container", "item",
			() -> BuiltInRegistries.ITEM, Container.CODEC);

	/**
	 * fluid and amount are required; empty is optional.
	 */
	public record Container(String fluid, int amount, Optional<String> empty) {
		public static final Codec<Container> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.fieldOf("fluid").forGetter(Container::fluid),
			Codec.INT.fieldOf("amount").forGetter(Container::amount),
			Codec.STRING.optionalFieldOf("empty").forGetter(Container::empty)
		).apply(i, Container::new));
	}

	/** Calling this loads the class so the static maps bind before any lookup. */
	public static void declare() {
	}
}
