package com.selnera.blocks.multiblock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * Lookups over the blocks that make up multiblock machines (their surface): which block is a core,
 * which a cell, and which core a cell belongs to. Server levels answer from the chunks'
 * {@link MultiblockCoreIndex}; other levels search the cores nearby.
 */
public final class MultiblockSurface {

    /** How far from a cell a client lookup searches for its core. */
    private static final int CLIENT_REACH = 8;

    private MultiblockSurface() {
    }

    /** The core block if {@code state} is a core (not a cell) of a multiblock, otherwise null. */
    public static @Nullable MultiblockCoreBlock foldedCore(BlockState state) {
        return state.getBlock() instanceof MultiblockCoreBlock core && !core.isCellState(state) ? core : null;
    }

    /** Whether {@code state} is a cell of a multiblock. */
    public static boolean isFoldedCell(BlockState state) {
        return state.getBlock() instanceof MultiblockCoreBlock core ? core.isCellState(state)
                : state.getBlock() instanceof BlockMultiblockCell;
    }

    /** Whether {@code state} is part of a multiblock, core or cell. */
    public static boolean isSurface(BlockState state) {
        return state.getBlock() instanceof MultiblockCoreBlock || state.getBlock() instanceof BlockMultiblockCell;
    }

    /** Whether a packed core position names a core. */
    public static boolean hasCore(long packed) {
        return packed != Long.MIN_VALUE;
    }

    /** The packed core position the index names for the cell at (x, y, z), or {@link Long#MIN_VALUE}. */
    public static long indexedCorePacked(Level level, int x, int y, int z) {
        LevelChunk chunk = MultiblockCoreBlock.readableChunk(level, x, z);
        if (chunk == null) return Long.MIN_VALUE;
        long row = MultiblockCoreIndex.lookup(chunk, level, x, y, z);
        return row == Long.MIN_VALUE || MultiblockCoreIndex.populationOf(row) == 2 ? Long.MIN_VALUE
                : MultiblockCoreIndex.corePacked(row, x, y, z);
    }

    /** The core of the cell at {@code pos}, or null. */
    public static @Nullable BlockPos coreOfCell(BlockGetter level, BlockPos pos) {
        if (level instanceof ServerLevel server) {
            long packed = indexedCorePacked(server, pos.getX(), pos.getY(), pos.getZ());
            if (!hasCore(packed)) return null;
            BlockPos core = BlockPos.of(packed);
            return foldedCore(server.getBlockState(core)) != null ? core : null;
        }
        return clientCoreOf(level, pos);
    }

    /** The core of the block at {@code pos}: the position itself for a core, its core for a cell, else null. */
    public static @Nullable BlockPos coreOfAny(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (foldedCore(state) != null) return pos;
        return isFoldedCell(state) ? coreOfCell(level, pos) : null;
    }

    /** The block entity at the core of the block at {@code pos}, or null. */
    public static @Nullable BlockEntity coreEntity(BlockGetter level, BlockPos pos) {
        BlockPos core = coreOfAny(level, pos);
        return core == null ? null : level.getBlockEntity(core);
    }

    /** The core that owns the block at {@code pos}, or null. */
    public static MultiblockCoreBlock.@Nullable FoldedOwner ownerOf(BlockGetter level, BlockPos pos) {
        return MultiblockCoreBlock.ownerOf(level, pos);
    }

    /** The block entity that answers for the surface block at {@code pos} on {@code side}: its core's. */
    public static @Nullable BlockEntity resolveOwner(ServerLevel level, BlockPos pos, BlockState state, @Nullable Direction side) {
        return isSurface(state) ? coreEntity(level, pos) : null;
    }

    /**
     * The packed chunk position whose loading the cell at {@code pos} waits for: the core's chunk
     * while it is not loaded, otherwise {@link Long#MIN_VALUE}.
     */
    public static long coreBlockingChunk(ServerLevel level, BlockPos pos) {
        if (!isFoldedCell(level.getBlockState(pos))) return Long.MIN_VALUE;
        long packed = indexedCorePacked(level, pos.getX(), pos.getY(), pos.getZ());
        if (!hasCore(packed)) return Long.MIN_VALUE;
        int x = BlockPos.getX(packed), z = BlockPos.getZ(packed);
        return MultiblockCoreBlock.readableChunk(level, x, z) == null ? ChunkPos.pack(x >> 4, z >> 4) : Long.MIN_VALUE;
    }

    /** Whether the cell at {@code pos} is a passive cell of its machine carrying one of the {@code domains} bits. */
    public static boolean carriesPassive(BlockGetter level, BlockPos pos, int domains) {
        BlockPos core = coreOfCell(level, pos);
        if (core == null) return false;
        BlockState coreState = level.getBlockState(core);
        MultiblockCoreBlock block = foldedCore(coreState);
        if (block == null) return false;
        boolean[] carries = new boolean[1];
        block.visitPassiveCells(core, coreState.getValue(MultiblockCoreBlock.FACING), (cell, faces, cellDomains) -> {
            if (cell.equals(pos) && (cellDomains & domains) != 0) carries[0] = true;
        });
        return carries[0];
    }

    /** The blocks of the machine whose core is at {@code core}, the core first. */
    public static List<BlockPos> rigidStructureBlocks(BlockGetter level, BlockPos core) {
        List<BlockPos> blocks = new ArrayList<>();
        BlockState coreState = level.getBlockState(core);
        MultiblockCoreBlock block = foldedCore(coreState);
        if (block == null) return blocks;
        blocks.add(core);
        block.visitPlacedCells(level, core, coreState.getValue(MultiblockCoreBlock.FACING), (cell, mask) -> {
            if (block.isCellOf(level.getBlockState(cell))) blocks.add(cell.immutable());
        });
        return blocks;
    }

    /** The core of the cell at {@code pos} on a level without an index: the nearby core whose footprint holds it. */
    public static @Nullable BlockPos clientCoreOf(BlockGetter level, BlockPos pos) {
        long packed = clientCorePacked(level, pos, new BlockPos.MutableBlockPos());
        return hasCore(packed) ? BlockPos.of(packed) : null;
    }

    /**
     * The packed core of the cell at {@code cell}, searched through the cores within reach, nearest
     * first; {@code probe} is scratch space. {@link Long#MIN_VALUE} if none claims it.
     */
    public static long clientCorePacked(BlockGetter level, BlockPos cell, BlockPos.MutableBlockPos probe) {
        for (int r = 0; r <= CLIENT_REACH; r++) {
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                if (Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) != r) continue;
                probe.set(cell.getX() + dx, cell.getY() + dy, cell.getZ() + dz);
                BlockState state = level.getBlockState(probe);
                MultiblockCoreBlock core = foldedCore(state);
                if (core != null && core.claimsCell(level, probe.immutable(), cell, state.getValue(MultiblockCoreBlock.FACING))) {
                    return probe.asLong();
                }
            }
        }
        return Long.MIN_VALUE;
    }
}
