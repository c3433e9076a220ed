package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** A burnt-out arc furnace electrode of one material. */
public class ItemArcElectrodeBurnt extends Item {

    public final ItemArcElectrode.ElectrodeType type;

    public ItemArcElectrodeBurnt(Properties properties, ItemArcElectrode.ElectrodeType type) {
        super(properties);
        this.type = type;
    }
}
