/*
 * Adds a fluid tank, stored on the stack through ModDataComponents, to full-set armor. The fill
 * level doubles as the enabled flag that hasFSBArmor checks. Because of this, armorTick first lets
 * the base class renew the set's effects and then burns fuel from the piece being ticked. Filling
 * accepts only the one fuel type and is capped per call by fillRate and overall by maxFuel.
 * Nothing can be drained back out.
 */
package com.selnera.items.gear;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.ModDataComponents;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Full-set armor that burns one fluid: each worn piece of a complete set uses {@code drain} mB
 * per tick and a dry piece no longer counts towards the set.
 */
public class ArmorFSBFueled extends ArmorFSB implements IFillableItem {

	/**
	 * A supplier, so the fuel type is looked up each time it is needed rather than fixed at
	 * construction.
	 */
	private final Supplier<FluidType> fuel;
	public final int maxFuel;
	public final int fillRate;
	public final int consumption;
	public final int drain;

	public ArmorFSBFueled(GolemArmorMaterial material, ArmorSlot slot, Item.Properties properties, Supplier<FluidType> fuel, int maxFuel, int fillRate, int consumption, int drain) {
		// The fill lives in the stack's components, so each piece is limited to one item per stack
		// to give it its own tank.
		super(material, slot, properties.stacksTo(1));
		this.fuel = fuel;
		this.maxFuel = maxFuel;
		this.fillRate = fillRate;
		this.consumption = consumption;
		this.drain = drain;
	}

	public int getFill(ItemStack stack) {
		return ModDataComponents.fluidAmount(stack);
	}

	public void setFill(ItemStack stack, int fill) {
		ModDataComponents.fluidAmount(stack, fill);
	}

	@Override
	public boolean isArmorEnabled(ItemStack stack) {
		// When any one piece runs dry, hasFSBArmor turns false for the whole set and the effects
		// stop on every piece.
		return getFill(stack) > 0;
	}

	@Override
	public void armorTick(Level level, Player player, ItemStack stack) {
		super.armorTick(level, player, stack);
		// Each worn piece ticks separately and drains only its own stack. Creative players burn
		// nothing, and a drain of 0 turns burning off. The clamp stops fill at zero: fill 5 with
		// drain 10 becomes 0, and the set counts as disabled from the next check.
		if (drain > 0 && hasFSBArmor(player) && !player.isCreative()) setFill(stack, Math.max(getFill(stack) - drain, 0));
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// The fuel line comes before the lines the base class adds.
		tooltip.add(Component.literal("Fuel: " + getFill(stack) + " / " + maxFuel + "mB").withStyle(ChatFormatting.YELLOW));
		super.appendCompatHoverText(stack, context, tooltip, flag);
	}

	@Override
	public boolean acceptsFluid(FluidType type, ItemStack stack) {
		return type == fuel.get();
	}

	@Override
	public int tryFill(FluidType type, int amount, ItemStack stack) {
		// A rejected fluid is handed back in full.
		if (!acceptsFluid(type, stack)) return amount;
		// Example: offering 1000 mB with fillRate 100, maxFuel 4000 and fill 3950 gives
		// min(min(1000, 100), 50) = 50. The tank reaches 4000 and 950 mB is returned.
		int toFill = Math.min(Math.min(amount, fillRate), maxFuel - getFill(stack));
		setFill(stack, getFill(stack) + toFill);
		return amount - toFill;
	}

	@Override
	public boolean providesFluid(FluidType type, ItemStack stack) {
		return false;
	}

	@Override
	public int tryEmpty(FluidType type, int amount, ItemStack stack) {
		return amount;
	}

	@Override
	public FluidType getFirstFluidType(ItemStack stack) {
		// The configured fuel is reported even when the tank is empty.
		return fuel.get();
	}

	@Override
	public boolean isBarVisible(ItemStack stack) {
		// The bar is hidden only when the tank is exactly full.
		return getFill(stack) < maxFuel;
	}

	@Override
	public int getBarWidth(ItemStack stack) {
		// The bar is 13 pixels wide at full. A fill of 2000 out of 4000 gives 6.5, which rounds to
		// 7.
		return Math.round(13F * getFill(stack) / maxFuel);
	}
}
