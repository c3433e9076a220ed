/*
 * A powered full-set armor piece that adds nothing to its parent; the constructor hands material,
 * slot, properties and all four long values straight to ArmorFSBPowered.
 */
package com.selnera.items.armor;

import com.selnera.items.gear.ArmorFSBPowered;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

public class ArmorAJRO extends ArmorFSBPowered {
    public ArmorAJRO(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop, long baseCapacity, long maxInput, long shelfLife, long charge) {
        super(mat, slot, prop, baseCapacity, maxInput, shelfLife, charge);
    }
}
