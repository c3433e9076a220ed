/*
 * Runs the ability sword on HE held in the stack's BATTERY_CHARGE component: each hit spends
 * consumption first and only then gets the parent's knockback, abilities and durability cost.
 * Every battery method reads or writes that one component, clamping between 0 and maxPower, and
 * the item bar shows the charge.
 */
package com.selnera.items.tool;

import com.selnera.api.energymk2.IBatteryItem;
import com.selnera.items.ModDataComponents;

import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.ToolTier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * An electric sword: each hit uses {@code consumption} HE of its charge; without charge it hits
 * like a bare hand and its abilities stay off.
 */
public class ItemSwordAbilityPower extends ItemSwordAbility implements IBatteryItem {

	protected final long maxPower;
	protected final long chargeRate;
	protected final long consumption;

	public ItemSwordAbilityPower(Item.Properties properties, float damage, double movement, ToolTier tier, long maxPower, long chargeRate, long consumption) {
		super(properties, damage, movement, tier);
		this.maxPower = maxPower;
		this.chargeRate = chargeRate;
		this.consumption = consumption;
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		// With charge below consumption, say 99 of 100, the hit returns before any ability,
		// knockback or durability loss.
		if (getCharge(stack) < consumption) return;
		dischargeBattery(stack, consumption);
		super.hurtEnemy(stack, target, attacker);
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Charge: " + getCharge(stack) + " / " + maxPower + "HE").withStyle(ChatFormatting.GREEN));
		super.appendCompatHoverText(stack, context, tooltip, flag);
	}

	/**
	 * Caps at maxPower: 950 plus 100 with a 1000 limit stores 1000.
	 */
	@Override public void chargeBattery(ItemStack stack, long charge) { setCharge(stack, Math.min(getCharge(stack) + charge, maxPower)); }
	@Override public void setCharge(ItemStack stack, long charge) { ModDataComponents.BATTERY_CHARGE.set(stack, charge); }
	/**
	 * Floors at 0, so an overdraw empties the battery.
	 */
	@Override public void dischargeBattery(ItemStack stack, long charge) { setCharge(stack, Math.max(getCharge(stack) - charge, 0)); }
	/**
	 * A stack without the component counts as empty.
	 */
	@Override public long getCharge(ItemStack stack) { return ModDataComponents.BATTERY_CHARGE.getOr(stack, 0L); }
	@Override public long getMaxCharge(ItemStack stack) { return maxPower; }
	@Override public long getChargeRate(ItemStack stack) { return chargeRate; }
	@Override public long getDischargeRate(ItemStack stack) { return 0; }

	/**
	 * The bar is hidden only when the sword is fully charged.
	 */
	@Override public boolean isBarVisible(ItemStack stack) { return getCharge(stack) < maxPower; }
	/**
	 * Scales charge to the 13-pixel bar: 500 of 1000 gives round(6.5) = 7.
	 */
	@Override public int getBarWidth(ItemStack stack) { return Math.round(13F * getCharge(stack) / maxPower); }
}
