/*
 * Item that keeps a fixed list of variant names, copied at construction so later changes to the
 * caller's list cannot reach it.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;

public final class HbmAmmoItem extends Item {
    private final List<String> variants;

    public HbmAmmoItem(Properties properties, List<String> variants) {
        super(properties);
        this.variants = List.copyOf(variants);
    }

    public List<String> variants() {
        return variants;
    }
}
