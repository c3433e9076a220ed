/*
 * Decodes a pre-join sync body built from the fluid property snapshot, with one layout and no
 * variant switch. register gives Network the codec, the handler and a supplier that encodes
 * NTMFluidProperties.snapshot(). On receipt, handle passes the buffer to receive with a null
 * context. receive finds the address of the first unread byte and hands it, with the start index
 * and length, to FluidPropertySyncLayout.receiveFields.
 */
package com.selnera.packet.layout;

import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.platform.Network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PacketFamilyPrejoinFluidProperties {

    public static final CustomPacketPayload.Type<EncodedPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.parse("hbm:fp"));
    public static final int MIN_BODY_BYTES = 4;
    public static final int MAX_BODY_BYTES = 1048576;
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC = EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    private PacketFamilyPrejoinFluidProperties() {
    }

    public static void register() {
        // The supplier takes a fresh snapshot on every invocation, not once at registration time.
        Network.registerPreJoinSync(TYPE, STREAM_CODEC, PacketFamilyPrejoinFluidProperties::handle, () -> FluidPropertySyncLayout.encode(NTMFluidProperties.snapshot()));
    }

    private static void handle(EncodedPayload payload) {
        try {
            // The context is null because the pre-join handler receives none. The finally block
            // closes the payload whether or not the layout throws.
            receive(payload.buffer(), null);
        } finally {
            payload.close();
        }
    }

    public static void receive(ByteBuf decodedBuffer, PayloadHandlerContext context) {
        int bufferStart = decodedBuffer.readerIndex();
        int bodyBytes = decodedBuffer.readableBytes();
        // Heap buffers are read through their backing array, direct buffers through their raw address
        final Object storageBase;
        final long storageAddress;
        if (decodedBuffer.hasArray()) {
            storageBase = decodedBuffer.array();
            // Example: arrayOffset 0 and readerIndex 8 give BA_BASE + 8, which is array element 8.
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            storageBase = null;
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        // There is no first-byte dispatch, so the layout itself interprets every byte of the body.
        FluidPropertySyncLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
    }
}
