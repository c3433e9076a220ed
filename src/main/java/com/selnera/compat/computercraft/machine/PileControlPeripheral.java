package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.BlockEntityPeripheral;
import com.selnera.tileentity.machine.pile.TileEntityPileControl;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

/** A pile control rod: its level and the level it eases toward, 0 out to 1 fully in. */
public final class PileControlPeripheral extends BlockEntityPeripheral<TileEntityPileControl> {

    public PileControlPeripheral(TileEntityPileControl machine) {
        super(machine, "pile_control_rod");
    }

    @LuaFunction
    public Object[] getLevel() throws LuaException {
        TileEntityPileControl m = target();
        return new Object[]{m.level, m.target};
    }

    /** Clamped to 0 to 1; a redstone signal still drives the rod fully in. */
    @LuaFunction(mainThread = true)
    public Object[] setTarget(double target) throws LuaException {
        TileEntityPileControl m = machine();
        m.target = Math.max(0D, Math.min(1D, target));
        m.setChanged();
        return new Object[0];
    }
}
