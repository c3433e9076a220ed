/*
 * A torch tool that runs on fuel tanks. Each fuel it burns has a tank size in tanks, and each
 * stack's fill is read and written through getFill and setFill. By default the fill is an int in
 * the stack's custom data under the fluid's name. useOn refuses unless every tank holds USE_COST,
 * lets ItemTooling do the tool work, and on a server-side success burns USE_COST from every tank.
 * Filling through IFillableItem goes into a matching tank up to its size; the torch never gives
 * fluid back.
 */
package com.selnera.items.tool;

import com.selnera.api.block.IToolable;
import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import dev.golem.core.world.CompatTooltipContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Blowtorch: a {@link IToolable.ToolType#TORCH} tool that burns gas from its tank; it also repairs
 * explosion-damaged machines. Each use on a block needs and burns {@link #USE_COST} mB of every
 * fuel it holds.
 */
public class ItemBlowtorch extends ItemTooling implements IFillableItem {

	/**
	 * 250 mB per use: a full 4,000 mB gas tank gives 16 uses.
	 */
	public static final int USE_COST = 250;

	/** Each fuel the torch burns and its tank size. */
	protected final Map<Supplier<FluidType>, Integer> tanks = new LinkedHashMap<>();

	public ItemBlowtorch(Item.Properties properties) {
		super(properties, IToolable.ToolType.TORCH);
		// LinkedHashMap keeps insertion order, which fixes the tooltip order and which fluid
		// getFirstFluidType returns.
		tanks.put(() -> Fluids.GAS, 4_000);
	}

	public int getFill(ItemStack stack, FluidType type) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// A missing custom data component or key reads as 0.
		return data == null ? 0 : data.copyTag().getIntOr(type.getName(), 0);
	}

	public void setFill(ItemStack stack, FluidType type, int fill) {
		// Only this fluid's key is updated; other entries in the stack's custom data are kept.
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(type.getName(), fill));
	}

	/**
	 * Resolves each supplier and compares by identity; null means the torch has no tank for this
	 * fluid.
	 */
	private Integer capacity(FluidType type) {
		for (Map.Entry<Supplier<FluidType>, Integer> tank : tanks.entrySet()) if (tank.getKey().get() == type) return tank.getValue();
		return null;
	}

	/** Whether every tank holds enough for one use. */
	public boolean hasFuel(ItemStack stack) {
		// One short tank blocks use: with 300 mB of gas the plain torch can fire, with 200 it
		// cannot.
		for (Supplier<FluidType> fuel : tanks.keySet()) if (getFill(stack, fuel.get()) < USE_COST) return false;
		return true;
	}

	public void burnFuel(ItemStack stack) {
		// Clamped at 0, so the stored fill never goes negative.
		for (Supplier<FluidType> fuel : tanks.keySet()) setFill(stack, fuel.get(), Math.max(getFill(stack, fuel.get()) - USE_COST, 0));
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		ItemStack stack = context.getItemInHand();
		// Without fuel, ItemTooling's useOn is never reached and nothing happens.
		if (!hasFuel(stack)) return InteractionResult.PASS;
		InteractionResult result = super.useOn(context);
		// Fuel is burned only on the server and only after the tool work succeeded, so a failed or
		// passed use costs nothing.
		if (result == InteractionResult.SUCCESS && !context.getLevel().isClientSide()) burnFuel(stack);
		return result;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		for (Map.Entry<Supplier<FluidType>, Integer> tank : tanks.entrySet()) {
			FluidType type = tank.getKey().get();
			tooltip.add(Component.literal(type.getName() + ": " + getFill(stack, type) + "/" + tank.getValue() + "mB").withStyle(ChatFormatting.YELLOW));
		}
	}

	@Override
	public boolean acceptsFluid(FluidType type, ItemStack stack) {
		return capacity(type) != null;
	}

	@Override
	public int tryFill(FluidType type, int amount, ItemStack stack) {
		Integer capacity = capacity(type);
		// A fluid with no tank is refused whole: the full amount comes back as leftover.
		if (capacity == null) return amount;
		// Takes only what fits: a tank at 3,500 of 4,000 mB offered 1,000 takes 500 and returns
		// 500.
		int toFill = Math.min(amount, capacity - getFill(stack, type));
		setFill(stack, type, getFill(stack, type) + toFill);
		return amount - toFill;
	}

	@Override
	public boolean providesFluid(FluidType type, ItemStack stack) {
		// The torch only takes fluid in; it offers none out.
		return false;
	}

	@Override
	public int tryEmpty(FluidType type, int amount, ItemStack stack) {
		// Empty requests return the full amount untouched.
		return amount;
	}

	@Override
	public FluidType getFirstFluidType(ItemStack stack) {
		// The first tank in insertion order; for the plain torch that is gas.
		return tanks.keySet().iterator().next().get();
	}

	@Override
	public int getFill(ItemStack stack) {
		// Reports only the first tank's fill.
		return getFill(stack, getFirstFluidType(stack));
	}
}
