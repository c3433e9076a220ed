/*
 * An armor item without set logic whose only addition is the IWornModel key it reports.
 */
package com.selnera.items.armor;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

public class ArmorAshGlasses extends CompatArmorItem implements IWornModel {
    public ArmorAshGlasses(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop) {
        super(mat, slot, prop);
    }

    /**
     * Returns the same constant for every stack and wearer, so the worn look cannot vary per item.
     */
    @Override
    public String wornModel() {
        return "ashglasses";
    }
}
