// Stand-in for Minecraft: net.minecraft.world.level.levelgen.FlatLevelSource, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen;

import java.util.List;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Layers of blocks stacked from the bottom of the level, the same in every column. */
public class FlatLevelSource extends ChunkGenerator {
    /**
     * The game's codec reads one settings field, not separate layers and biome_source fields, so
     * generator settings saved by the game do not decode with this codec.
     */
    public static final MapCodec<FlatLevelSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BlockState.CODEC.listOf().fieldOf("layers").forGetter(FlatLevelSource::getLayers),
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(FlatLevelSource::getBiomeSource)
    ).apply(i, FlatLevelSource::new));
    private final List<BlockState> layers;

    public FlatLevelSource(List<BlockState> layers, BiomeSource biomeSource) {
        super(biomeSource);
        this.layers = List.copyOf(layers);
    }

    public List<BlockState> getLayers() { return layers; }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    @Override public int getGenDepth() { return 384; }

    @Override public int getSeaLevel() { return -63; }

    @Override public int getMinY() { return -64; }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (type.isOpaque().test(layers.get(i))) return level.getMinY() + i + 1;
        }
        return level.getMinY();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        BlockState[] column = new BlockState[level.getHeight()];
        for (int i = 0; i < column.length; i++) column[i] = i < layers.size() ? layers.get(i) : Blocks.AIR.defaultBlockState();
        return new NoiseColumn(level.getMinY(), column);
    }
}
