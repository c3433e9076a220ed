package com.selnera.items.weapon.sedna.impl;

import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.factory.Lego;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A guided launcher: while aimed at the same target for {@link #LOCKON_TIME} ticks it locks on,
 * and its rockets then home in on the locked target.
 */
public class ItemGunStinger extends ItemGunBaseNT {

	public static final int LOCKON_TIME = 60;
	public static final double LOCKON_RANGE = 150;

	public ItemGunStinger(Item.Properties properties, WeaponQuality quality, GunConfig... configs) {
		super(properties, quality, configs);
	}

	/** How many ticks the current target has been kept in sight, up to {@link #LOCKON_TIME}. */
	public static int getLockonProgress(ItemStack stack) {
		return getInt(stack, "lockonprogress");
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		super.inventoryTick(stack, level, entity, slot);
		if (!(entity instanceof LivingEntity holder)) return;
		LivingEntity target = slot == EquipmentSlot.MAINHAND && getIsAiming(stack) ? Lego.lookedAt(holder, LOCKON_RANGE) : null;
		if (target == null) {
			if (getLockonProgress(stack) != 0) setInt(stack, "lockonprogress", 0);
			if (getIsLockedOn(stack)) setIsLockedOn(stack, false);
			return;
		}
		if (target.getId() != getLockonTarget(stack)) {
			setLockonTarget(stack, target.getId());
			setInt(stack, "lockonprogress", 0);
			setIsLockedOn(stack, false);
		}
		int progress = getLockonProgress(stack);
		if (progress < LOCKON_TIME) setInt(stack, "lockonprogress", progress + 1);
		else if (!getIsLockedOn(stack)) setIsLockedOn(stack, true);
	}
}
