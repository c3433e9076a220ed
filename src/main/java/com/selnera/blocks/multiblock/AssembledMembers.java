package com.selnera.blocks.multiblock;

import it.unimi.dsi.fastutil.longs.LongList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * Blocks that stay themselves but belong to an assembled structure (population 2 of the
 * {@link MultiblockCoreIndex}): each member's row names the structure's owner.
 */
public final class AssembledMembers {

    private AssembledMembers() {
    }

    /** The owner the member at {@code member} belongs to, or null. */
    public static @Nullable BlockPos owner(ServerLevel level, BlockPos member) {
        LevelChunk chunk = MultiblockCoreBlock.readableChunk(level, member.getX(), member.getZ());
        if (chunk == null) return null;
        long row = MultiblockCoreIndex.lookup(chunk, level, member.getX(), member.getY(), member.getZ());
        if (row == Long.MIN_VALUE || MultiblockCoreIndex.populationOf(row) != 2) return null;
        return BlockPos.of(MultiblockCoreIndex.corePacked(row, member.getX(), member.getY(), member.getZ()));
    }

    /** Claims members for {@code owner}: each entry carries the offset from the owner to the member. */
    public static void claimBulk(ServerLevel level, BlockPos owner, LongList members) {
        MultiblockCoreBlock.claimBulkCells(level, owner, members, 2);
    }
}
