/*
 * Gas mask armor holding a Type fixed at construction; the public constructor places it in no
 * suit.
 */
package com.selnera.items.armor;

import net.minecraft.world.item.Item;

/**
 * A gas mask of a given {@link Type}.
 */
public class GasMaskItem extends ModArmorItem {
    private final Type type;

    public GasMaskItem(Item.Properties props, Type type) {
        this(props, type, Suit.NONE);
    }

    /**
     * Protected so that subclasses can pass their own suit along with the type.
     */
    protected GasMaskItem(Item.Properties props, Type type, Suit suit) {
        super(props, suit);
        this.type = type;
    }

    public Type type() {
        return type;
    }

    public enum Type {
        GAS_MASK,
        M65,
        MONO,
        OLDE
    }
}
