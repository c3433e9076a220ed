/*
 * Item that holds a lock modifier and a flag for whether pins are transferable, alongside a
 * maximum stack size.
 */
package com.selnera;

import net.minecraft.world.item.Item;

public final class HbmLockItem extends Item {
    /**
     * HbmLockItems stores NaN here for keys and pins. Any ordered comparison with NaN is false, so
     * a test like lockModifier() > 0 is false for them.
     */
    private final double lockModifier;
    private final boolean pinsTransferable;

    public HbmLockItem(int stackSize, double lockModifier, boolean pinsTransferable) {
        // The stack size alone sets the item's properties.
        super(new Properties().stacksTo(stackSize));
        this.lockModifier = lockModifier;
        this.pinsTransferable = pinsTransferable;
    }

    public double lockModifier() {
        return lockModifier;
    }

    public boolean pinsTransferable() {
        return pinsTransferable;
    }
}
