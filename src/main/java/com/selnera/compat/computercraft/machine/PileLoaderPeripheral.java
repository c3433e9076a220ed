/*
 * Lets a computer ask which rod a pile loader holds, through a peripheral of type "pile_loader".
 */
package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.pile.TileEntityPileLoader;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

import net.minecraft.core.registries.BuiltInRegistries;

/** A pile loader: the rod it holds, nil when empty. */
public final class PileLoaderPeripheral extends BlockEntityPeripheral<TileEntityPileLoader> {

    public PileLoaderPeripheral(TileEntityPileLoader machine) {
        super(machine, "pile_loader");
    }

    /**
     * Marked to run on the main server thread, so the held stack is read there and not from the
     * computer's own thread.
     */
    @LuaFunction(mainThread = true)
    public Object[] getRod() throws LuaException {
        TileEntityPileLoader m = machine();
        // An empty stack becomes null, which Lua sees as nil; otherwise the item's registry key is
        // returned as a "namespace:path" string.
        return new Object[]{m.rod.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(m.rod.getItem()).toString()};
    }
}
