package com.selnera.world.feature;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import dev.golem.core.data.Codecs;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;

/**
 * Codec + rule-test factories shared by the feature configs.
 *
 * <p>Every config field is an <em>optional</em> field with a built-in default
 * as the fallback:
 * <ul>
 *   <li>absent → default, resolved <b>per field</b> — {@link #lazy} defers the
 *       {@code orElseGet} to decode time;</li>
 *   <li>present → decoded by the normal codec.</li>
 * </ul>
 */
public final class FeatureCodecs {

    private FeatureCodecs() {}

    /**
     * A config field with a built-in default that is resolved <b>lazily</b>: the
     * fallback supplier only runs when the field is actually absent, and only
     * for that field.
     */
    public static <T> MapCodec<T> lazy(Codec<T> codec, String name, Supplier<T> fallback) {
        // Strict optional: a present but malformed field fails decoding instead of silently taking
        // the default.
        return Codecs.strictOptionalField(codec, name)
                .xmap(opt -> opt.orElseGet(fallback), Optional::<T>of);
    }

    /** {@link #lazy} with a constant default. */
    public static <T> MapCodec<T> field(Codec<T> codec, String name, T fallback) {
        // The constant is captured once, so every decode of an absent field yields that same
        // instance.
        return lazy(codec, name, () -> fallback);
    }

    /**
     * Accepts 1 through Integer.MAX_VALUE, so zero and negative values fail decoding.
     */
    private static final Codec<Integer> POSITIVE = Codec.intRange(1, Integer.MAX_VALUE);

    /** Positive-int field with a constant default. */
    public static MapCodec<Integer> positive(String name, int fallback) {
        return lazy(POSITIVE, name, () -> fallback);
    }

    /** Positive-int field whose default is read lazily. */
    public static MapCodec<Integer> positive(String name, Supplier<Integer> fallback) {
        return lazy(POSITIVE, name, fallback);
    }

    /** Reject a {@code [min, max]} span whose max isn't strictly greater than min. */
    public static <C> Codec<C> sizeRange(Codec<C> codec,
                                         ToIntFunction<C> min, ToIntFunction<C> max) {
        // Only decoding is checked; equal bounds such as min 3 and max 3 are rejected, and
        // encoding passes through unchanged.
        return codec.flatXmap(c -> max.applyAsInt(c) > min.applyAsInt(c)
                        ? DataResult.<C>success(c)
                        : DataResult.error(() -> "max_size must be greater than min_size"),
                DataResult::success);
    }

    // --- default resolvers -------------------------------------------------
    // Default materials, only consulted when the field is absent.

    public static MapCodec<BlockState> state(String name, Supplier<? extends Block> fallback) {
        // The supplier is called only when the field is absent, so the fallback block is not
        // looked up otherwise.
        return lazy(BlockState.CODEC, name, () -> fallback.get().defaultBlockState());
    }

    public static MapCodec<RuleTest> rule(String name, Supplier<RuleTest> fallback) {
        return lazy(RuleTest.CODEC, name, fallback);
    }

    /** Rule test matching any block in the given tag. */
    public static RuleTest tag(TagKey<Block> tag) {
        return new TagMatchTest(tag);
    }

    public static RuleTest block(Block block) {
        return new BlockMatchTest(block);
    }

    /**
     * Parse an empty map through the codec: every absent field takes its built-in
     * default.
     */
    public static <C> C defaults(Codec<C> codec) {
        // Throws if any field lacks a default, since an empty object cannot then decode.
        return codec.parse(JsonOps.INSTANCE,
                new JsonObject()).result().orElseThrow();
    }
}
