/*
 * Nullable core position: the no-argument form reads it and the one-argument form writes it.
 */
package com.selnera.interfaces.injected;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

public interface ClientCoreHintAccess {
    @Nullable BlockPos hbm$coreHint();
    void hbm$coreHint(@Nullable BlockPos core);
}
