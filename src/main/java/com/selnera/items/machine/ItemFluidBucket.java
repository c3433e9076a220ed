package com.selnera.items.machine;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModFluidItems;

import dev.golem.core.data.ModelData;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A bucket of any of the mod's fluids: 1000 mB, tinted in the fluid's colour. */
public class ItemFluidBucket extends Item {

    public ItemFluidBucket(Properties properties) {
        super(properties);
    }

    /** A bucket of the fluid. */
    public static ItemStack make(FluidType type) {
        ItemStack stack = new ItemStack(ModFluidItems.fluid_bucket.get());
        ModDataComponents.fluid(stack, type);
        ModelData.setColor(stack, type.getColor());
        return stack;
    }

    /** The fluid in the bucket, NONE where it holds none. */
    public static FluidType getFluid(ItemStack stack) {
        return ModDataComponents.fluid(stack);
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable("item.hbm.fluid_bucket", getFluid(stack).getDisplayName());
    }
}
