/*
 * Adapters are kept in an array that grows by one per register call. node() asks them in
 * registration order for a node at a position, and committed() notifies every adapter. Both return
 * early when no adapter is registered or no block entity is loaded at the position.
 */
package com.selnera.api.energymk2;

import com.selnera.util.ChunkUtil;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/// Static registry of foreign energy adapters. The first adapter returning a [ForeignEnergyNode] wins.
public final class ForeignEnergyAdapters {

    private static ForeignEnergyAdapter[] adapters = new ForeignEnergyAdapter[0];

    private ForeignEnergyAdapters() {
    }

    public static void register(ForeignEnergyAdapter adapter) {
        // The array is copied and replaced rather than changed in place, so a loop already
        // iterating the old array is unaffected.
        adapters = Arrays.copyOf(adapters, adapters.length + 1);
        adapters[adapters.length - 1] = adapter;
    }

    public static @Nullable ForeignEnergyNode node(ServerLevel level, BlockPos pos, Direction dir) {
        if (adapters.length == 0) return null;
        BlockEntity be = ChunkUtil.blockEntityIfLoaded(level, pos);
        if (be == null) return null;
        for (ForeignEnergyAdapter adapter : adapters) {
            ForeignEnergyNode node = adapter.node(level, pos, dir, be);
            if (node != null) return node;
        }
        return null;
    }

    public static void committed(ServerLevel level, BlockPos pos) {
        if (adapters.length == 0) return;
        BlockEntity be = ChunkUtil.blockEntityIfLoaded(level, pos);
        if (be == null) return;
        for (ForeignEnergyAdapter adapter : adapters) adapter.committed(be);
    }
}
