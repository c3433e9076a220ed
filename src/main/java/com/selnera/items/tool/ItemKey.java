/*
 * Lets a key item serve as a pin source for lockable tile entities by reporting the pin value it
 * inherits for each stack through their KeyPins interface.
 */
package com.selnera.items.tool;

import com.selnera.tileentity.machine.TileEntityLockableBase;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemKey extends ItemKeyPin implements TileEntityLockableBase.KeyPins {

    public ItemKey(Item.Properties properties) {
        super(properties);
    }

    @Override // KeyPins from lockables
    public int getPins(ItemStack stack) {
        return pins(stack);
    }
}
