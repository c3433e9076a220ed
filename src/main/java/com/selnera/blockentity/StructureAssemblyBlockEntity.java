/*
 * Tracks whether the blocks around a core block entity match a multi-block pattern rotated by its
 * facing, and assembles the first variant that is fully matched. initializeAssembly turns each
 * pattern cell into a world position and registers the entity under every chunk those positions
 * touch. It then seeds a per-cell match bitset and per-variant missing counts from the chunks that
 * can be read. After that, block-change and chunk-readability hooks update single cells or whole
 * chunks. The entity is queued when some variant reaches zero missing cells, or when its pattern
 * or facing changed. A post-tick callback, registered by init, drains each level's pending list:
 * it rebuilds reset entries, then detaches and assembles completed ones.
 */
package com.selnera.blockentity;

import com.selnera.blocks.multiblock.AssemblyPattern;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockMaskTable;
import com.selnera.platform.ServerEvents;
import com.selnera.util.PositionWatchers;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Shared lifecycle owner for multi-block constructions.
 *
 * <p>Each assembly watches every chunk containing a slot. Block changes update only their cell.</p>
 */
public abstract class StructureAssemblyBlockEntity extends BlockEntity {

    /**
     * Watcher lists are keyed by level and packed chunk position, and an entity sits in the list
     * of every chunk in its chunks array, so detach needs that array to unregister.
     */
    private static final PositionWatchers.Kind<StructureAssemblyBlockEntity> WATCHERS =
            PositionWatchers.kind();
    /**
     * An empty array here makes detach before any initialization loop zero times.
     */
    private static final long[] NO_CHUNKS = new long[0];
    /**
     * Its single false entry lets completedVariant index ownerChunk 0 after removal and return -1.
     */
    private static final boolean[] UNREADABLE = {false};

    private AssemblyPattern pattern;
    private Direction facing;
    /**
     * One bit per pattern cell, set while that cell currently matches, with 64 cells per long.
     */
    private long[] matching;
    /**
     * For each variant, the number of its masked cells that do not match; a variant is complete at
     * zero.
     */
    private int[] missing;
    /**
     * Sorted packed chunk positions, so binarySearch yields the matching index into readable.
     */
    private long[] chunks = NO_CHUNKS;
    private boolean[] readable;
    private int ownerChunk;
    /**
     * Keeps the entity from being added to the pending list more than once between drains.
     */
    private boolean queued;
    private boolean reset;

    protected StructureAssemblyBlockEntity(
            BlockEntityType<?> type,
            BlockPos pos,
            BlockState state
    ) {
        super((BlockEntityType) type, pos, state);
    }

    /**
     * Without this registration, queued assemblies are never processed.
     */
    public static void init() {
        Consumer<MinecraftServer> callback =
                StructureAssemblyBlockEntity::processPending;
        ServerEvents.TICK_POST.add(callback);
    }

    /**
     * Returns the pattern this assembly must match.
     */
    public abstract AssemblyPattern getPattern();

    /**
     * Returns the bounds used for the assembly preview.
     */
    public abstract AABB getPreviewBounds();

    /**
     * Performs the world mutation for the completed variant.
     */
    protected abstract void assemble(int transform);

    /** Returns the direction used to rotate assembly offsets. */
    public Direction getAssemblyFacing() {
        return Direction.SOUTH;
    }

    /** Selects one of this type's ordered preview allocations. */
    public int getPreviewVariant(long milliseconds) {
        return 0;
    }

    /** Whether the preview uses a south-facing normal. */
    public boolean usesSouthPreviewNormal() {
        return false;
    }

    /** Returns the bounds used for culling; defaults to the preview bounds. */
    public AABB getVisualBounds() {
        return getPreviewBounds();
    }

    /**
     * Builds the missing-slot index and the exact source chunks this construction watches.
     */
    public final void initializeAssembly() {
        // Requires a ServerLevel. Detaching first drops the registrations from any earlier
        // initialization, so a rebuild leaves no stale watchers.
        ServerLevel server = (ServerLevel) this.level;
        this.detach(server);

        this.pattern = this.getPattern();
        this.facing = this.getAssemblyFacing();
        // Rounds up to whole longs: 65 cells give (65 + 63) >> 6 = 2 words.
        this.matching = new long[pattern.size() + 63 >> 6];
        this.missing = this.pattern.createMissingCounts();

        var touched = new LongOpenHashSet();
        // The core's own chunk is always watched, so binarySearch finds ownerChunk and changes at
        // the core position reach changed.
        touched.add(ChunkPos.pack(this.worldPosition));

        var cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i < pattern.size(); ++i) {
            this.position(i, cursor);
            touched.add(ChunkPos.pack(cursor));
        }

