package com.selnera.items.special;

/**
 * The polaroid: it shows the world's polaroid, picked per start-up, and its lore follows it (a
 * special text on balefire day).
 */
public class ItemPolaroid extends ItemCustomLore {

    public ItemPolaroid(Properties properties) {
        super(properties);
    }
}
