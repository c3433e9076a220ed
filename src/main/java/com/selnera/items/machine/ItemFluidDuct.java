package com.selnera.items.machine;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModDataComponents;

import dev.golem.core.data.ModelData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A fluid duct set to one fluid, tinted in its colour. */
public class ItemFluidDuct extends Item {

    public ItemFluidDuct(Properties properties) {
        super(properties);
    }

    /** Ducts of the given item set to the fluid. */
    public static ItemStack make(Item item, FluidType type, int count) {
        ItemStack stack = new ItemStack(item, count);
        ModDataComponents.fluid(stack, type);
        ModelData.setColor(stack, type.getColor());
        return stack;
    }

    /** One duct per fluid, NONE left out. */
    public static List<ItemStack> creativeStacks(Item item) {
        List<ItemStack> list = new ArrayList<>();
        for (FluidType type : Fluids.getInNiceOrder()) if (type != Fluids.NONE) list.add(make(item, type, 1));
        return list;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable("item.hbm.fluid_duct", ModDataComponents.fluid(stack).getDisplayName());
    }
}
