package com.selnera.handler;

import com.selnera.api.item.IGasMask;
import com.selnera.util.ArmorRegistry;

import dev.golem.core.world.Durability;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** What the armor a living entity wears protects it from, and the wear of gas mask filters. */
public final class ArmorUtil {

	/** The armor slots, head to feet. */
	public static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	/** The mod socket a gas mask is installed into on a helmet. */
	private static final int MASK_SOCKET = 0;
	/** The mod socket of cladding. */
	private static final int CLADDING_SOCKET = 5;

	private ArmorUtil() {}

	/** Whether the entity is sealed against hazards: a full hazmat suit or an effect that does the same. */
	public static boolean checkForHazmat(LivingEntity entity) {
		return hasProtection(entity, SuitProtection.Kind.HAZMAT);
	}

	/** Whether the entity wears a heavy, sealed suit. */
	public static boolean checkForHaz2(LivingEntity entity) {
		return hasProtection(entity, SuitProtection.Kind.SEALED);
	}

	public static boolean checkForDigamma(LivingEntity entity) {
		return hasProtection(entity, SuitProtection.Kind.DIGAMMA);
	}

	/** Whether a {@link SuitProtection} rule of the level grants the entity the kind of protection. */
	private static boolean hasProtection(LivingEntity entity, SuitProtection.Kind kind) {
		Registry<SuitProtection> rules = entity.level().registryAccess().<SuitProtection>lookup(SuitProtection.REGISTRY).orElse(null);
		if (rules == null) return false;
		for (SuitProtection rule : rules) {
			if (!rule.protections().contains(kind) || entity.getMaxHealth() > rule.maxHealth()) continue;
			if (rule.effect().isPresent() && entity.hasEffect(rule.effect().get())) return true;
			if (rule.armor().isPresent() && wears(entity, rule.armor().get()) && clad(entity, rule)) return true;
		}
		return false;
	}

	private static boolean wears(LivingEntity entity, SuitProtection.Armor armor) {
		return in(entity, EquipmentSlot.HEAD, armor.head()) && in(entity, EquipmentSlot.CHEST, armor.chest())
				&& in(entity, EquipmentSlot.LEGS, armor.legs()) && in(entity, EquipmentSlot.FEET, armor.feet());
	}

	private static boolean in(LivingEntity entity, EquipmentSlot slot, HolderSet<Item> items) {
		ItemStack stack = entity.getItemBySlot(slot);
		return !stack.isEmpty() && items.contains(stack.typeHolder());
	}

	/** A rule with a cladding condition holds only where every modified piece carries such cladding. */
	private static boolean clad(LivingEntity entity, SuitProtection rule) {
		if (rule.claddingIfModified().isEmpty()) return true;
		for (EquipmentSlot slot : ARMOR_SLOTS) {
			ItemStack armor = entity.getItemBySlot(slot);
			if (!ArmorModHandler.hasMods(armor)) continue;
			ItemStack cladding = ArmorModHandler.pryMod(armor, CLADDING_SOCKET);
			if (cladding.isEmpty() || !rule.claddingIfModified().get().contains(cladding.typeHolder())) return false;
		}
		return true;
	}

	/** Wears down every armor piece by {@code amount}. */
	public static void damageWholeSuit(LivingEntity entity, int amount) {
		for (EquipmentSlot slot : ARMOR_SLOTS) {
			ItemStack armor = entity.getItemBySlot(slot);
			if (!armor.isEmpty() && armor.isDamageableItem()) Durability.hurt(armor, amount, entity, slot);
		}
	}

	/** The filter of the gas mask the helmet is, or has installed; an empty stack without one. */
	public static ItemStack getGasMaskFilterRecursively(ItemStack helmet) {
		if (helmet.getItem() instanceof IGasMask mask) return mask.getFilter(helmet);
		if (ArmorModHandler.hasMods(helmet)) {
			ItemStack mod = ArmorModHandler.pryMod(helmet, MASK_SOCKET);
			if (mod.getItem() instanceof IGasMask mask) return mask.getFilter(mod);
		}
		return ItemStack.EMPTY;
	}

	/** Wears down the filter of the gas mask the entity wears, or has installed into its helmet. */
	public static void damageGasMaskFilter(LivingEntity entity, int damage) {
		ItemStack helmet = entity.getItemBySlot(EquipmentSlot.HEAD);
		if (helmet.getItem() instanceof IGasMask mask) {
			mask.damageFilter(helmet, damage);
		} else if (ArmorModHandler.hasMods(helmet)) {
			ItemStack mod = ArmorModHandler.pryMod(helmet, MASK_SOCKET);
			if (mod.getItem() instanceof IGasMask mask) {
				mask.damageFilter(mod, damage);
				ArmorModHandler.applyMod(helmet, mod, MASK_SOCKET);
			}
		}
	}

	/** The gas mask's filter and the hazards it lets through. */
	public static void addGasMaskInformation(ItemStack stack, List<Component> tooltip) {
		if (!(stack.getItem() instanceof IGasMask mask)) return;
		ItemStack filter = mask.getFilter(stack);
		if (filter.isEmpty()) {
			tooltip.add(Component.literal("No filter installed!").withStyle(ChatFormatting.RED));
		} else {
			tooltip.add(Component.literal("Installed filter:").withStyle(ChatFormatting.GOLD));
			String durability = filter.isDamageableItem() ? " (" + (filter.getMaxDamage() - filter.getDamageValue()) + "/" + filter.getMaxDamage() + ")" : "";
			tooltip.add(Component.literal("  ").append(filter.getHoverName()).append(durability).withStyle(ChatFormatting.YELLOW));
		}
		List<ArmorRegistry.HazardClass> blacklist = mask.getBlacklist(stack);
		if (!blacklist.isEmpty()) {
			tooltip.add(Component.literal("Will never protect from:").withStyle(ChatFormatting.RED));
			for (ArmorRegistry.HazardClass hazard : blacklist)
				tooltip.add(Component.literal(" - " + hazard.name().toLowerCase(Locale.ROOT).replace('_', ' ')).withStyle(ChatFormatting.DARK_RED));
		}
	}
}
