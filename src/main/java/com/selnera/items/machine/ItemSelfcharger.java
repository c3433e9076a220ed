package com.selnera.items.machine;

import com.selnera.api.energymk2.EnergyItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A self-charging battery: always full, it gives up to its rate each tick and never runs dry. */
public class ItemSelfcharger extends Item implements EnergyItem {

    private final long chargePerTick;

    public ItemSelfcharger(Properties properties, long chargePerTick) {
        super(properties);
        this.chargePerTick = chargePerTick;
    }

    @Override public long getCharge(ItemStack stack) { return chargePerTick; }
    @Override public long getMaxCharge(ItemStack stack) { return chargePerTick; }
    @Override public long getChargeRate(ItemStack stack) { return 0; }
    @Override public long getDischargeRate(ItemStack stack) { return chargePerTick; }
    /** The charge renews itself, so nothing is stored. */
    @Override public void setCharge(ItemStack stack, long charge) {}
}
