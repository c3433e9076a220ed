package com.selnera.util;

import com.selnera.api.data.ArmorDataMaps;
import com.selnera.api.item.IGasMask;
import com.selnera.hazard.Exposure;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Which hazards the armor an entity wears protects against. An item's protection classes come
 * from the {@code protection_classes} data map; a gas mask also protects with its filter, except
 * against the hazards it lets through.
 */
public final class ArmorRegistry {

	private ArmorRegistry() {}

	/** The hazards armor can protect against; the same set as {@link Exposure}. */
	public enum HazardClass {
		GAS_LUNG, GAS_MONOXIDE, GAS_INERT, PARTICLE_COARSE, PARTICLE_FINE, BACTERIA, GAS_BLISTERING, SAND, LIGHT;

		public static final Codec<HazardClass> CODEC = Codec.STRING.xmap(
				name -> HazardClass.valueOf(name.toUpperCase(Locale.ROOT)), hazard -> hazard.name().toLowerCase(Locale.ROOT));

		public static HazardClass of(Exposure exposure) {
			return valueOf(exposure.name());
		}
	}

	public static boolean hasProtection(LivingEntity entity, EquipmentSlot slot, Exposure exposure) {
		return hasProtection(entity, slot, HazardClass.of(exposure));
	}

	/** Whether the piece in {@code slot} protects against {@code hazard}. */
	public static boolean hasProtection(LivingEntity entity, EquipmentSlot slot, HazardClass hazard) {
		ItemStack stack = entity.getItemBySlot(slot);
		if (stack.isEmpty()) return false;
		if (protects(stack, hazard)) return true;
		if (!(stack.getItem() instanceof IGasMask mask)) return false;
		ItemStack filter = mask.getFilter(stack);
		return !filter.isEmpty() && !mask.getBlacklist(stack).contains(hazard) && protects(filter, hazard);
	}

	/** Whether the piece in {@code slot} protects against every one of {@code hazards}. */
	public static boolean hasAllProtection(LivingEntity entity, EquipmentSlot slot, HazardClass... hazards) {
		for (HazardClass hazard : hazards) {
			if (!hasProtection(entity, slot, hazard)) return false;
		}
		return true;
	}

	private static boolean protects(ItemStack stack, HazardClass hazard) {
		List<HazardClass> classes = ArmorDataMaps.PROTECTION_CLASSES.get(stack.getItem());
		return classes != null && classes.contains(hazard);
	}
}
