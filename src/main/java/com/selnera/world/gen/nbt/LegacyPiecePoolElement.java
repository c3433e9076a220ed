/*
 * Pastes a structure template through the inherited SinglePoolElement behaviour and carries two
 * placement hints for other code: a height offset and a terrain-alignment flag. Both hints are
 * exposed through LegacyPlacement. Values come from CODEC, where both hint fields are optional, or
 * from the factory returned by single. Nothing here acts on the hints itself.
 */
package com.selnera.world.gen.nbt;

import com.selnera.world.structure.HbmStructureTypes;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * {@link SinglePoolElement} carrying a legacy piece row's placement hints,
 * like {@link LegacyStartPoolElement} without the size and range limits.
 */
public final class LegacyPiecePoolElement extends SinglePoolElement implements LegacyPlacement {
    /**
     * A missing height_offset decodes as 0 and a missing align_to_terrain as false. Unlike the
     * start element, there are no size or range fields.
     */
    public static final MapCodec<LegacyPiecePoolElement> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    templateCodec(), processorsCodec(), projectionCodec(), overrideLiquidSettingsCodec(),
                    Codec.INT.optionalFieldOf("height_offset", 0).forGetter(LegacyPiecePoolElement::heightOffset),
                    Codec.BOOL.optionalFieldOf("align_to_terrain", false).forGetter(LegacyPiecePoolElement::alignToTerrain))
            .apply(instance, LegacyPiecePoolElement::new));

    /**
     * Any int is accepted, since neither the codec nor the constructor bounds it.
     */
    private final int heightOffset;
    private final boolean alignToTerrain;

    /**
     * Unlike ConductorPoolElement, this constructor accepts any projection and performs no checks.
     */
    private LegacyPiecePoolElement(Either<Identifier, StructureTemplate> location, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection, Optional<LiquidSettings> overrideLiquidSettings, int heightOffset, boolean alignToTerrain) {
        super(location, processors, projection, overrideLiquidSettings);
        this.heightOffset = heightOffset;
        this.alignToTerrain = alignToTerrain;
    }

    /**
     * Applying the returned function with a projection builds the element with no liquid-settings
     * override.
     */
    public static Function<StructureTemplatePool.Projection, LegacyPiecePoolElement> single(Identifier location, Holder<StructureProcessorList> processors, int heightOffset, boolean alignToTerrain) {
        return projection -> new LegacyPiecePoolElement(Either.left(location), processors, projection, Optional.empty(), heightOffset, alignToTerrain);
    }

    /**
     * Implements LegacyPlacement, so callers holding either legacy element type can read the
     * offset the same way.
     */
    @Override
    public int heightOffset() {
        return heightOffset;
    }

    @Override
    public boolean alignToTerrain() {
        return alignToTerrain;
    }

    @Override
    public StructurePoolElementType<?> getType() {
        // Looked up through the HbmStructureTypes holder on each call.
        return HbmStructureTypes.LEGACY_PIECE_POOL_ELEMENT.get();
    }
}
