/*
 * Euphemium armour piece that, on each armorTick while the full four-piece set is worn, applies
 * regeneration, resistance, fire resistance and saturation. It also caps downward speed. Every
 * slot must hold its euphemium item, checked by exact item match.
 */
package com.selnera.items.armor;

import com.selnera.items.ModArmorSetItems;
import com.selnera.items.gear.ArmorFSB;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.Effects;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Euphemium armour. The full set keeps refreshing strong effects and caps fall speed.
 */
public class ArmorEuphemium extends ArmorFSB {
	public ArmorEuphemium(GolemArmorMaterial material, ArmorSlot slot, Item.Properties properties) {
		super(material, slot, properties);
	}

	/**
	 * True only when all four slots hold the matching euphemium item; any other item or an empty
	 * slot fails.
	 */
	public static boolean hasFullSet(Player player) {
		return player.getItemBySlot(EquipmentSlot.HEAD).is(ModArmorSetItems.euphemium_helmet.get())
				&& player.getItemBySlot(EquipmentSlot.CHEST).is(ModArmorSetItems.euphemium_plate.get())
				&& player.getItemBySlot(EquipmentSlot.LEGS).is(ModArmorSetItems.euphemium_legs.get())
				&& player.getItemBySlot(EquipmentSlot.FEET).is(ModArmorSetItems.euphemium_boots.get());
	}

	@Override
	public void armorTick(Level level, Player player, ItemStack stack) {
		// Any piece missing skips both the effects and the fall cap.
		if (!hasFullSet(player)) return;
		// Each effect lasts 5 ticks at amplifier 127, so it stays on only while armorTick keeps
		// re-adding it.
		player.addEffect(Effects.instance(MobEffects.REGENERATION, 5, 127, true, true, true));
		player.addEffect(Effects.instance(Effects.resistance(), 5, 127, true, true, true));
		player.addEffect(Effects.instance(MobEffects.FIRE_RESISTANCE, 5, 127, true, true, true));
		player.addEffect(Effects.instance(MobEffects.SATURATION, 5, 127, true, true, true));
		Vec3 motion = player.getDeltaMovement();
		// Clamps falls: a vertical speed of -0.8 becomes -0.25, while -0.1 is left alone. Zeroing
		// fallDistance while clamped keeps the accumulated fall from counting.
		if (motion.y < -0.25D) {
			player.setDeltaMovement(motion.x, -0.25D, motion.z);
			player.fallDistance = 0.0D;
		}
	}
}
