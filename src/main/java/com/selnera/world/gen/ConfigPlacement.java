/*
 * Turns an integer config value, looked up by name through WorldgenKeys on every call, into zero
 * or more copies of the incoming position. The codec reads a key, a mode matched
 * case-insensitively and an optional multiplier that defaults to 1. An unknown key reads as 0,
 * which places nothing in every mode and logs one warning per key.
 */
package com.selnera.world.gen;

import com.selnera.Constants;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Placement modifier driven by a config value looked up by key.
 * Modes: count = value × multiplier repetitions of the position, chance = 1-in-value
 * odds (value > 0), switch = on when the value is non-zero.
 */
public final class ConfigPlacement extends PlacementModifier {

    public enum Mode {
        /** value × multiplier repetitions */
        COUNT,
        /** 1-in-value odds; value <= 0 disables the position */
        CHANCE,
        /** on when the value is non-zero, off otherwise */
        SWITCH;

        /**
         * valueOf throws IllegalArgumentException for names that match no constant.
         */
        static Mode parse(String s) {
            return valueOf(s.toUpperCase(Locale.ROOT));
        }
    }

    /** Logged once per unknown key. */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

    /**
     * The value is fetched on each call, so config changes apply at the next placement.
     */
    public static int value(String key) {
        IntSupplier supplier = WorldgenKeys.get(key);
        if (supplier == null) {
            // add returns false for a key already warned about, which keeps the warning to once
            // per key; the concurrent set tolerates calls from several threads.
            if (WARNED.add(key)) {
                Constants.LOG.warn("hbm:config placement names unknown key '{}'; nothing placed", key);
            }
            return 0;
        }
        return supplier.getAsInt();
    }

    /**
     * Modes are written back in lower case, matching the case-insensitive read.
     */
    public static final MapCodec<ConfigPlacement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.fieldOf("key").forGetter(p -> p.key),
            Codec.STRING.xmap(Mode::parse, m -> m.name().toLowerCase(Locale.ROOT)).fieldOf("mode")
                    .forGetter(p -> p.mode),
            Codec.INT.optionalFieldOf("multiplier", 1).forGetter(p -> p.multiplier)
    ).apply(i, ConfigPlacement::new));

    public static Supplier<PlacementModifierType<?>> TYPE;

    private final String key;
    private final Mode mode;
    private final int multiplier;

    public ConfigPlacement(String key, Mode mode, int multiplier) {
        this.key = key;
        this.mode = mode;
        this.multiplier = multiplier;
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        int v = value(key);
        switch (mode) {
            case COUNT: {
                // For example, value 3 with multiplier 2 yields the same position six times; a
                // product of zero or less yields none.
                int n = v * multiplier;
                return n <= 0 ? Stream.empty() : IntStream.range(0, n).mapToObj(k -> pos);
            }
            case CHANCE:
                // Value 4 passes when nextFloat is below 0.25, about a quarter of calls; value 1
                // always passes. No random number is drawn when the value is zero or negative.
                return v > 0 && random.nextFloat() < 1.0f / v ? Stream.of(pos) : Stream.empty();
            default:
                // SWITCH is handled here, so negative values count as on as well.
                return v != 0 ? Stream.of(pos) : Stream.empty();
        }
    }

    @Override
    public PlacementModifierType<?> type() {
        // TYPE must be assigned before this is called.
        return TYPE.get();
    }
}
