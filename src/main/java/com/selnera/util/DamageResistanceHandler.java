package com.selnera.util;

import com.selnera.api.data.ArmorDataMaps;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Damage threshold and resistance: a hit first loses the threshold (what armor stops outright),
 * then the resistance fraction of the rest. Both add up over the armor worn, a full armor set's
 * bonus and the entity type's own values; weapons negate part of the threshold and pierce part of
 * the resistance.
 */
public final class DamageResistanceHandler {

	/** A threshold in damage points and a resistance fraction (0 to 1). */
	public record ResistanceStats(float threshold, float resistance) {
		public static final ResistanceStats NONE = new ResistanceStats(0F, 0F);

		public static final Codec<ResistanceStats> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.FLOAT.optionalFieldOf("threshold", 0F).forGetter(ResistanceStats::threshold),
				Codec.FLOAT.optionalFieldOf("resistance", 0F).forGetter(ResistanceStats::resistance)
		).apply(i, ResistanceStats::new));
	}

	private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	/** The entity types' own values, looked up once per type until the data map changes. */
	private static final Map<EntityType<?>, Optional<ResistanceStats>> ENTITY_STATS = new ConcurrentHashMap<>();

	private DamageResistanceHandler() {}

	/** Forgets cached entity values whenever their data map reloads. */
	public static void init() {
		ArmorDataMaps.ENTITY_DAMAGE_RESISTANCE.changed.register(ENTITY_STATS::clear);
	}

	/**
	 * Hurts a living entity with the damage left after its threshold (less {@code thresholdNegation}) and
	 * its resistance (less the {@code piercing} fraction).
	 */
	public static boolean hurt(Level level, Entity target, DamageSource source, float amount, float thresholdNegation, float piercing) {
		if (!(level instanceof ServerLevel server)) return false;
		if (!(target instanceof LivingEntity entity)) return target.hurtServer(server, source, amount);
		float threshold = 0F, resistance = 0F;
		for (EquipmentSlot slot : ARMOR) {
			ResistanceStats stats = ArmorDataMaps.DAMAGE_RESISTANCE.get(entity.getItemBySlot(slot).getItem());
			if (stats == null) continue;
			threshold += stats.threshold();
			resistance += stats.resistance();
		}
		ResistanceStats bonus = setBonus(entity);
		ResistanceStats own = ENTITY_STATS.computeIfAbsent(entity.getType(),
				type -> Optional.ofNullable(ArmorDataMaps.ENTITY_DAMAGE_RESISTANCE.get(type))).orElse(ResistanceStats.NONE);
		threshold += bonus.threshold() + own.threshold();
		resistance += bonus.resistance() + own.resistance();
		threshold = Math.max(0F, threshold - thresholdNegation);
		resistance = Math.clamp(resistance * (1F - piercing), 0F, 1F);
		float damage = Math.max(0F, amount - threshold) * (1F - resistance);
		return damage > 0F && entity.hurtServer(server, source, damage);
	}

	/** The resistance of the armor set whose chest piece is worn, when the other named pieces are worn too. */
	private static ResistanceStats setBonus(LivingEntity entity) {
		ArmorDataMaps.ArmorSet set = ArmorDataMaps.ARMOR_SETS.get(entity.getItemBySlot(EquipmentSlot.CHEST).getItem());
		if (set == null || set.resistance().isEmpty()) return ResistanceStats.NONE;
		if (!wears(entity, EquipmentSlot.HEAD, set.helmet()) || !wears(entity, EquipmentSlot.LEGS, set.legs())
				|| !wears(entity, EquipmentSlot.FEET, set.boots())) return ResistanceStats.NONE;
		return set.resistance().get();
	}

	private static boolean wears(LivingEntity entity, EquipmentSlot slot, Optional<String> id) {
		if (id.isEmpty()) return true;
		ItemStack stack = entity.getItemBySlot(slot);
		return !stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(id.get());
	}
}
