package com.selnera.items.special;

import org.jspecify.annotations.Nullable;

/**
 * A consumable whose effects are its data-driven treatment
 * ({@link com.selnera.handler.ConsumableTreatments}): a use rule runs when the item is used, a
 * consume rule once it is eaten or drunk. Without a rule it behaves as a plain item.
 */
public class ItemConsumable extends ItemCustomLore {

    /** The consumable's name, its registry path; null where none was given. */
    public final @Nullable String name;

    public ItemConsumable(Properties properties) {
        this(properties, null);
    }

    public ItemConsumable(Properties properties, @Nullable String name) {
        super(properties);
        this.name = name;
    }
}
