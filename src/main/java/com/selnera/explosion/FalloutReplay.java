/*
 * Holds one chunk column's pending block states and round-trips them through NBT. write packs
 * changed and deferred into int arrays that share one palette built as it goes, stores cores as
 * raw packed longs, and writes the palette last so it holds every state either array refers to.
 * read rebuilds the palette first, then expands each int to an absolute position from the chunk
 * coordinates and minY it is given, so those must match the column that was written.
 */
package com.selnera.explosion;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pending block states of one chunk column.
 * <p>
 * {@link #changed} and {@link #deferred} map packed block positions to states;
 * {@link #cores} holds packed positions without a state.
 * <p>
 * Written NBT stores each cell as a single int: a palette index in the top
 * 12 bits, then the height above {@code minY} and the in-chunk z and x.
 */
public final class FalloutReplay {

    final Long2ObjectOpenHashMap<BlockState> changed = new Long2ObjectOpenHashMap<>();
    final Long2ObjectOpenHashMap<BlockState> deferred = new Long2ObjectOpenHashMap<>();
    final LongOpenHashSet cores = new LongOpenHashSet();
    private final int minY;

    LongArrayList parsedCells;
    List<BlockState> parsedOld;

    long[] lightChecks;

    public FalloutReplay(final int minY) {
        this.minY = minY;
    }

    /**
     * The copy gets its own maps and set with the same entries, so later puts or removals on one
     * side do not show up in the other.
     */
    public FalloutReplay copy() {
        final FalloutReplay copy = new FalloutReplay(this.minY);
        copy.changed.putAll(this.changed);
        copy.deferred.putAll(this.deferred);
        copy.cores.addAll(this.cores);
        return copy;
    }

    /** Whether anything is left worth saving. */
    public boolean persistable() {
        return !this.changed.isEmpty() || !this.deferred.isEmpty() || !this.cores.isEmpty();
    }

    public CompoundTag write() {
        final ObjectArrayList<BlockState> palette = new ObjectArrayList<>();
        final Object2IntOpenHashMap<BlockState> indices = new Object2IntOpenHashMap<>();
        // -1 marks a state not yet in the palette; the map's usual default of 0 would be mistaken
        // for palette index 0.
        indices.defaultReturnValue(-1);

        final CompoundTag tag = new CompoundTag();
        // Both calls share palette and indices, so a state found in both maps gets one palette
        // entry and the same index in each array.
        tag.putIntArray("changed", pack(this.changed, this.minY, palette, indices));
        tag.putIntArray("deferred", pack(this.deferred, this.minY, palette, indices));

        tag.putLongArray("cores", this.cores.toLongArray());

        final ListTag states = new ListTag();
        for (final BlockState state : palette) {
            states.add(NbtUtils.writeBlockState(state));
        }
        tag.put("palette", states);
        return tag;
    }

    public static FalloutReplay read(final CompoundTag tag, final int chunkX, final int chunkZ, final int minY,
                                     final HolderGetter<Block> blocks) {
        final FalloutReplay replay = new FalloutReplay(minY);

        final ArrayList<BlockState> palette = new ArrayList<>();
        for (final Tag state : tag.getListOrEmpty("palette")) {
            palette.add(NbtUtils.readBlockState(blocks, (CompoundTag) state));
        }

        // orElseThrow makes a tag missing changed, deferred or cores fail the whole read, while a
        // missing palette only yields an empty list, after which any stored cell fails in
        // palette.get.
        unpack(tag.getIntArray("changed").orElseThrow(), replay.changed, chunkX, chunkZ, minY, palette);
        unpack(tag.getIntArray("deferred").orElseThrow(), replay.deferred, chunkX, chunkZ, minY, palette);

        for (final long core : tag.getLongArray("cores").orElseThrow()) {
            replay.cores.add(core);
        }
        return replay;
    }

    private static int[] pack(final Long2ObjectOpenHashMap<BlockState> cells, final int minY,
                              final List<BlockState> palette, final Object2IntOpenHashMap<BlockState> indices) {
        final int[] packed = new int[cells.size()];
        int i = 0;
        final ObjectIterator<Long2ObjectMap.Entry<BlockState>> it = cells.long2ObjectEntrySet().fastIterator();
        while (it.hasNext()) {
            final Long2ObjectMap.Entry<BlockState> entry = it.next();

            int index = indices.getInt(entry.getValue());
            if (index < 0) {
                index = palette.size();
                // Indices must fit the 12 bits above bit 20, so the 4097th distinct state across
                // both maps throws instead of wrapping.
                if (index >= 4096) {
                    throw new IllegalStateException("Fallout replay palette exceeds 4096 states");
                }
                palette.add(entry.getValue());
                indices.put(entry.getValue(), index);
            }

            final long pos = entry.getLongKey();
            // Layout: index in bits 20-31, y - minY in bits 8-19, z & 15 in bits 4-7, x & 15 in
            // bits 0-3; shifts bind tighter than & and & tighter than |, so x is masked before it
            // is or-ed in. Example: index 2, y = minY + 70, z 5, x 9 gives 2097152 + 17920 + 80 +
            // 9 = 2115161. Heights round-trip only for offsets 0 to 4095.
            packed[i++] = index << 20
                | (BlockPos.getY(pos) - minY) << 8
                | (BlockPos.getZ(pos) & 15) << 4
                | BlockPos.getX(pos) & 15;
        }
        return packed;
    }

    private static void unpack(final int[] packed, final Long2ObjectOpenHashMap<BlockState> cells, final int chunkX,
                               final int chunkZ, final int minY, final List<BlockState> palette) {
        for (final int value : packed) {
            // Reverses pack: 2115161 yields x bits 9, z bits 5, height 70 and index 2, with >>>
            // keeping the index unsigned; x and z are or-ed onto chunkX << 4 and chunkZ << 4. A
            // repeated cell overwrites the earlier entry.
            cells.put(
                BlockPos.asLong(
                    chunkX << 4 | value & 15,
                    minY + (value >>> 8 & 4095),
                    chunkZ << 4 | value >>> 4 & 15
                ),
                palette.get(value >>> 20)
            );
        }
    }
}
