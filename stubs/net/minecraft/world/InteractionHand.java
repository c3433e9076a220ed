// Stand-in for Minecraft: net.minecraft.world.InteractionHand, which no registry serves. Only what the mod calls.
package net.minecraft.world;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND;

    public static final StreamCodec<ByteBuf, InteractionHand> STREAM_CODEC = StreamCodec.of(
            (buf, hand) -> buf.writeByte(hand.ordinal()), buf -> values()[buf.readByte()]);
}
