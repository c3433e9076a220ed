/*
 * Adds an energy store, kept on the stack as BATTERY_CHARGE, to full-set armor and exposes it
 * through IBatteryItem. The charge doubles as the enabled flag that hasFSBArmor checks. armorTick
 * lets the base class renew the effects, then drains the piece being ticked. Capacity grows when
 * the armor mod in slot 8 is a battery mod. The tooltip and durability bar both measure charge
 * against that scaled capacity, not against maxPower.
 */
package com.selnera.items.gear;

import com.selnera.api.energymk2.IBatteryItem;
import com.selnera.handler.ArmorModHandler;
import com.selnera.items.armor.ItemModBattery;
import com.selnera.items.ModDataComponents;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Full-set armor that runs on stored power: each worn piece drains {@code drain} HE per tick and
 * a piece without charge no longer counts towards the set.
 */
public class ArmorFSBPowered extends ArmorFSB implements IBatteryItem {

	public final long maxPower;
	public final long chargeRate;
	public final long consumption;
	public final long drain;

	public ArmorFSBPowered(GolemArmorMaterial material, ArmorSlot slot, Item.Properties properties, long maxPower, long chargeRate, long consumption, long drain) {
		// Charge is stored per stack, so each piece is limited to one item per stack to give it
		// its own store.
		super(material, slot, properties.stacksTo(1));
		this.maxPower = maxPower;
		this.chargeRate = chargeRate;
		this.consumption = consumption;
		this.drain = drain;
	}

	@Override
	public boolean isArmorEnabled(ItemStack stack) {
		// Any piece with zero charge disables the set for all four pieces, because hasFSBArmor
		// checks every slot.
		return getCharge(stack) > 0;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// The maximum shown here already includes any battery mod scaling.
		tooltip.add(Component.literal("Charge: " + getCharge(stack) + " / " + getMaxCharge(stack) + "HE").withStyle(ChatFormatting.GREEN));
		super.appendCompatHoverText(stack, context, tooltip, flag);
	}

	@Override
	public void armorTick(Level level, Player player, ItemStack stack) {
		super.armorTick(level, player, stack);
		// Creative players are never drained, and a drain of 0 turns draining off. Draining
		// happens after the base tick, so effects renew on the last tick that still has charge.
		if (drain > 0 && hasFSBArmor(player) && !player.isCreative()) dischargeBattery(stack, drain);
	}

	@Override
	public void chargeBattery(ItemStack stack, long charge) {
		// The sum is clamped to the current capacity: 95000 plus 10000 against a 100000 capacity
		// stores 100000.
		setCharge(stack, Math.min(getCharge(stack) + charge, getMaxCharge(stack)));
	}

	@Override
	public void setCharge(ItemStack stack, long charge) {
		// The value is stored exactly as given; only chargeBattery and dischargeBattery clamp it.
		ModDataComponents.BATTERY_CHARGE.set(stack, charge);
	}

	@Override
	public void dischargeBattery(ItemStack stack, long charge) {
		// Clamped at zero, so over-draining leaves an empty, disabled piece rather than a negative
		// charge.
		setCharge(stack, Math.max(getCharge(stack) - charge, 0));
	}

	@Override
	public long getCharge(ItemStack stack) {
		// A stack without the component reads as 0, so a freshly made piece starts out uncharged
		// and disabled.
		return ModDataComponents.BATTERY_CHARGE.getOr(stack, 0L);
	}

	@Override
	public long getMaxCharge(ItemStack stack) {
		// An installed battery mod scales the capacity, e.g. 1.25 makes 100000 into 125000.
		if (ArmorModHandler.hasMods(stack) && ArmorModHandler.pryMod(stack, 8).getItem() instanceof ItemModBattery battery) {
			// The cast drops any fraction: a maxPower of 100001 scaled by 1.25 gives 125001.25,
			// stored as 125001.
			return (long) (maxPower * battery.mod);
		}
		return maxPower;
	}

	@Override
	public long getChargeRate(ItemStack stack) {
		// The same rate applies whatever the stack's charge or mods.
		return chargeRate;
	}

	@Override
	public long getDischargeRate(ItemStack stack) {
		// A discharge rate of zero is reported for every stack.
		return 0;
	}

	@Override
	public boolean isBarVisible(ItemStack stack) {
		// Adding a battery mod raises the capacity, so a piece that was full can show its bar
		// again.
		return getCharge(stack) < getMaxCharge(stack);
	}

	@Override
	public int getBarWidth(ItemStack stack) {
		// With a 125000 capacity and 100000 stored, 13 × 0.8 = 10.4, which rounds to 10 pixels.
		return Math.round(13F * getCharge(stack) / getMaxCharge(stack));
	}
}
