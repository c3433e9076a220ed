/*
 * Registers a clientbound payload type that carries several unrelated sync messages and sends each
 * one to a layout class chosen by a variant tag. The low three bits of the first body byte pick
 * the layout. The buffer, its reader position and the resolved Unsafe base and address are passed
 * on unchanged, so each layout decodes from the first byte, tag included. The payload is closed
 * after handling whether or not decoding succeeds.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.PayloadHandlerThread;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.platform.Network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PacketFamilySyncValues {
    public static final CustomPacketPayload.Type<EncodedPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("hbm:sv"));
    /**
     * One byte is the smallest body that can hold the variant tag read from the first byte.
     */
    public static final int MIN_BODY_BYTES = 1;
    public static final int MAX_BODY_BYTES = 1048576;
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC = EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    private PacketFamilySyncValues() {
    }

    public static void register() {
        Network.clientbound.add(new Network.Registration<>(TYPE, STREAM_CODEC, PacketFamilySyncValues::handle, PayloadHandlerThread.MAIN));
    }

    private static void handle(EncodedPayload payload, PayloadHandlerContext context) {
        try {
            receive(payload.buffer(), context);
        } finally {
            payload.close();
        }
    }

    public static void receive(ByteBuf in, PayloadHandlerContext context) {
        int start = in.readerIndex();
        int readable = in.readableBytes();
        Object base;
        long address;
        if (in.hasArray()) {
            base = in.array();
            address = UnsafeHolder.BA_BASE + in.arrayOffset() + start;
        } else {
            base = null;
            address = in.memoryAddress() + start;
        }
        // Only the low three bits are the tag; the upper five bits belong to the chosen layout's
        // fields. For example, a first byte of 0x0B gives 0x0B & 7 = 3 and routes to
        // RBMKDiagnosticLayout.
        int packetVariant = UnsafeHolder.U.getByte(base, address) & 0x7;
        switch (packetVariant) {
            case 0 ->
                    ModeSettingsLayout.receiveFields(in, context, base, address, start, readable);
            case 1 ->
                    FluidPipeTintLayout.receiveFields(in, context, base, address, start, readable);
            case 2 ->
                    FluidPipeTintBulkLayout.receiveFields(in, context, base, address, start, readable);
            case 3 ->
                    RBMKDiagnosticLayout.receiveFields(in, context, base, address, start, readable);
            case 4 ->
                    PwrPrintLayout.receiveFields(in, context, base, address, start, readable);
            // Tags 5 to 7 have no layout, so the packet is rejected.
            default -> throw new DecoderException("Unknown packet variant");
        }
    }
}
