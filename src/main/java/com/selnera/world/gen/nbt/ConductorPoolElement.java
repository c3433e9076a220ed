/*
 * Pastes one structure template as a jigsaw piece and, only when that paste succeeds, passes a
 * baked array of conductor cells to GeneratedConductors together with the piece's level, position,
 * rotation and clip box. Instances come either from CODEC or from the factory returned by single,
 * and both routes go through the private constructor. That constructor accepts only the RIGID
 * projection and a non-empty cell array. The array is stored as given and reused on every
 * placement of the same element.
 */
package com.selnera.world.gen.nbt;

import com.selnera.blocks.network.GeneratedConductors;
import com.selnera.world.structure.HbmStructureTypes;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * A {@code RIGID} piece carrying a baked list of conductor cells. After a
 * successful placement the list is handed to {@link GeneratedConductors}
 * together with the placement's rotation and clip box.
 */
public final class ConductorPoolElement extends SinglePoolElement {
    /**
     * Reuses SinglePoolElement's template, processor, projection and liquid fields and adds a
     * required "conductors" field. The xmap converts between the LongStream codec and a plain
     * long[]. Decoded values go through the constructor, so its checks also apply to data read
     * from files.
     */
    public static final MapCodec<ConductorPoolElement> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    templateCodec(), processorsCodec(), projectionCodec(), overrideLiquidSettingsCodec(),
                    Codec.LONG_STREAM.xmap(LongStream::toArray, Arrays::stream)
                            .fieldOf("conductors").forGetter(e -> e.conductors))
            .apply(instance, ConductorPoolElement::new));

    /**
     * Kept without a copy and passed unchanged to GeneratedConductors.record on each successful
     * placement.
     */
    private final long[] conductors;

    private ConductorPoolElement(Either<Identifier, StructureTemplate> location, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection, Optional<LiquidSettings> overrideLiquidSettings, long[] conductors) {
        super(location, processors, projection, overrideLiquidSettings);
        // Both conditions are checked before the field is set, so every instance that exists is
        // rigid and has at least one cell.
        if (projection != StructureTemplatePool.Projection.RIGID || conductors.length == 0) {
            throw new IllegalArgumentException("Conductor template needs a rigid projection and nonempty positions: " + location);
        }
        this.conductors = conductors;
    }

    /**
     * Returns a factory keyed on projection, so the checks run only when the factory is applied.
     * Applying it with any projection other than RIGID, or using an empty array, throws
     * IllegalArgumentException at that point.
     */
    public static Function<StructureTemplatePool.Projection, ConductorPoolElement> single(
            Identifier location, Holder<StructureProcessorList> processors, long[] conductors) {
        return projection -> new ConductorPoolElement(
                Either.left(location), processors, projection, Optional.empty(), conductors
        );
    }

    @Override
    public boolean place(StructureTemplateManager templates, WorldGenLevel level, StructureManager structures, ChunkGenerator generator, BlockPos position, BlockPos pivot, Rotation rotation, BoundingBox clip, RandomSource random, LiquidSettings liquids, boolean keepJigsaws) {
        // The inherited paste runs first, and its boolean decides whether any cells are recorded.
        // A failed paste leaves GeneratedConductors untouched.
        boolean placed = super.place(templates, level, structures, generator, position, pivot, rotation, clip, random, liquids, keepJigsaws);
        if (placed) {
            // Passes the same rotation and clip box the paste used, so the cells are handled under
            // the placement's own transform and bounds.
            GeneratedConductors.record(level, position, rotation, clip, conductors);
        }
        return placed;
    }

    @Override
    public StructurePoolElementType<?> getType() {
        return HbmStructureTypes.CONDUCTOR_POOL_ELEMENT.get();
    }
}
