package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** A part of a satellite still to be assembled in orbit. */
public class ItemOrbitalAssembly extends Item {

    public final EnumOrbitalAssembly type;

    public ItemOrbitalAssembly(Properties properties, EnumOrbitalAssembly type) {
        super(properties);
        this.type = type;
    }

    /** The assembly stages; the tree names none yet. */
    public enum EnumOrbitalAssembly {
    }
}
