// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.placement.StructurePlacement, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public abstract class StructurePlacement {
    private final Vec3i locateOffset;
    private final FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;
    private final Optional<ExclusionZone> exclusionZone;

    protected static <S extends StructurePlacement> Products.P5<S, Vec3i, FrequencyReductionMethod, Float, Integer, Optional<ExclusionZone>> placementCodec(
            RecordCodecBuilder.Instance<S> instance) {
        return instance.group(
                Vec3i.CODEC.optionalFieldOf("locate_offset", Vec3i.ZERO).forGetter(StructurePlacement::locateOffset),
                FrequencyReductionMethod.CODEC.optionalFieldOf("frequency_reduction_method", FrequencyReductionMethod.DEFAULT)
                        .forGetter(StructurePlacement::frequencyReductionMethod),
                Codec.floatRange(0.0F, 1.0F).optionalFieldOf("frequency", 1.0F).forGetter(StructurePlacement::frequency),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(StructurePlacement::salt),
                ExclusionZone.CODEC.optionalFieldOf("exclusion_zone").forGetter(StructurePlacement::exclusionZone));
    }

    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt,
            Optional<ExclusionZone> exclusionZone) {
        this.locateOffset = locateOffset;
        this.frequencyReductionMethod = frequencyReductionMethod;
        this.frequency = frequency;
        this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    protected Vec3i locateOffset() { return locateOffset; }

    protected FrequencyReductionMethod frequencyReductionMethod() { return frequencyReductionMethod; }

    protected float frequency() { return frequency; }

    protected int salt() { return salt; }

    protected Optional<ExclusionZone> exclusionZone() { return exclusionZone; }

    public boolean isStructureChunk(ChunkGeneratorStructureState state, int sourceX, int sourceZ) {
        // The stub never checks the exclusion zone; the game also rejects a chunk that lies too
        // close to a start of the placement set the exclusion zone names.
        return isPlacementChunk(state, sourceX, sourceZ) && applyAdditionalChunkRestrictions(sourceX, sourceZ, state.getLevelSeed());
    }

    public boolean applyAdditionalChunkRestrictions(int sourceX, int sourceZ, long levelSeed) {
        return !(frequency < 1.0F) || frequencyReductionMethod.shouldGenerate(levelSeed, salt, sourceX, sourceZ, frequency);
    }

    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int sourceX, int sourceZ);

    public BlockPos getLocatePos(ChunkPos chunkPos) { return new BlockPos(chunkPos.getMinBlockX(), 0, chunkPos.getMinBlockZ()).offset(locateOffset); }

    public abstract StructurePlacementType<?> type();

    public record ExclusionZone(Identifier otherSet, int chunkCount) {
        public static final Codec<ExclusionZone> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.fieldOf("other_set").forGetter(ExclusionZone::otherSet),
                Codec.intRange(1, 16).fieldOf("chunk_count").forGetter(ExclusionZone::chunkCount)
        ).apply(i, ExclusionZone::new));
    }

    public enum FrequencyReductionMethod implements StringRepresentable {
        DEFAULT("default"), LEGACY_TYPE_1("legacy_type_1"), LEGACY_TYPE_2("legacy_type_2"), LEGACY_TYPE_3("legacy_type_3");

        public static final Codec<FrequencyReductionMethod> CODEC = Codec.STRING.xmap(FrequencyReductionMethod::byName,
                FrequencyReductionMethod::getSerializedName);
        private final String name;

        FrequencyReductionMethod(String name) { this.name = name; }

        /**
         * An unknown name throws here; the game's codec reports a decode error instead.
         */
        private static FrequencyReductionMethod byName(String name) {
            for (FrequencyReductionMethod m : values()) if (m.name.equals(name)) return m;
            throw new IllegalArgumentException("Unknown frequency reduction method " + name);
        }

        /** Draws from the region's salted seed and keeps the chunk with the given probability. */
        public boolean shouldGenerate(long seed, int salt, int chunkX, int chunkZ, float probability) {
            // In this stub all four methods use this one salted draw; the game gives each legacy
            // method its own reduction rule, so legacy results differ from the game's.
            WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
            random.setLargeFeatureWithSalt(seed, chunkX, chunkZ, salt);
            return random.nextFloat() < probability;
        }

        @Override
        public String getSerializedName() { return name; }
    }
}
