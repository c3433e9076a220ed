/*
 * Makes the ability tool burn fluid fuel kept in the stack's FUEL component: canOperate lets it
 * mine only with at least consumption mB, and consume, which ItemToolAbility calls for each block
 * and hit, takes consumption mB instead of durability. Tanks fill it through IFillableItem with
 * the constructor's fluid types only, limited per call by fillRate and the room left; it never
 * gives fuel back.
 */
package com.selnera.items.tool;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.inventory.fluid.FluidType;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.ToolTier;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * An ability tool with an engine: it is filled with any of its fuels from a tank and burns
 * {@code consumption} mB for each block and hit; without fuel it does nothing.
 */
public class ItemToolAbilityFueled extends ItemToolAbility implements IFillableItem {

	/** The fuel in a tool's tank, in mB. */
	public static final GolemComponent<Integer> FUEL = GolemComponent.integer("hbm", "tool_fuel");

	protected final int maxFuel;
	protected final int consumption;
	protected final int fillRate;
	protected final Set<FluidType> fuels;

	public ItemToolAbilityFueled(Item.Properties properties, float damage, double movement, ToolTier tier, EnumToolType type, int maxFuel, int consumption, int fillRate, FluidType... fuels) {
		super(properties, damage, movement, tier, type);
		this.maxFuel = maxFuel;
		this.consumption = consumption;
		this.fillRate = fillRate;
		// Set.of rejects duplicate fuel types with an exception, and its iteration order is
		// unspecified.
		this.fuels = Set.of(fuels);
	}

	@Override
	public int getFill(ItemStack stack) {
		return FUEL.getOr(stack, 0);
	}

	public void setFill(ItemStack stack, int fill) {
		FUEL.set(stack, fill);
	}

	@Override
	public boolean canOperate(ItemStack stack) {
		return getFill(stack) >= consumption;
	}

	@Override
	protected void consume(ItemStack stack, LivingEntity user) {
		// Floors at 0 rather than going negative.
		setFill(stack, Math.max(getFill(stack) - consumption, 0));
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.literal("Fuel: " + getFill(stack) + " / " + maxFuel + "mB").withStyle(ChatFormatting.YELLOW));
		super.appendCompatHoverText(stack, context, tooltip, flag);
	}

	@Override
	public boolean acceptsFluid(FluidType type, ItemStack stack) {
		return fuels.contains(type);
	}

	@Override
	public int tryFill(FluidType type, int amount, ItemStack stack) {
		// A fluid the tool does not burn is returned whole.
		if (!acceptsFluid(type, stack)) return amount;
		// Takes the least of offer, fillRate and room: with 500 offered, rate 100 and 950 of 1000
		// filled, it fills 50 and returns 450 as left over.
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
		// Needs at least one fuel; which one comes first follows the set's order, not the argument
		// order.
		return fuels.iterator().next();
	}

	@Override public boolean isBarVisible(ItemStack stack) { return getFill(stack) < maxFuel; }
	/**
	 * Scales the fill to the 13-pixel bar.
	 */
	@Override public int getBarWidth(ItemStack stack) { return Math.round(13F * getFill(stack) / maxFuel); }
}
