// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.structures.JigsawStructure, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/**
 * A structure grown from a start pool. Only the start element is placed here: the jigsaw
 * connections of templates are not followed.
 */
public abstract class JigsawStructure extends Structure {
    public static final DimensionPadding DEFAULT_DIMENSION_PADDING = DimensionPadding.ZERO;
    public static final LiquidSettings DEFAULT_LIQUID_SETTINGS = LiquidSettings.APPLY_WATERLOGGING;
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<Identifier> startJigsawName;
    private final int maxDepth;
    private final HeightProvider startHeight;
    private final boolean useExpansionHack;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final MaxDistance maxDistanceFromCenter;
    private final List<PoolAliasBinding> poolAliases;
    private final DimensionPadding dimensionPadding;
    private final LiquidSettings liquidSettings;

    public JigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, Optional<Identifier> startJigsawName, int maxDepth,
            HeightProvider startHeight, boolean useExpansionHack, Optional<Heightmap.Types> projectStartToHeightmap, MaxDistance maxDistanceFromCenter,
            List<PoolAliasBinding> poolAliases, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        super(settings);
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.maxDepth = maxDepth;
        this.startHeight = startHeight;
        this.useExpansionHack = useExpansionHack;
        this.projectStartToHeightmap = projectStartToHeightmap;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.poolAliases = poolAliases;
        this.dimensionPadding = dimensionPadding;
        this.liquidSettings = liquidSettings;
    }

    public Holder<StructureTemplatePool> getStartPool() { return startPool; }

    public int getMaxDepth() { return maxDepth; }

    public List<PoolAliasBinding> getPoolAliases() { return poolAliases; }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Only the start piece is built here, and maxDepth, startJigsawName, useExpansionHack,
        // maxDistanceFromCenter, poolAliases and dimensionPadding are never read, whereas
        // Minecraft passes them to its jigsaw placement.
        StructureTemplatePool pool = startPool.value();
        if (pool.size() == 0) return Optional.empty();
        ChunkPos chunkPos = context.chunkPos();
        int y = startHeight.sample(context.random(), context.heightAccessor());
        int x = chunkPos.getMinBlockX(), z = chunkPos.getMinBlockZ();
        if (projectStartToHeightmap.isPresent()) {
            // The heightmap is sampled at the chunk's minimum corner in this stub, while Minecraft
            // samples it at the center of the start piece's bounding box.
            y += context.chunkGenerator().getFirstFreeHeight(x, z, projectStartToHeightmap.get(), context.heightAccessor(), context.randomState());
        }
        BlockPos position = new BlockPos(x, y, z);
        Rotation rotation = Rotation.getRandom(context.random());
        StructurePoolElement element = pool.getRandomTemplate(context.random());
        BoundingBox box = element.getBoundingBox(context.structureTemplateManager(), position, rotation);
        PoolElementStructurePiece piece = new PoolElementStructurePiece(context.structureTemplateManager(), element, position,
                element.getGroundLevelDelta(), rotation, box, liquidSettings);
        return Optional.of(new GenerationStub(position, builder -> builder.addPiece(piece)));
    }

    public record MaxDistance(int horizontal, int vertical) {
        public MaxDistance(int distance) { this(distance, distance); }
    }
}
