package com.selnera.api.data;

import com.selnera.util.ArmorRegistry;
import com.selnera.util.DamageResistanceHandler;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.DataMaps;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Armor tuning as data maps: radiation resistance, protection classes,
 * armor sets and damage resistance.
 */
public final class ArmorDataMaps {

	private ArmorDataMaps() {}

	/**
	 * Every item map here shares the hbm namespace and the item registry.
	 */
	private static <V> DataMaps.DataMap<Item, V> item(String name, Codec<V> codec) {
		return DataMaps.map(ArmorDataMaps.class, "hbm", name, "item", () -> BuiltInRegistries.ITEM, codec);
	}

	public static final DataMaps.DataMap<Item, Double> RADIATION_RESISTANCE =
		item("radiation_resistance", Codec.DOUBLE);
	public static final DataMaps.DataMap<Item, List<ArmorRegistry.HazardClass>> PROTECTION_CLASSES =
		item("protection_classes", ArmorRegistry.HazardClass.CODEC.listOf());
	public static final DataMaps.DataMap<Item, Boolean> FARADAY_ARMOR =
		item("faraday_armor", Codec.BOOL);
	public static final DataMaps.DataMap<Item, ArmorSet> ARMOR_SETS =
		item("armor_sets", ArmorSet.CODEC);
	public static final DataMaps.DataMap<Item, DamageResistanceHandler.ResistanceStats> DAMAGE_RESISTANCE =
		item("damage_resistance", DamageResistanceHandler.ResistanceStats.CODEC);

	/**
	 * An armor set: the optional {@code helmet}/{@code legs}/{@code boots} pieces,
	 * additional {@code checks} and an optional resistance.
	 */
	public record ArmorSet(Optional<String> helmet, Optional<String> legs, Optional<String> boots,
		List<String> checks, Optional<DamageResistanceHandler.ResistanceStats> resistance) {
		/**
		 * Missing checks decode as an empty list; the other fields stay empty Optionals.
		 */
		public static final Codec<ArmorSet> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.optionalFieldOf("helmet").forGetter(ArmorSet::helmet),
			Codec.STRING.optionalFieldOf("legs").forGetter(ArmorSet::legs),
			Codec.STRING.optionalFieldOf("boots").forGetter(ArmorSet::boots),
			Codec.STRING.listOf().optionalFieldOf("checks", List.of()).forGetter(ArmorSet::checks),
			DamageResistanceHandler.ResistanceStats.CODEC.optionalFieldOf("resistance")
				.forGetter(ArmorSet::resistance)
		).apply(i, ArmorSet::new));
	}

	/**
	 * Shares the name damage_resistance with the item map but is keyed by entity type.
	 */
	public static final DataMaps.DataMap<EntityType<?>, DamageResistanceHandler.ResistanceStats> ENTITY_DAMAGE_RESISTANCE =
		DataMaps.map(ArmorDataMaps.class, "hbm", "damage_resistance", "entity_type",
			() -> BuiltInRegistries.ENTITY_TYPE,
			DamageResistanceHandler.ResistanceStats.CODEC);

	public static final DataMaps.DataMap<Item, Boolean> LOCKPICK_JACKET =
		item("lockpick_jacket", Codec.BOOL);

	/** The hazard classes a gas mask item cannot filter, whatever filter is fitted. */
	public static final DataMaps.DataMap<Item, List<ArmorRegistry.HazardClass>> GAS_MASK_BLACKLIST =
		item("gas_mask_blacklist", ArmorRegistry.HazardClass.CODEC.listOf());

	/** The hazards {@code mask} never filters; none when the data names none for it. */
	public static List<ArmorRegistry.HazardClass> gasMaskBlacklist(Item mask) {
		List<ArmorRegistry.HazardClass> blacklist = GAS_MASK_BLACKLIST.get(mask);
		return blacklist == null ? List.of() : blacklist;
	}

	/** Calling this loads the class so the static maps bind before any query. */
	public static void declare() {
	}
}
