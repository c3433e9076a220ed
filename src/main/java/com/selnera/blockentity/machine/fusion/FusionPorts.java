package com.selnera.blockentity.machine.fusion;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.capability.BlockLookupCache;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * The ports fusion machines link through. A port is a cell of a machine facing one side; the
 * machine on the other side of that face is its peer.
 */
public final class FusionPorts {

    /** What a port carries. */
    public enum Kind {
        /** Klystron power into the torus. */
        KLYSTRON,
        /** Plasma out of the torus. */
        PLASMA
    }

    /** A port of {@code kind} at {@code cell}, open towards {@code face}. */
    public record Port(Kind kind, BlockPos cell, Direction face) {}

    private FusionPorts() {}

    /**
     * A lookup of the block entity across the port's face, resolving a multiblock cell to its core;
     * a found block entity is kept until it is removed.
     */
    public static BlockLookupCache<BlockEntity> cache(ServerLevel level, Port port) {
        BlockPos peer = port.cell().relative(port.face()).immutable();
        return new BlockLookupCache<>() {
            private @Nullable BlockEntity cached;

            @Override
            public @Nullable BlockEntity find() {
                if (cached != null && !cached.isRemoved()) return cached;
                if (!level.isLoaded(peer)) return null;
                BlockEntity be = level.getBlockEntity(peer);
                if (be == null) {
                    BlockPos core = MultiblockSurface.coreOfAny(level, peer);
                    be = core == null ? null : level.getBlockEntity(core);
                }
                return cached = be;
            }
        };
    }
}
