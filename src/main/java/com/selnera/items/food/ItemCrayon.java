package com.selnera.items.food;

import com.selnera.items.machine.ItemChemicalDye;

import net.minecraft.world.item.Item;

/** A crayon of one dye colour; it can be eaten. */
public class ItemCrayon extends Item {

    public final ItemChemicalDye.EnumChemDye dye;

    public ItemCrayon(Properties properties, ItemChemicalDye.EnumChemDye dye) {
        super(properties);
        this.dye = dye;
    }
}
