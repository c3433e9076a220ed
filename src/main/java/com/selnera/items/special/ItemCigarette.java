package com.selnera.items.special;

/** Something to smoke; its effects are its treatment. */
public class ItemCigarette extends ItemConsumable {

    public ItemCigarette(Properties properties) {
        super(properties);
    }
}
