package com.selnera.handler.radiation;

import java.util.function.LongConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * The radiation module's view of the field solver.
 */
public interface RadiationBackend extends AutoCloseable {

    /**
     * Packs a section key: chunk x, section slot, chunk z — x in bits 42+, z in bits 20–41, slot in the bottom 20.
     * Each coordinate is masked to 22 bits.
     */
    static long sectionKey(int sectionX, int slot, int sectionZ) {
        // Negative coordinates wrap within 22 bits, e.g. x = -1 stores 0x3fffff; slots above 20
        // bits lose their high bits.
        return ((long) (sectionX & 0x3fffff) << 42)
                | ((long) (sectionZ & 0x3fffff) << 20)
                | (long) (slot & 0xfffff);
    }

    void chunkLoaded(LevelChunk chunk);

    void submitSectionGeometry(LevelChunk chunk, int section, int y);

    /**
     * Pushes the source picture for one batch of sections.
     */
    void submitSectionSources(long[] keys, int[] ids, short[] airBlocks, int[] offsets,
                              double[] accumulators, double[] rates, int from, int to);

    /** Pushes diffusivities for a batch of sections. */
    void submitSectionDiffusivity(long[] keys, int[] ids, float[] directional,
                                  int from, int to);

    void chunkUnloaded(int chunkX, int chunkZ);

    void emitRad(BlockPos pos, double radPerSecond, double rayCount);

    void addRad(BlockPos pos, double units);

    /** Sets the density at {@code pos}. */
    void setRad(BlockPos pos, double density);

    double getRad(BlockPos pos);

    /**
     * Resolves a packed section key to the solver's internal section id.
     */
    int sectionId(long key, int section);

    double uniformDensity(int sectionId);

    boolean sectionActive(int sectionId);

    double pocketDensity(long key, int section, int index);

    /**
     * Fills the arrays with the chunk's stored positions and densities and returns how many were
     * written.
     */
    int dumpChunk(long chunkKey, int[] positions, double[] densities);

    /** Writes a chunk's saved densities back in. */
    void loadChunk(long chunkKey, int count, int[] positions, double[] densities);

    /**
     * Advances the loaded sections {@code subSteps} times and reports chunk state changes to the given consumers.
     */
    int step(long key, int subSteps, LongConsumer onEmpty, LongConsumer onDirty, LongConsumer onSettled);

    /**
     * Acknowledges a dirty report for the chunk.
     */
    void ackChunkDirty(long chunkKey);

    @Override
    void close();
}
