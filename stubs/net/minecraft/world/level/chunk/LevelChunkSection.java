// Stand-in for Minecraft: net.minecraft.world.level.chunk.LevelChunkSection, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LevelChunkSection {
    public static final int SECTION_WIDTH = 16;
    public static final int SECTION_HEIGHT = 16;
    public static final int SECTION_SIZE = 4096;
    private short nonEmptyBlockCount;
    private short tickingBlockCount;
    private final PalettedContainer<BlockState> states;
    public PalettedContainer<Holder<Biome>> biomes;

    public LevelChunkSection(PalettedContainer<BlockState> states, PalettedContainer<Holder<Biome>> biomes) {
        this.states = states;
        this.biomes = biomes;
        recalcBlockCounts();
    }

    public LevelChunkSection(PalettedContainerFactory factory) {
        this(factory.createForBlockStates(), factory.createForBiomes());
    }

    public BlockState getBlockState(int x, int y, int z) { return states.get(x, y, z); }

    public FluidState getFluidState(int x, int y, int z) { return states.get(x, y, z).getFluidState(); }

    public BlockState setBlockState(int x, int y, int z, BlockState state) { return setBlockState(x, y, z, state, true); }

    /**
     * The useLocks flag is ignored and fluids are not counted, while the game's section takes its
     * container lock and also counts randomly ticking fluids.
     */
    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        BlockState old = states.getAndSet(x, y, z, state);
        if (!old.isAir()) nonEmptyBlockCount--;
        if (old.isRandomlyTicking()) tickingBlockCount--;
        if (!state.isAir()) nonEmptyBlockCount++;
        if (state.isRandomlyTicking()) tickingBlockCount++;
        return old;
    }

    public boolean hasOnlyAir() { return nonEmptyBlockCount == 0; }

    /**
     * Only blocks count here, while the game's section also answers true for randomly ticking
     * fluids.
     */
    public boolean isRandomlyTicking() { return tickingBlockCount > 0; }

    public void recalcBlockCounts() {
        nonEmptyBlockCount = (short) states.count(state -> !state.isAir());
        tickingBlockCount = (short) states.count(BlockState::isRandomlyTicking);
    }

    public PalettedContainer<BlockState> getStates() { return states; }

    public PalettedContainer<Holder<Biome>> getBiomes() { return biomes; }

    public Holder<Biome> getNoiseBiome(int x, int y, int z) { return biomes.get(x, y, z); }

    public boolean maybeHas(Predicate<BlockState> predicate) { return states.maybeHas(predicate); }

    public LevelChunkSection copy() { return new LevelChunkSection(states.copy(), biomes.copy()); }
}
