package com.selnera.items.special;

import com.selnera.items.ModStorageDrumItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Stored nuclear waste of one waste class: a member of a storage drum family, long- or short-lived,
 * which decays in the drum.
 */
public class ItemWasteStorage extends ItemCustomLore {

    private final Family family;
    private final String base;
    private final int variant;

    public ItemWasteStorage(Properties properties, Family family, String base, int variant) {
        super(properties);
        this.family = family;
        this.base = base;
        this.variant = variant;
    }

    public Family family() { return family; }
    /** The family's base id. */
    public String base() { return base; }
    /** The waste class, as its ordinal in the family's class enum. */
    public int variant() { return variant; }

    /** The member of the item's family of the given class; a plain stack of the item for anything else. */
    public static ItemStack make(Item item, int variant) {
        return item instanceof ItemWasteStorage waste ? ModStorageDrumItems.family(waste.base).stack(variant) : new ItemStack(item);
    }

    public enum Family {
        LONG, SHORT
    }

    public enum LongWasteClass {
        URANIUM235, URANIUM233, NEPTUNIUM, THORIUM, SCHRABIDIUM
    }

    public enum ShortWasteClass {
        URANIUM235, URANIUM233, NEPTUNIUM, PLUTONIUM239, PLUTONIUM240, PLUTONIUM241, AMERICIUM242, SCHRABIDIUM
    }
}
