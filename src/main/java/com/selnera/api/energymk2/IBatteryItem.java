package com.selnera.api.energymk2;

import net.minecraft.world.item.ItemStack;

/**
 * Integrate this into your battery item if you want it to be powered the NTM
 * way.
 */
public interface IBatteryItem {

    /**
     * The parameter names differ across these methods; charge and discharge take an amount,
     * setCharge takes the new stored value.
     */
    public void chargeBattery(ItemStack stack, long charge);

    public void setCharge(ItemStack stack, long maxCharge);

    public void dischargeBattery(ItemStack stack, long maxCharge);

    public long getCharge(ItemStack stack);

    public long getMaxCharge(ItemStack stack);

    public long getChargeRate(ItemStack stack);

    public long getDischargeRate(ItemStack stack);
}
