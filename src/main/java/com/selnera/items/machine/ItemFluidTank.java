/*
 * Portable fluid container with a fixed capacity that holds at most one fluid type, kept as fluid
 * and amount data components. tryFill and tryEmpty clamp each transfer against the capacity and
 * the current fill, and they write only through setFluid. setFluid clears every component once the
 * amount reaches zero, so an emptied tank reports no type and accepts any fluid again. The name,
 * durability bar and tooltip all derive from the fill.
 */
package com.selnera.items.machine;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModDataComponents;

import dev.golem.core.data.ModelData;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemFluidTank extends CompatItem implements IFillableItem {

	/**
	 * Middle segment of the translation keys, as in "item.hbm.<base>.empty" and
	 * "item.hbm.<base>.not_empty".
	 */
	private final String base;
	public final int capacity;

	public ItemFluidTank(Item.Properties properties, int capacity, String base) {
        super(properties);
		this.capacity = capacity;
		this.base = base;
	}

	public static FluidType getType(ItemStack stack) {
		return ModDataComponents.fluid(stack);
	}

    @Override
	public int getFill(ItemStack stack) {
        // A negative stored amount reads as 0.
        return Math.max(0, ModDataComponents.fluidAmount(stack));
	}

	public void setFluid(ItemStack stack, FluidType type, int amount) {
		// A null or NONE type, or an amount of zero or less, removes the fluid, the amount and the
		// model data instead of storing an empty entry.
		if(type == null || type == Fluids.NONE || amount <= 0) {
            ModDataComponents.removeFluid(stack);
            ModDataComponents.removeFluidAmount(stack);
            ModDataComponents.removeCustomModelData(stack);
		} else {
            ModDataComponents.fluid(stack, type);
            ModDataComponents.fluidAmount(stack, amount);
            ModelData.setColor(stack, type.getColor());
		}
	}

	public ItemStack make(FluidType type, int amount) {
		ItemStack stack = new ItemStack(this);
		this.setFluid(stack, type, amount);
		return stack;
	}

    @Override
	public boolean acceptsFluid(FluidType type, ItemStack stack) {
		if(type == null || type == Fluids.NONE) return false;
        FluidType contained = getType(stack);
		// Accepts only when the tank is empty or already holds this type, and is not yet full.
		return (contained == Fluids.NONE || contained == type) && getFill(stack) < capacity;
	}

    @Override
	public int tryFill(FluidType type, int amount, ItemStack stack) {

		// A refused fill returns the whole amount as leftover.
		if(!acceptsFluid(type, stack) || amount <= 0)
			return amount;

        int fill = getFill(stack);
        // For example, capacity 4000, fill 3500 and an offer of 1000 give toFill 500; the fill
        // becomes 4000 and 500 is returned.
        int toFill = Math.min(amount, capacity - fill);
		this.setFluid(stack, type, fill + toFill);

		return amount - toFill;
	}

    @Override
	public boolean providesFluid(FluidType type, ItemStack stack) {
        return type != null && getType(stack) == type && getFill(stack) > 0;
	}

    @Override
	public int tryEmpty(FluidType type, int amount, ItemStack stack) {

		// Returns the amount actually removed, which is 0 when refused.
		if(!providesFluid(type, stack) || amount <= 0)
			return 0;

		// For example, fill 300 and a request of 1000 remove 300; setFluid then gets 0 and clears
		// the tank.
		int toEmpty = Math.min(amount, getFill(stack));
		this.setFluid(stack, type, getFill(stack) - toEmpty);

		return toEmpty;
	}

    @Override
	public FluidType getFirstFluidType(ItemStack stack) {
        // A type is reported only while some fluid is present.
        if(getFill(stack) > 0) return getType(stack);
		return Fluids.NONE;
	}

	@Override
	public Component getName(ItemStack stack) {

        int fill = getFill(stack);

        if(fill <= 0)
            return Component.translatable("item.hbm." + this.base + ".empty");

        return Component.translatable("item.hbm." + this.base + ".not_empty", getType(stack).getDisplayName());
	}

    public boolean isBarVisible(ItemStack stack) {
        int fill = getFill(stack);
        // The bar is hidden when the tank is empty or full.
        return fill > 0 && fill < this.capacity;
    }

    public int getBarWidth(ItemStack stack) {
        // Scales the fill to a 13-step width. For example, 2000 of 4000 gives 6.5, which rounds to
        // 7.
        return Math.round(getFill(stack) * 13.0F / this.capacity);
    }

    public int getBarColor(ItemStack stack) {
        int color = getType(stack).getColor();
        // A negative fluid colour falls back to 0x3399FF.
        return color >= 0 ? color : 0x3399FF;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal(getFill(stack) + " / " + this.capacity + " mB").withStyle(ChatFormatting.GRAY));
    }
}