        this.chunks = touched.toLongArray();
        Arrays.sort(this.chunks);
        this.ownerChunk =
                Arrays.binarySearch(this.chunks, ChunkPos.pack(this.worldPosition));
        // Every entry starts false, so the refresh pass below reads cells only in chunks that are
        // loaded.
        this.readable = new boolean[this.chunks.length];

        for (var chunk : this.chunks) {
            WATCHERS.add(server, chunk, this);
        }

        // Cleared here because processPending calls this method whenever reset is set.
        this.reset = false;
        for (long chunk : this.chunks) {
            var loaded = readableChunk(server, chunk);
            this.refreshChunk(chunk, loaded != null);
        }
    }

    /**
     * Prefers a chunk that ChunkPublication.loading reports as loading. Otherwise it asks
     * MultiblockCoreBlock using block coordinates (chunk x << 4), and yields null if neither gives
     * a chunk.
     */
    private static @Nullable LevelChunk readableChunk(ServerLevel level, long chunk) {
        int x = ChunkPos.getX(chunk);
        int z = ChunkPos.getZ(chunk);
        var publishing = ChunkPublication.loading(level, x, z);
        if (publishing != null) return publishing;

        return MultiblockCoreBlock.readableChunk(level, x << 4, z << 4);
    }

    /**
     * Local x and z are rotated by facing through MultiblockMaskTable; y is kept as is.
     */
    private void position(int cell, BlockPos.MutableBlockPos out) {
        long offset = this.pattern.getOffset(cell);
        int x = BlockPos.getX(offset);
        int y = BlockPos.getY(offset);
        int z = BlockPos.getZ(offset);

        out.setWithOffset(this.worldPosition,
                MultiblockMaskTable.worldX(x, y, z, this.facing),
                y,
                MultiblockMaskTable.worldZ(x, y, z, this.facing));
    }

    /**
     * The bit flips only on a real change, which keeps the missing counts in step with the bitset.
     * Each variant in the cell's mask then gains or loses one missing cell: mask 0b101 turning
     * true decrements missing[0] and missing[2].
     */
    private void updateMatch(int cell, boolean matches) {
        // Java shifts a long by cell mod 64, so this is the bit within its word.
        long bit = 1L << cell;
        int word = cell >> 6;
        if (((this.matching[word] & bit) != 0L) == matches) return;

        this.matching[word] ^= bit;
        int delta = matches ? -1 : 1;
        // bits &= bits - 1 clears the lowest set bit, visiting each variant once.
        for (int bits = this.pattern.getVariantMask(cell); bits != 0; bits &= bits - 1) {
            this.missing[Integer.numberOfTrailingZeros(bits)] += delta;
        }
    }

    /**
     * Returns the lowest-indexed variant with no missing cells, or -1 while the core's chunk is
     * unreadable.
     */
    private int completedVariant() {
        if (!this.readable[this.ownerChunk]) return -1;

        for (int i = 0; i < this.missing.length; ++i) {
            if (this.missing[i] == 0) return i;
        }
        return -1;
    }

    private void queue() {
        if (this.queued) return;
        this.queued = true;
        ((ServerLevel) this.level).hbm$assemblyPending().add(this);
    }

    private void changed(BlockPos pos, BlockState state) {
        // A change at the core never updates a cell. It only flags a rebuild when getPattern or
        // getAssemblyFacing now return a different object.
        if (pos.equals(this.worldPosition)) {
            if (this.pattern != this.getPattern() || this.facing != this.getAssemblyFacing()) {
                this.reset = true;
                this.queue();
            }
            return;
        }

        // The position is expected in a watched chunk, since watcher lists are keyed by those
        // chunks. Unreadable chunks are ignored until refreshChunk reads them.
        int chunk = Arrays.binarySearch(this.chunks, ChunkPos.pack(pos));
        if (!this.readable[chunk]) return;

        // Applies the inverse rotation from world delta to local offset. findCell returns a
        // negative value when the position is not a pattern cell.
        int dx = pos.getX() - this.worldPosition.getX();
        int dy = pos.getY() - this.worldPosition.getY();
        int dz = pos.getZ() - this.worldPosition.getZ();
        int cell = this.pattern.findCell(BlockPos.asLong(
                MultiblockMaskTable.localX(dx, dy, dz, this.facing), dy,
                MultiblockMaskTable.localZ(dx, dy, dz, this.facing)));
        if (cell < 0) return;

        this.updateMatch(cell, this.pattern.matches(cell, state));
        if (this.completedVariant() >= 0) this.queue();
    }

    /**
     * On a readability change, every cell in that chunk is re-evaluated; when the chunk turns
     * unreadable they all count as unmatched, raising missing counts.
     */
    private void refreshChunk(long chunk, boolean readable) {
        int index = Arrays.binarySearch(this.chunks, chunk);
        if (this.readable[index] == readable) return;

        this.readable[index] = readable;
        LevelChunk loaded = readable ? readableChunk((ServerLevel) this.level, chunk) : null;
        var cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i < this.pattern.size(); ++i) {
            // Offset zero is the core itself, left out here just as in changed.
            if (this.pattern.getOffset(i) == 0L) continue;

            this.position(i, cursor);
            if (ChunkPos.pack(cursor) != chunk) continue;

            // The short-circuit keeps loaded from being read when the chunk is unreadable.
            this.updateMatch(i, readable && this.pattern.matches(i, loaded.getBlockState(cursor)));
        }
        if (this.completedVariant() >= 0) this.queue();
    }

    public static void blockChanged(LevelChunk chunk, BlockPos pos) {
        // Non-server levels are skipped; the state is read once and shared by all watchers.
        if (!(chunk.getLevel() instanceof ServerLevel server)) return;

        List<StructureAssemblyBlockEntity> watchers =
                WATCHERS.at(server, chunk.getPos().pack());
        if (watchers.isEmpty()) return;

        BlockState state = chunk.getBlockState(pos);
        for (StructureAssemblyBlockEntity seed : watchers) {
            seed.changed(pos, state);
        }
    }

    public static void blockChanged(ServerLevel level, BlockPos pos, BlockState state) {
        for (StructureAssemblyBlockEntity seed : WATCHERS.at(level, ChunkPos.pack(pos))) {
            seed.changed(pos, state);
        }
    }

    public static void chunkReadabilityChanged(ServerLevel level, long chunk, boolean readable) {
        for (StructureAssemblyBlockEntity seed : WATCHERS.at(level, chunk)) {
            seed.refreshChunk(chunk, readable);
        }
    }

    private static void processPending(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            processPending(level);
        }
    }

    /**
     * The loop re-reads size on each pass, so entries added during the drain are handled in the
     * same drain.
     */
    public static void processPending(ServerLevel level) {
        List<StructureAssemblyBlockEntity> pending = level.hbm$assemblyPending();
        for (int i = 0; i < pending.size(); ++i) {
            StructureAssemblyBlockEntity seed = pending.get(i);
            // Cached pattern and facing are stale, so they are rebuilt before the completion
            // check.
            if (seed.reset) {
                seed.initializeAssembly();
            }

            int variant = seed.completedVariant();

            if (variant >= 0) {
                // Detaching before assemble keeps the world changes it makes from notifying this
                // entity again.
                seed.detach(level);
                seed.assemble(variant);
            }
            // Clearing the flag lets later changes queue the entity again after the list is
            // cleared.
            seed.queued = false;
        }
        pending.clear();
    }

    private void detach(ServerLevel level) {
        for (long chunk : this.chunks) {
            WATCHERS.remove(level, chunk, this);
        }
        // Emptying chunks makes a second detach a no-op.
        this.chunks = NO_CHUNKS;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (this.level instanceof ServerLevel level) {
            this.detach(level);
        }
        this.reset = false;
        // Even if still pending, a removed entity then finds readable[0] false and never
        // assembles.
        this.readable = UNREADABLE;
        this.ownerChunk = 0;
    }
}
