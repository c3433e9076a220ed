package com.selnera.api.data;

import com.selnera.config.FalloutConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.data.DataFiles;
import dev.golem.core.data.DataMaps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Block data maps used by the world systems.
 */
public final class WorldDataMaps {

    private WorldDataMaps() {}

    private static <V> DataMaps.DataMap<Block, V> block(String name, Codec<V> codec) {
        // Every block map shares the "hbm" namespace and the block registry, so callers only pick
        // the map name and value codec.
        return DataMaps.map(WorldDataMaps.class, "hbm", name, "block", () -> BuiltInRegistries.BLOCK, codec);
    }

    /** Looks up a block by id, air if the id is unknown. */
    public static Block blockOf(String id) {
        // Unparseable or unregistered ids fall back to air instead of failing, so a bad data entry
        // turns into air.
        return BuiltInRegistries.BLOCK.getOptional(Ids.parse(id)).orElse(Blocks.AIR);
    }

    /** Block to the id of its eroded block. */
    public static final DataMaps.DataMap<Block, String> EROSION =
            block("erosion", Codec.STRING);

    /**
     * Block to what it decays into under radiation, with the chance to do so.
     */
    public static final DataMaps.DataMap<Block, Decay> RADIATION_DECAY =
            block("radiation_decay", Decay.CODEC);

    /** A radiation decay rule: {@code to} is the target block id, {@code chance} defaults to 1. */
    public record Decay(String to, float chance) {
        /**
         * A rule with no "chance" field decodes as chance 1.0; "to" is required and an entry
         * without it fails to decode.
         */
        public static final Codec<Decay> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("to").forGetter(Decay::to),
            Codec.FLOAT.optionalFieldOf("chance", 1.0F).forGetter(Decay::chance)
        ).apply(i, Decay::new));
    }

    /** Declares the data stream with its loader. */
    public static void declare() {
        // The "fallout_transform" folder is handed to FalloutConfig::apply, which does the
        // loading.
        DataFiles.folder("fallout_transform", FalloutConfig::apply);
    }
}
