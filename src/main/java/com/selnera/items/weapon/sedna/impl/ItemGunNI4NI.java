/*
 * Refills the gun's first magazine from the inventory tick, in any slot, by one round every
 * RECHARGE_TICKS game ticks, up to capacity.
 */
package com.selnera.items.weapon.sedna.impl;

import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.mags.Magazine;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A gun that needs no ammo: its arcs recharge by one every {@link #RECHARGE_TICKS} ticks.
 */
public class ItemGunNI4NI extends ItemGunBaseNT {

	public static final int RECHARGE_TICKS = 20;

	public ItemGunNI4NI(Item.Properties properties, WeaponQuality quality, GunConfig... configs) {
		super(properties, quality, configs);
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		super.inventoryTick(stack, level, entity, slot);
		// From empty, a capacity of 3 refills in 60 ticks; the first round comes at the next
		// multiple of 20 in world time, not 20 ticks after the last shot.
		if (level.getGameTime() % RECHARGE_TICKS != 0) return;
		Magazine<?> mag = getPrimaryMagazine(stack, 0);
		// A gun with no magazine is skipped.
		if (mag != null && mag.getAmount(stack, null) < mag.getCapacity(stack)) mag.setAmount(stack, mag.getAmount(stack, null) + 1);
	}
}
