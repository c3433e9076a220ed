package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** A spent RTG pellet, named for what its isotope decayed into. */
public class ItemRTGPelletDepleted extends Item {

    public final DepletedRTGMaterial material;

    public ItemRTGPelletDepleted(Properties properties, DepletedRTGMaterial material) {
        super(properties);
        this.material = material;
    }
}
