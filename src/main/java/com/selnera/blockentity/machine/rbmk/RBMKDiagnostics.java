package com.selnera.blockentity.machine.rbmk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.jspecify.annotations.Nullable;

/** Client-side store of the column diagnostics the server sent, by column position. */
public final class RBMKDiagnostics {

    private static final Map<BlockPos, CompoundTag> RECEIVED = new HashMap<>();

    private RBMKDiagnostics() {}

    /** Keeps the latest diagnostics of the column at {@code pos}. */
    public static synchronized void received(BlockPos pos, CompoundTag diagnostics) {
        RECEIVED.put(pos.immutable(), diagnostics);
    }

    /** The latest diagnostics of the column at {@code pos}, or null when none arrived. */
    public static synchronized @Nullable CompoundTag get(BlockPos pos) {
        return RECEIVED.get(pos);
    }
}
