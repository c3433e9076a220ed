/*
 * Sends a crane console position and an integer action code from client to server as a custom
 * payload named rbmk_crane_key in the hbm namespace.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HbmRbmkCraneKeyPayload(BlockPos pos, int action) implements CustomPacketPayload {
    public static final Type<HbmRbmkCraneKeyPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("hbm", "rbmk_crane_key"));
    /**
     * The writer puts the block position first and then the action as a variable-length int, and
     * the reader must consume them in that same order.
     */
    public static final StreamCodec<FriendlyByteBuf, HbmRbmkCraneKeyPayload> STREAM_CODEC = StreamCodec.of((buffer, packet) -> {
        buffer.writeBlockPos(packet.pos());
        buffer.writeVarInt(packet.action());
    }, buffer -> new HbmRbmkCraneKeyPayload(buffer.readBlockPos(), buffer.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
