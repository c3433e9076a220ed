package com.selnera.blocks.network;

import com.selnera.api.energymk2.CableData;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.platform.ChunkData;
import com.selnera.platform.ServerEvents;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Records bare conductors placed during world generation in a chunk attachment and registers
 * them as power graph nodes once the chunk is loaded.
 */
public final class GeneratedConductors {

    private static final int[] EMPTY = new int[0];

    private static final MapCodec<int[]> CODEC =
            Codec.INT_STREAM.xmap(IntStream::toArray, Arrays::stream).fieldOf("positions");

    /** Sorted, packed {@code y << 8 | (z & 15) << 4 | (x & 15)} chunk-local entries. */
    public static final Supplier<AttachmentType<int[]>> DATA = ChunkData.register("generated_conductors", () -> EMPTY, CODEC);

    private GeneratedConductors() {}

    public static void init() {
        ServerEvents.CHUNK_LOAD.add(GeneratedConductors::onChunkLoad);
    }

    /**
     * Power conductors: the cables, coated wire, painted cable and gauge. Generation places them
     * without their placement hook, so they join the power graph here instead.
     */
    public static boolean isConductor(BlockState state) {
        Block block = state.getBlock();
        return block instanceof BlockCable || block instanceof WireCoated || block instanceof BlockCablePaintable
                || block instanceof BlockCableGauge;
    }

    /**
     * Rotates the template-local positions around the origin, keeps those inside {@code clip}
     * and records them in the chunk of the first kept position, unless that chunk is already full.
     */
    public static void record(WorldGenLevel level, BlockPos origin, Rotation rotation, BoundingBox clip, long[] positions) {
        // Only world generation regions are recorded; placements into a live level are skipped
        // entirely.
        if (!(level instanceof WorldGenRegion)) return; // not world generation

        ChunkAccess chunk = null;
        int[] packed = null;
        int count = 0;
        for (long local : positions) {
            int x = BlockPos.getX(local), z = BlockPos.getZ(local);
            // Rotation about the origin in the horizontal plane: clockwise 90 maps local (x, z) to
            // (-z, x), so local (3, 1) lands at origin + (-1, 3).
            int wx = origin.getX() + switch(rotation) {
                case NONE -> x;
                case CLOCKWISE_90 -> -z;
                case CLOCKWISE_180 -> -x;
                case COUNTERCLOCKWISE_90 -> z;
            };
            int wz = origin.getZ() + switch(rotation) {
                case NONE -> z;
                case CLOCKWISE_90 -> x;
                case CLOCKWISE_180 -> -z;
                case COUNTERCLOCKWISE_90 -> -x;
            };
            int wy = origin.getY() + BlockPos.getY(local);

            if (!clip.isInside(wx, wy, wz)) continue;
            // All kept positions are assumed to fall in the chunk of the first one, which the clip
            // box is expected to guarantee; the assertion below checks this.
            if (chunk == null) {
                chunk = level.getChunk(wx >> 4, wz >> 4);
                // Chunk already fully generated; nothing is recorded.
                if (chunk.getPersistedStatus() == ChunkStatus.FULL) return;
                // Sized for the worst case where every position is kept; trimmed to the kept count
                // afterwards.
                packed = new int[positions.length];
            }
            assert chunk.getPos().x() == wx >> 4 && chunk.getPos().z() == wz >> 4;
            // Y sits above bit 8 with its sign kept, so negative heights sort below positive ones
            // and unpack with an arithmetic shift; for example y = -2, z = 5, x = 3 packs to -512
            // | 80 | 3 = -429.
            packed[count++] = wy << 8 | ((wz & 15) << 4) | (wx & 15);
        }
        if (count != 0) record(chunk, count == packed.length ? packed : Arrays.copyOf(packed, count));
    }

    public static int pack(BlockPos pos) {
        return pos.getY() << 8 | ((pos.getZ() & 15) << 4) | (pos.getX() & 15);
    }

    public static void record(ChunkAccess chunk, int[] additions) {
        if (additions.length == 0) return;
        // Sorting and removing duplicates in place leaves the unique values in the first count
        // slots; the tail beyond count is stale and never read.
        Arrays.sort(additions);
        int count = 1;
        for (int i = 1; i < additions.length; i++) {
            if (additions[i] != additions[count - 1]) additions[count++] = additions[i];
        }
        // The read-merge-write happens under the chunk's lock.
        synchronized (chunk) {
            int[] previous = chunk.getExistingDataOrNull(DATA.get());
            if (previous == null) {
                chunk.setData(DATA.get(), count == additions.length ? additions : Arrays.copyOf(additions, count));
                return;
            }
            // Count the entries not yet stored, then merge both sorted arrays into one allocation.
            int shared = 0;
            // Walks both sorted arrays once; p only moves forward, so the count costs time linear
            // in both lengths.
            int p = 0;
            for (int i = 0; i < count; i++) {
                while (p < previous.length && previous[p] < additions[i]) p++;
                // Despite its name, this counts additions absent from the stored array, which is
                // exactly how much the merged array must grow.
                if (p == previous.length || previous[p] != additions[i]) shared++;
            }
            // Every addition is already stored, so the attachment is left untouched.
            if (shared == 0) return;
            var merged = new int[previous.length + shared];
            int i = 0, j = 0, n = 0;
            while (i < previous.length || j < count) {
                int value = i < previous.length && (j == count || previous[i] < additions[j])
                        ? previous[i++] : additions[j++];
                // Values present in both arrays appear once, which keeps the length equal to
                // previous.length + shared.
                if (n == 0 || merged[n - 1] != value) merged[n++] = value;
            }
            assert n == merged.length;
            chunk.setData(DATA.get(), merged);
        }
    }

    public static void onChunkLoad(ServerLevel level, LevelChunk chunk) {
        int[] positions = chunk.getExistingDataOrNull(DATA.get());
        if (positions == null) return;

        LevelNodeGraph<CableData> graph = null;
        var pos = new BlockPos.MutableBlockPos();
        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        for (int packed : positions) {
            // Reverses the packing: the low four bits give x, the next four give z, and the
            // arithmetic shift restores a possibly negative y.
            pos.set(minX + (packed & 15), packed >> 8, minZ + ((packed >> 4) & 15));
            BlockState state = chunk.getBlockState(pos);
            // Conductor state may have changed since the structure record was written.
            if (isConductor(state)) {
                // The power graph is looked up only when at least one conductor is found.
                if (graph == null) graph = PowerGraph.get(level);
                // A conductor that already joined (the graph is saved with the level) is left as it
                // is; a new one joins open on every side.
                if (!graph.containsCell(pos.asLong())) graph.addNode(pos.asLong(), CableData.INSTANCE, BlockCable.ALL_SIDES);
            }
        }
    }
}
