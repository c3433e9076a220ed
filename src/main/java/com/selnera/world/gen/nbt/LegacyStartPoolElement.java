/*
 * Pastes a structure template through the inherited SinglePoolElement behaviour and carries a
 * legacy start row's hints: size and range limits plus a height offset and a terrain-alignment
 * flag. The last two are exposed through LegacyPlacement, and the limits through their own
 * getters. Decoding enforces bounds on the limits, but the factory returned by single passes them
 * through unchecked. That factory also fixes the offset to 0 and alignment to false.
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
 * {@link SinglePoolElement} carrying a legacy start row's placement hints.
 * Placement itself is the inherited template paste.
 */
public final class LegacyStartPoolElement extends SinglePoolElement implements LegacyPlacement {
    /**
     * size_limit must lie in 1..1024 and range_limit in 1..128, and both are required, so a value
     * such as 0 or 200 for range_limit fails decoding. height_offset and align_to_terrain are
     * optional, defaulting to 0 and false.
     */
    public static final MapCodec<LegacyStartPoolElement> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    templateCodec(), processorsCodec(), projectionCodec(), overrideLiquidSettingsCodec(),
                    Codec.intRange(1, 1024).fieldOf("size_limit").forGetter(LegacyStartPoolElement::sizeLimit),
                    Codec.intRange(1, 128).fieldOf("range_limit").forGetter(LegacyStartPoolElement::rangeLimit),
                    Codec.INT.optionalFieldOf("height_offset", 0).forGetter(LegacyStartPoolElement::heightOffset),
                    Codec.BOOL.optionalFieldOf("align_to_terrain", false).forGetter(LegacyStartPoolElement::alignToTerrain))
            .apply(instance, LegacyStartPoolElement::new));

    /**
     * Bounded only when it arrives through CODEC. Nothing in the constructor checks it.
     */
    private final int sizeLimit;
    private final int rangeLimit;
    private final int heightOffset;
    private final boolean alignToTerrain;

    /**
     * Stores all four hints as given, without range checks and without a projection check.
     */
    private LegacyStartPoolElement(Either<Identifier, StructureTemplate> location, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection, Optional<LiquidSettings> overrideLiquidSettings, int sizeLimit, int rangeLimit, int heightOffset, boolean alignToTerrain) {
        super(location, processors, projection, overrideLiquidSettings);
        this.sizeLimit = sizeLimit;
        this.rangeLimit = rangeLimit;
        this.heightOffset = heightOffset;
        this.alignToTerrain = alignToTerrain;
    }

    /**
     * The factory exposes no offset or alignment parameters, so elements built here always report
     * 0 and false for them. The limits are stored as passed, even outside the codec's ranges.
     */
    public static Function<StructureTemplatePool.Projection, LegacyStartPoolElement> single(Identifier location, Holder<StructureProcessorList> processors, int sizeLimit, int rangeLimit) {
        return projection -> new LegacyStartPoolElement(Either.left(location), processors, projection, Optional.empty(), sizeLimit, rangeLimit, 0, false);
    }

    /**
     * Not part of LegacyPlacement, so reading this limit needs the concrete LegacyStartPoolElement
     * type.
     */
    public int sizeLimit() {
        return sizeLimit;
    }

    public int rangeLimit() {
        return rangeLimit;
    }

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
        return HbmStructureTypes.LEGACY_START_POOL_ELEMENT.get();
    }
}
