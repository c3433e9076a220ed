/*
 * Network message sent from the pad screen to the server. It carries the pad position, the chosen
 * target and the action code of the button that was pressed.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HbmV2PadPayload(BlockPos pad, BlockPos target, int action)
    implements CustomPacketPayload {
    /**
     * Identifier under which this message is registered and sent.
     */
    public static final CustomPacketPayload.Type<HbmV2PadPayload> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("hbm", "v2_pad")
    );
    public static final StreamCodec<FriendlyByteBuf, HbmV2PadPayload> STREAM_CODEC = StreamCodec
        .of(
            (buf, value) -> {
                // Write order must match the read order below: pad, then target, then the action
                // as a var-int.
                buf.writeBlockPos(value.pad());
                buf.writeBlockPos(value.target());
                buf.writeVarInt(value.action());
            },
            buf -> new HbmV2PadPayload(
                buf.readBlockPos(),
                buf.readBlockPos(),
                buf.readVarInt()
            )
        );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
