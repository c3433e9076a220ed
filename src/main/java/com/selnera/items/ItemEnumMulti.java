package com.selnera.items;

import net.minecraft.world.item.Item;

/** An item that stands for one constant of an enum, one item per constant. */
public class ItemEnumMulti extends Item {

    public final Class<? extends Enum<?>> theEnum;
    public final Enum<?> variant;

    public <E extends Enum<E>> ItemEnumMulti(Class<E> theEnum, E variant, Properties properties) {
        super(properties);
        this.theEnum = theEnum;
        this.variant = variant;
    }
}
