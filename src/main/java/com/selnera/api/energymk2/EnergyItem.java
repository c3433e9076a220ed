/*
 * Marks items holding a long charge and exposes per-stack charge, capacity and rates. addCharge
 * and removeCharge read the charge and write the adjusted value back through setCharge, without
 * clamping.
 */
package com.selnera.api.energymk2;

import net.minecraft.world.item.ItemStack;

public interface EnergyItem {

    static boolean matches(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof EnergyItem;
    }

    long getCharge(ItemStack stack);

    long getMaxCharge(ItemStack stack);

    long getChargeRate(ItemStack stack);

    long getDischargeRate(ItemStack stack);

    void setCharge(ItemStack stack, long charge);

    default void addCharge(ItemStack stack, long charge) {
        this.setCharge(stack, this.getCharge(stack) + charge);
    }

    default void removeCharge(ItemStack stack, long charge) {
        this.setCharge(stack, this.getCharge(stack) - charge);
    }
}
