package com.selnera.capability;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface Binding {

    /**
     * Releases the current binding; rearm attaches it again to a block entity.
     */
    void sever();

    /** Bind to the given block entity. */
    void rearm(BlockEntity be);

}
