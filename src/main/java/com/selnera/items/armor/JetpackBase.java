package com.selnera.items.armor;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.handler.JetpackHandler;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModDataComponents;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A jetpack, worn on the chest or installed into a chestplate as its mod in slot 1. Flight and
 * fuel are handled by {@link JetpackHandler}. It is filled with one fuel, up to the handler's
 * capacity, and gives none back.
 */
public class JetpackBase extends CompatArmorItem implements IFillableItem {

    public JetpackBase(GolemArmorMaterial mat, Item.Properties prop) {
        super(mat, ArmorSlot.CHESTPLATE, prop);
    }

    /** The line shown on a chestplate this jetpack is installed in: its name and fuel. */
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(Component.literal("  ").append(stack.getHoverName())
                .append(" (" + JetpackHandler.getFuel(stack) + "/" + JetpackHandler.getMaxFuel(stack) + "mB)")
                .withStyle(ChatFormatting.RED));
    }

    @Override
    public boolean acceptsFluid(FluidType type, ItemStack stack) {
        return type != Fluids.NONE && (getFill(stack) == 0 || type == JetpackHandler.getFuelType(stack));
    }

    @Override
    public int tryFill(FluidType type, int amount, ItemStack stack) {
        if (!acceptsFluid(type, stack)) return amount;
        int toFill = Math.min(amount, JetpackHandler.getMaxFuel(stack) - getFill(stack));
        ModDataComponents.fluid(stack, type);
        ModDataComponents.fluidAmount(stack, getFill(stack) + toFill);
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
        return ModDataComponents.fluid(stack);
    }

    @Override
    public int getFill(ItemStack stack) {
        return JetpackHandler.getFuel(stack);
    }
}
