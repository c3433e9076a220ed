/*
 * Display item that stands for a fluid, optionally with an amount and a pressure, all kept in data
 * components on the stack. Its model is tinted with the fluid colour and its name is the fluid's
 * display name. The tooltip shows amount and pressure only when they are positive, then the
 * fluid's own info lines.
 */
package com.selnera.items.machine;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModFluidItems;

import dev.golem.core.data.ModelData;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemFluidIcon extends CompatItem {

	public ItemFluidIcon(Item.Properties properties) {
        super(properties);
    }

	public static ItemStack make(FluidType type) {
		ItemStack stack = new ItemStack(ModFluidItems.fluid_icon.get());
        ModDataComponents.fluid(stack, type);
		ModelData.setColor(stack, type.getColor());
		return stack;
	}

	public static ItemStack make(FluidStack stack) {

        // Reuses the type-only factory for the fluid and colour, then adds the fill and pressure
        // taken from the FluidStack.
        ItemStack icon = make(stack.type);
        ModDataComponents.fluidAmount(icon, stack.fill);
        ModDataComponents.fluidPressure(icon, stack.pressure);

		return icon;
	}

	public static FluidType getFluid(ItemStack stack) {
		return ModDataComponents.fluid(stack);
	}

	@Override
	public Component getName(ItemStack stack) {
		return getFluid(stack).getDisplayName();
	}

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {

        int fill = ModDataComponents.fluidAmount(stack);
        // Zero or negative values are left out, so an icon from make(FluidType) shows only the
        // fluid info. A fill of 1000 shows as "1000mB", and a pressure of 2 as "2PU" in red.
        if(fill > 0) tooltip.add(Component.literal(fill + "mB"));
        int pressure = ModDataComponents.fluidPressure(stack);
        if(pressure > 0) tooltip.add(Component.literal(pressure + "PU").withStyle(ChatFormatting.RED));
        getFluid(stack).addInfo(tooltip);
	}
}
