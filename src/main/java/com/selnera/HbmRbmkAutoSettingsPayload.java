/*
 * A network payload that carries four integer settings under the type id "hbm:rbmk_auto_settings".
 * The codec writes the fields as VarInts in declaration order and reads them back in that same
 * order into the constructor, so the writer and reader must keep that order in step.
 */
package com.selnera;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HbmRbmkAutoSettingsPayload(
        int levelUpper,
        int levelLower,
        int heatUpper,
        int heatLower) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<HbmRbmkAutoSettingsPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "hbm", "rbmk_auto_settings"));
    public static final StreamCodec<FriendlyByteBuf, HbmRbmkAutoSettingsPayload> STREAM_CODEC =
            StreamCodec.of((buffer, payload) -> {
                // A VarInt stores small non-negative values in one byte, while any negative value
                // takes five bytes.
                buffer.writeVarInt(payload.levelUpper);
                buffer.writeVarInt(payload.levelLower);
                buffer.writeVarInt(payload.heatUpper);
                buffer.writeVarInt(payload.heatLower);
            }, buffer -> new HbmRbmkAutoSettingsPayload(buffer.readVarInt(),
                    buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt()));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
