/*
 * Receives payloads on the serverbound list and dispatches each one by the low five bits of its
 * first body byte to one of nineteen layouts, numbered 0 to 18. register adds a registration of
 * TYPE, STREAM_CODEC and handle. handle passes the buffer and the context to receive and always
 * closes the payload. receive computes the base and address of the first unread byte, switches on
 * the masked variant and forwards the buffer, context, base, address, start index and length
 * unchanged. Unknown variants raise DecoderException.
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

public final class PacketFamilyServerActions {

    /**
     * A single Type object is shared by the codec and the registration.
     */
    public static final CustomPacketPayload.Type<EncodedPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.parse("hbm:sa"));
    public static final int MIN_BODY_BYTES = 1;
    /**
     * The upper bound is 32767 = 2^15 − 1 bytes, far below the 1048576 used by the other families
     * in this package.
     */
    public static final int MAX_BODY_BYTES = 32767;
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC = EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    private PacketFamilyServerActions() {
    }

    public static void register() {
        // The registration goes on the serverbound list, unlike the effects family, which goes on
        // the clientbound list.
        Network.serverbound.add(new Network.Registration<>(TYPE, STREAM_CODEC, PacketFamilyServerActions::handle, PayloadHandlerThread.MAIN));
    }

    /**
     * The context received here is passed to receive unchanged. close runs in finally, so an
     * exception from a layout or from the default case still closes the payload.
     */
    private static void handle(EncodedPayload payload, PayloadHandlerContext context) {
        try {
            receive(payload.buffer(), context);
        } finally {
            payload.close();
        }
    }

    /**
     * The reader index is left where it was, so every layout sees the body from its first byte,
     * with bufferStart and bodyBytes describing it.
     */
    public static void receive(ByteBuf decodedBuffer, PayloadHandlerContext context) {
        int bufferStart = decodedBuffer.readerIndex();
        int bodyBytes = decodedBuffer.readableBytes();
        // Heap buffers are read through their backing array, direct buffers through their raw address
        final Object storageBase;
        final long storageAddress;
        if (decodedBuffer.hasArray()) {
            storageBase = decodedBuffer.array();
            // Example: arrayOffset 0 and readerIndex 5 give BA_BASE + 5, which is array element 5.
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            storageBase = null;
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        // The low bits of the first body byte select the variant
        switch (UnsafeHolder.U.getByte(storageBase, storageAddress) & 0x1F) {
            case 0:
                ArmorFlightLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 1:
                AnvilCraftLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 2:
                BobmazonPurchaseLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 3:
                ContainedStorageRequestLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 4:
                CrateOpenHeldLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 5:
                CraneKeyLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 6:
                DesignatorCoordinatesLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 7:
                FarViewLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 8:
                FluidIdentifierLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 9:
                FluidPipeTintRequestLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 10:
                SatelliteCoordinatesLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 11:
                KeybindLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 12:
                PneumoAccessClickLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 13:
                RadiationWatchLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 14:
                RBMKDiagnosticsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 15:
                RTTYPagerChannelLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 16:
                SyncRequestLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 17:
                ToolKeyLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 18:
                ToolPresetsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            // Values 19 to 31 end here. The DecoderException propagates out through handle, whose
            // finally still closes the payload.
            default:
                throw new DecoderException("Unknown packet variant");
        }
    }
}
