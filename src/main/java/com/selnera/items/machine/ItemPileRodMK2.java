package com.selnera.items.machine;

import com.selnera.items.special.ItemCustomLore;

/** A Chicago Pile Mk II rod of one {@link EnumPileRod}. */
public class ItemPileRodMK2 extends ItemCustomLore {

    public final EnumPileRod rod;

    public ItemPileRodMK2(Properties properties, EnumPileRod rod) {
        super(properties);
        this.rod = rod;
    }

    public enum EnumPileRod {
        ZR, NU, PU239, RGP, WASTE, THORIUM, THORIUM_FUEL, RA226BE, PO210BE
    }
}
