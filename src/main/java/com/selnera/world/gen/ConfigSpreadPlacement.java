/*
 * Random-spread structure placement that reads spacing, separation and keep chance from config on
 * each call instead of storing them. A key with the "dungeon:" prefix names a dungeon whose
 * configured spawn chance is turned into spacing and keep frequency by LegacyDungeonDeclarations.
 * Other keys use the structure chunk limits and always keep a candidate. isPlacementChunk picks
 * one seeded chunk per grid cell, accepts the source chunk only if it is that pick, and then
 * applies the keep chance.
 */
package com.selnera.world.gen;

import com.selnera.config.DungeonConfig;
import com.selnera.config.StructureConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

/**
 * Random-spread structure placement whose spacing, separation and keep chance come
 * from the config instead of the codec. Keys starting with "dungeon:" use the dungeon
 * spawn chances; all others use the structure chunk limits.
 */
public class ConfigSpreadPlacement extends RandomSpreadStructurePlacement {

    /**
     * Only the base placement fields and the key are serialized; spacing and separation are never
     * read from data.
     */
    public static final MapCodec<ConfigSpreadPlacement> CODEC = RecordCodecBuilder.mapCodec(i -> placementCodec(i).and(
            Codec.STRING.fieldOf("key").forGetter(ConfigSpreadPlacement::key)
    ).apply(i, ConfigSpreadPlacement::new));

    public static Supplier<StructurePlacementType<ConfigSpreadPlacement>> TYPE;

    private final String key;

    public ConfigSpreadPlacement(Vec3i locateOffset, StructurePlacement.FrequencyReductionMethod method,
                                 float frequency, int salt, Optional<StructurePlacement.ExclusionZone> exclusionZone,
                                 String key) {
        // The spacing() and separation() methods below override the base accessors, and this
        // class's grid code calls them rather than using the 2 and 1 passed here.
        super(locateOffset, method, frequency, salt, exclusionZone, 2, 1, RandomSpreadType.LINEAR);
        this.key = key;
    }

    public String key() {
        return key;
    }

    /** Configured spawn chance per dungeon id; unknown ids give 0. */
    static int dungeonChance(String id) {
        return switch (id) {
            case "library_dungeon" -> DungeonConfig.dungeonStructure;
            case "ancient_tomb" -> DungeonConfig.pyramidStructure;
            case "barrel" -> DungeonConfig.barrelStructure;
            case "arctic_vault" -> DungeonConfig.arcticStructure;
            case "desert_atom" -> DungeonConfig.atomStructure;
            case "antenna" -> DungeonConfig.antennaStructure;
            case "dud" -> DungeonConfig.dudStructure;
            case "spaceship" -> DungeonConfig.spaceshipStructure;
            case "jungle_dungeon" -> DungeonConfig.jungleStructure;
            default -> 0;
        };
    }

    private int chance() {
        // For example, "dungeon:barrel" looks up "barrel"; a key without the prefix gets chance 1,
        // so the dungeon checks never disable it.
        return key.startsWith("dungeon:") ? dungeonChance(key.substring("dungeon:".length())) : 1;
    }

    public int spacing() {
        if (key.startsWith("dungeon:")) {
            // Math.max keeps a zero or negative chance from reaching the helper; such dungeons are
            // already rejected in isCandidate.
            return LegacyDungeonDeclarations.spacing(Math.max(1, chance()));
        }
        return Math.max(2, StructureConfig.structureMaxChunks);
    }

    /** Dungeons use no separation; other structures are clamped below the spacing. */
    public int separation() {
        if (key.startsWith("dungeon:")) {
            return 0;
        }
        // For example, max chunks 20 with min chunks 25 gives separation 19. Because spacing is at
        // least 2, the result stays in the range 0 to spacing - 1, so the bound computed in
        // getPotentialStructureChunk is at least 1.
        return Math.max(0, Math.min(StructureConfig.structureMinChunks, spacing() - 1));
    }

    public float keepChance() {
        if (!key.startsWith("dungeon:")) {
            return 1.0F;
        }
        return (float) LegacyDungeonDeclarations.frequency(Math.max(1, chance()));
    }

    public ChunkPos getPotentialStructureChunk(long levelSeed, int sourceX, int sourceZ) {
        int spacing = spacing();
        // floorDiv puts negative coordinates in the correct cell: source x -1 with spacing 10
        // gives cell -1, where plain division would give 0.
        int gridX = Math.floorDiv(sourceX, spacing);
        int gridZ = Math.floorDiv(sourceZ, spacing);
        // The seed 0 is replaced by setLargeFeatureWithSalt, so the pick depends only on the level
        // seed, the grid cell and the salt.
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(levelSeed, gridX, gridZ, salt());
        int bound = spacing - separation();
        // The x offset is drawn before z, and swapping them would move every pick.
        int xOffset = spreadType().evaluate(random, bound);
        int zOffset = spreadType().evaluate(random, bound);
        return new ChunkPos(gridX * spacing + xOffset, gridZ * spacing + zOffset);
    }

    public boolean isCandidate(long levelSeed, int sourceX, int sourceZ) {
        if (key.startsWith("dungeon:") && chance() <= 0) {
            return false; // disabled dungeon
        }
        ChunkPos pos = getPotentialStructureChunk(levelSeed, sourceX, sourceZ);
        // The source chunk is a candidate only when its minimum block corner equals the picked
        // chunk's corner.
        if (pos.getMinBlockX() != (sourceX << 4) || pos.getMinBlockZ() != (sourceZ << 4)) {
            return false;
        }
        return keeps(levelSeed, sourceX, sourceZ);
    }

    private boolean keeps(long levelSeed, int sourceX, int sourceZ) {
        float keep = keepChance();
        // A keep chance of 1 or more keeps the chunk without a roll. Otherwise the DEFAULT
        // reduction method decides, whichever method was passed to the constructor.
        return !(keep < 1.0F)
                || StructurePlacement.FrequencyReductionMethod.DEFAULT.shouldGenerate(levelSeed, salt(), sourceX, sourceZ, keep);
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int sourceX, int sourceZ) {
        return isCandidate(state.getLevelSeed(), sourceX, sourceZ);
    }

    @Override
    public boolean applyAdditionalChunkRestrictions(int sourceX, int sourceZ, long levelSeed) {
        // Uses the same keep roll as isCandidate, so both checks agree for a given seed, chunk and
        // salt.
        return keeps(levelSeed, sourceX, sourceZ);
    }

    @Override
    public StructurePlacementType<?> type() {
        // TYPE must be assigned before this is called.
        return TYPE.get();
    }
}
