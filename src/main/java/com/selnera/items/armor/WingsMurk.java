package com.selnera.items.armor;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

/**
 * Wings worn in the chest slot. Murk wings fly; limp ones (without murk) only slow a fall.
 */
public class WingsMurk extends CompatArmorItem {

    /** How a pair of wings flies. */
    public enum Kind { LIMP, MURK }

    public final boolean murk;

    public WingsMurk(GolemArmorMaterial mat, Item.Properties prop, boolean murk) {
        super(mat, ArmorSlot.CHESTPLATE, prop);
        this.murk = murk;
    }

    public Kind kind() {
        return murk ? Kind.MURK : Kind.LIMP;
    }
}
