package com.selnera.items.special;

/** A consumable used with a right click, such as an IV bag; its effects are its treatment. */
public class ItemSimpleConsumable extends ItemConsumable {

    public ItemSimpleConsumable(Properties properties, String name) {
        super(properties, name);
    }
}
