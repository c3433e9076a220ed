package com.selnera.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Unit;

/**
 * The menu-open payload of a block-bound menu: the block position plus a {@link #data()} value.
 * {@link #UNIT} covers the {@code D = Unit} case; {@link #codec} builds the codec for any other payload.
 */
public record BlockMenuContext<D> (BlockPos pos, D data) {

    /** The codec for a payload carrying just the position. */
    public static final StreamCodec<RegistryFriendlyByteBuf, BlockMenuContext<Unit>> UNIT =
            codec(StreamCodec.unit(Unit.INSTANCE));

    /** Builds the menu-open payload codec from the codec of the data value. */
    public static <D> StreamCodec<RegistryFriendlyByteBuf, BlockMenuContext<D>> codec(
            StreamCodec<? super RegistryFriendlyByteBuf, D> payload) {
        // The position is written before the data value, and decoding reads them in the same
        // order.
        return StreamCodec.composite(
                BlockPos.STREAM_CODEC, BlockMenuContext::pos,
                payload, BlockMenuContext::data,
                BlockMenuContext::new);
    }
}
