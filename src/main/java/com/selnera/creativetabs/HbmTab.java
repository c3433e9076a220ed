/*
 * Lists the mod's creative tabs, each with the id string that ModTabs uses as its registry path
 * and title key suffix. Listing an item on a constant, through TabTarget, forwards it to
 * ModTabs.addTo.
 */
package com.selnera.creativetabs;

import dev.golem.core.registry.RegistryObject;
import dev.golem.core.registry.TabTarget;

import net.minecraft.world.item.Item;

/** Mod creative-mode tabs. {@link #MATERIALS} is the first tab. */
public enum HbmTab implements TabTarget {
    MATERIALS("materials"),
    CONTROL("control"),
    TEMPLATES("templates"),
    RESOURCES("resources"),
    BLOCKS("blocks"),
    MACHINES("machines"),
    BOMBS("bombs"),
    MISSILES("missiles"),
    WEAPONS("weapons"),
    CONSUMABLES("consumables");

    public final String id;

    HbmTab(String id) { this.id = id; }

    @Override
    public void list(RegistryObject<? extends Item> item) { ModTabs.addTo(this, item); }
}
