package com.selnera.compat.computercraft;

import com.selnera.capability.Binding;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.peripheral.IPeripheral;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * One base for every block-entity peripheral. It owns the logical type name and the bond to the block entity.
 */
public abstract class BlockEntityPeripheral<BE extends BlockEntity> implements IPeripheral, Binding {

    /**
     * Null while detached; sever and rearm switch it, so read it once into a local.
     */
    @Nullable BE target;
    private final String type;

    protected BlockEntityPeripheral(BE target, String type) {
        this.target = target;
        this.type = type;
    }

    /** The attached block entity; throws when detached. */
    protected final BE target() throws LuaException {
        BE machine = target;
        if (machine == null)
            throw new LuaException("No peripheral attached");
        return machine;
    }

    /** The attached block entity, asserted to be touched on the server thread. */
    protected final BE machine() throws LuaException {
        BE machine = target();
        // Runs only with assertions enabled; otherwise there is no thread check at all.
        assert machine.getLevel() != null && machine.getLevel().getServer() != null
                && machine.getLevel().getServer().isSameThread() : type + " touched its block entity off-thread";
        return machine;
    }

    @Override
    public void sever() {
        target = null;
    }

    @Override
    public void rearm(BlockEntity be) {
        // Unchecked cast; a block entity of the wrong type fails only later, where it is used as
        // BE.
        target = (BE) be;
    }

    @Override
    public final String getType() {
        return type;
    }

    @Override
    public final @Nullable Object getTarget() {
        return target;
    }

    // A peripheral is equal only to itself.
    @Override
    public final boolean equals(@Nullable IPeripheral other) {
        return other == this;
    }
}
