package com.selnera.items.machine;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.ModDataComponents;

import dev.golem.core.data.ModelData;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A filled fluid container — canister, gas bottle, fluid pack or lead tank — holding one fluid it
 * allows, tinted in the colour it gives that fluid.
 */
public class ItemFluidContainerNT extends CompatItem {

    private final String base;
    public final int capacity;
    /** Whether the tooltip states the amount held. */
    private final boolean showAmount;
    private final Predicate<FluidType> allows;
    private final ToIntFunction<FluidType> color;

    public ItemFluidContainerNT(Properties properties, String base, Predicate<FluidType> allows, ToIntFunction<FluidType> color) {
        this(properties, base, 1000, true, allows, color);
    }

    public ItemFluidContainerNT(Properties properties, String base, int capacity, boolean showAmount,
                                Predicate<FluidType> allows, ToIntFunction<FluidType> color) {
        super(properties);
        this.base = base;
        this.capacity = capacity;
        this.showAmount = showAmount;
        this.allows = allows;
        this.color = color;
    }

    /** Whether this container can hold the fluid. */
    public boolean allows(FluidType type) {
        return allows.test(type);
    }

    /** A container holding the given amount of the fluid. */
    public ItemStack make(FluidType type, int amount) {
        ItemStack stack = new ItemStack(this);
        ModDataComponents.fluid(stack, type);
        ModDataComponents.fluidAmount(stack, amount);
        ModelData.setColor(stack, color.applyAsInt(type));
        return stack;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable("item.hbm." + base, ModDataComponents.fluid(stack).getDisplayName());
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (showAmount) tooltip.add(Component.literal(ModDataComponents.fluidAmount(stack) + "mB").withStyle(ChatFormatting.GRAY));
    }
}
