package com.selnera.items.special;

import com.selnera.items.machine.ItemBattery;

/** The potato battery that talks back; it stores and gives charge like any battery. */
public class ItemPotatos extends ItemBattery {

    public ItemPotatos(Properties properties, long maxCharge, long chargeRate, long dischargeRate) {
        super(properties, maxCharge, chargeRate, dischargeRate);
    }
}
