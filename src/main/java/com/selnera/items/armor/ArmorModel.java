package com.selnera.items.armor;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

/**
 * Armor piece drawn with its own worn model, named by the key given at construction.
 */
public class ArmorModel extends CompatArmorItem implements IWornModel {
    private final String model;

    public ArmorModel(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop, String model) {
        super(mat, slot, prop);
        this.model = model;
    }

    @Override
    public String wornModel() {
        return model;
    }
}
