package com.selnera.util;

import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Erases a set of blocks from a {@link LevelChunk}, resumably so the caller can spread a large
 * chunk over several ticks.
 *
 * <p>{@link #carveUntil} may be called repeatedly. Blocks carrying a block entity are parked
 * and erased through the regular removal path in {@link #finish}.
 *
 * <p>One carver per chunk. Nothing else may write the chunk while it runs.
 */
public final class ChunkCarver {

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    /**
     * Flag bits for the removal path of block-entity cells; the value is passed as it stands.
     */
    private static final int BE_CLEAR_FLAGS = 50;

    private final ServerLevel level;
    private final LevelChunk chunk;
    private final BitSet hits;
    private final int chunkX;
    private final int chunkZ;
    private final int maxY;
    private final int minSectionY;
    private final boolean[] touched;
    private final LongArrayList blockEntityCells = new LongArrayList();
    private final LongArrayList hookedCells = new LongArrayList();
    private final List<BlockState> hookedStates = new ArrayList<>();
    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    private int cursor;
    private int carved;

    /**
     * @param hits bit layout {@code (maxY - y) << 8 | x << 4 | z}
     * @param maxY the top block Y the {@code hits} layout is relative to
     */
    public ChunkCarver(ServerLevel level, LevelChunk chunk, BitSet hits, int chunkX, int chunkZ, int maxY) {
        this.level = level;
        this.chunk = chunk;
        this.hits = hits;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.maxY = maxY;
        this.minSectionY = level.getMinSectionY();
        this.touched = new boolean[chunk.getSections().length];
        // The cursor starts at the first hit; -1 means there was nothing to carve.
        this.cursor = hits.nextSetBit(0);
    }

    public int carved() {
        return carved;
    }

    /**
     * Erases until the bit set is drained or the clock passes {@code deadline}, re-reading the
     * current time every {@link #CLOCK_INTERVAL} cells. Remaining cells stay queued for the
     * next call.
     *
     * @return whether every cell has been carved
     */
    public boolean carveUntil(long deadline) {
        LevelChunkSection[] sections = chunk.getSections();
        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;
        // The sentinel forces a section lookup on the first cell.
        int sectionAbsY = Integer.MIN_VALUE;
        LevelChunkSection section = null;
        int sinceClock = 0;
        while (cursor >= 0) {
            // The high bits count down from maxY, so ascending bit order walks from the top of the
            // chunk downward.
            int y = maxY - (cursor >>> 8);
            // The section is looked up again only when y crosses a 16-block boundary, which keeps
            // the per-cell cost low.
            if ((y >> 4) != sectionAbsY) {
                sectionAbsY = y >> 4;
                int index = level.getSectionIndex(y);
                // Y values outside the chunk's sections, or sections that are null, are skipped
                // without marking anything.
                section = index >= 0 && index < sections.length ? sections[index] : null;
                if (section != null) touched[index] = true;
            }
            if (section != null) {
                // the low byte holds the local x and z
                int localX = (cursor >> 4) & 15;
                int localZ = cursor & 15;
                BlockState old = section.getBlockState(localX, y & 15, localZ);
                if (!old.isAir()) {
                    // Cells with a block entity are parked for finish so that their entity is
                    // removed through the regular path rather than left orphaned by a raw section
                    // write.
                    if (old.hasBlockEntity()) {
                        blockEntityCells.add(BlockPos.asLong(baseX | localX, y, baseZ | localZ));
                    } else {
                        // A direct section write with no neighbor updates, lighting or heightmap
                        // changes; finish repairs those afterwards.
                        section.setBlockState(localX, y & 15, localZ, AIR, false);
                        carved++;
                        if (old.getBlock() instanceof CompatBlock) {
                            // The old state is kept so the hooked block can be told what it was
                            // after the fact.
                            hookedCells.add(BlockPos.asLong(baseX | localX, y, baseZ | localZ));
                            hookedStates.add(old);
                        }
                    }
                }
            }
            // The cursor advances before the deadline check, so a resumed call never carves the
            // same cell twice.
            cursor = hits.nextSetBit(cursor + 1);
            // The clock is read once every 1024 cells to keep the cost of System.currentTimeMillis
            // low.
            if (++sinceClock >= CLOCK_INTERVAL) {
                sinceClock = 0;
                if (System.currentTimeMillis() >= deadline) {
                    // A drained set counts as done even when the deadline has also passed.
                    return cursor < 0;
                }
            }
        }
        return true;
    }

    /**
     * The number of cells processed between clock reads.
     */
    private static final int CLOCK_INTERVAL = 1024;

    /**
     * Erases the parked block-entity cells, notifies hooked blocks of their removal, then
     * repairs heightmaps and light and re-sends the chunk.
     */
    public void finish() {
        // Block-entity cells are cleared first, then the hooked blocks are notified, and the
        // repair runs last so it sees the final block states.
        for (int i = 0; i < blockEntityCells.size(); i++) {
            long packed = blockEntityCells.getLong(i);
            pos.set(BlockPos.getX(packed), BlockPos.getY(packed), BlockPos.getZ(packed));
            Compat.setBlockWithRemoval(level, pos, AIR, BE_CLEAR_FLAGS);
            carved++;
        }
        // The lists are cleared so that a second call to finish does not remove or notify anything
        // twice.
        blockEntityCells.clear();
        for (int i = 0; i < hookedCells.size(); i++) {
            long packed = hookedCells.getLong(i);
            pos.set(BlockPos.getX(packed), BlockPos.getY(packed), BlockPos.getZ(packed));
            Compat.blockRemoved(level, pos, hookedStates.get(i));
        }
        hookedCells.clear();
        hookedStates.clear();
        repairAndResend(level, chunk, chunkX, chunkZ, touched);
    }

    /**
     * Recomputes heightmaps and light sources after direct section writes, updates section
     * emptiness, marks the chunk unsaved and re-sends it to its viewers once relit.
     *
     * @param opaque length = section count, entry i = relative section i saw a carve
     */
    public static void repairAndResend(ServerLevel level, LevelChunk chunk, int chunkX, int chunkZ, boolean[] opaque) {
        int minSectionY = level.getMinSectionY();
        LevelChunkSection[] sections = chunk.getSections();
        // Heightmaps are rebuilt from scratch because the raw section writes bypassed their
        // incremental updates.
        Heightmap.primeHeightmaps(chunk, CARVED_HEIGHTMAPS);
        chunk.initializeLightSources();

        ThreadedLevelLightEngine lightEngine = level.getChunkSource().getLightEngine();
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        for (int i = 0; i < opaque.length; i++) {
            if (opaque[i]) {
                // Only sections that saw a carve are checked, and only a section that has just
                // become air-only is reported as empty.
                boolean empty = sections[i].hasOnlyAir();
                if (empty) {
                    Compat.onSectionEmptinessChanged(level, chunkX, i + minSectionY, chunkZ, true);
                }
                lightEngine.updateSectionStatus(SectionPos.of(pos, i + minSectionY), empty);
            }
        }
        Compat.markUnsaved(chunk);
        MinecraftServer server = level.getServer();
        // The resend waits for relighting and runs on the server thread, so the packet carries the
        // new light.
        lightEngine.lightChunk(chunk, false).thenAcceptAsync(ignored -> resend(level, chunkX, chunkZ, pos), server);
    }

    /** Sends the chunk with its light to every player watching it, if it is still loaded. */
    private static void resend(ServerLevel level, int chunkX, int chunkZ, ChunkPos pos) {
        LevelChunk current = level.getChunkSource().getChunkNow(chunkX, chunkZ);
        // The chunk may have unloaded while it was being lit, in which case nothing is sent.
        if (current == null) return;
        List<ServerPlayer> viewers = level.getChunkSource().chunkMap.getPlayers(pos, false);
        if (viewers.isEmpty()) return;
        ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(
                current, level.getChunkSource().getLightEngine(), null, null);
        for (ServerPlayer viewer : viewers) viewer.connection.send(packet);
    }

    /** Heightmaps recomputed after a carve. */
    private static final Set<Heightmap.Types> CARVED_HEIGHTMAPS = EnumSet.of(
            Heightmap.Types.MOTION_BLOCKING,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            Heightmap.Types.OCEAN_FLOOR,
            Heightmap.Types.WORLD_SURFACE);
}
