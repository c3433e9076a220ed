// Stand-in for Minecraft: net.minecraft.world.level.levelgen.Heightmap, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.util.SimpleBitStorage;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/** The first free height of each column of a chunk for one kind of surface. */
public class Heightmap {
    private static final Predicate<BlockState> NOT_AIR = state -> !state.isAir();
    private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = BlockState::blocksMotion;
    private final ChunkAccess chunk;
    private final Types type;
    private final int[] heights = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) heights[z << 4 | x] = chunk.getHeight(type, x, z) + 1;
    }

    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
        for (Types type : types) chunk.setHeightmap(type, new Heightmap(chunk, type));
    }

    /** Rescans the column after the block at y changed; true when its height moved. */
    public boolean update(int x, int y, int z, BlockState state) {
        int i = (z & 15) << 4 | x & 15;
        int updated = chunk.getHeight(type, x & 15, z & 15) + 1;
        boolean changed = updated != heights[i];
        heights[i] = updated;
        return changed;
    }

    public int getFirstAvailable(int x, int z) { return heights[(z & 15) << 4 | x & 15]; }

    public int getHighestTaken(int x, int z) { return getFirstAvailable(x, z) - 1; }

    /** The heights above the bottom of the level, packed as a bit storage does it. */
    public long[] getRawData() {
        int bits = 32 - Integer.numberOfLeadingZeros(chunk.getHeight() + 1);
        SimpleBitStorage storage = new SimpleBitStorage(bits, 256);
        for (int i = 0; i < 256; i++) storage.set(i, heights[i] - chunk.getMinY());
        // A fresh array is built on each call, whereas the game's getRawData hands back the
        // heightmap's own backing array.
        return storage.getRaw();
    }

    public enum Types implements StringRepresentable {
        WORLD_SURFACE_WG("WORLD_SURFACE_WG", NOT_AIR),
        WORLD_SURFACE("WORLD_SURFACE", NOT_AIR),
        OCEAN_FLOOR_WG("OCEAN_FLOOR_WG", MATERIAL_MOTION_BLOCKING),
        OCEAN_FLOOR("OCEAN_FLOOR", MATERIAL_MOTION_BLOCKING),
        MOTION_BLOCKING("MOTION_BLOCKING", state -> state.blocksMotion() || !state.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES",
                state -> (state.blocksMotion() || !state.getFluidState().isEmpty()) && !state.is(net.minecraft.tags.BlockTags.LEAVES));

        private final String serializationKey;
        private final Predicate<BlockState> isOpaque;

        Types(String serializationKey, Predicate<BlockState> isOpaque) {
            this.serializationKey = serializationKey;
            this.isOpaque = isOpaque;
        }

        public String getSerializationKey() { return serializationKey; }

        public Predicate<BlockState> isOpaque() { return isOpaque; }

        @Override
        public String getSerializedName() { return serializationKey; }
    }
}
