/*
 * Receives payloads on the clientbound list and routes each one to the layout class for its
 * variant. register adds a registration that pairs TYPE with STREAM_CODEC and handle. handle
 * passes the payload's buffer to receive and closes the payload afterwards. receive works out
 * where the readable bytes sit in memory, reads the first body byte, masks it to five bits and
 * calls the matching layout's receiveFields. No state is kept between calls, and each layout reads
 * its own fields starting from the address it is given.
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

public final class PacketFamilyEffects {

    /**
     * The same Type object goes to the codec builder and to the registration, so both refer to one
     * payload channel.
     */
    public static final CustomPacketPayload.Type<EncodedPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.parse("hbm:e"));
    /**
     * Length bounds are handed to the codec builder together with TYPE, and the upper one is
     * 1048576 = 2^20 bytes. receive reads the first byte without checking the length itself, so it
     * relies on the body holding at least one byte.
     */
    public static final int MIN_BODY_BYTES = 9;
    public static final int MAX_BODY_BYTES = 1048576;
    /**
     * Built once when the class initialises and shared by the registration made in register.
     */
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC = EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    /**
     * No instances are created; every member is static.
     */
    private PacketFamilyEffects() {
    }

    /**
     * handle is private and referenced only here, so payloads of TYPE reach receive through this
     * registration, or through a direct call to receive.
     */
    public static void register() {
        Network.clientbound.add(new Network.Registration<>(TYPE, STREAM_CODEC, PacketFamilyEffects::handle, PayloadHandlerThread.MAIN));
    }

    /**
     * The finally block runs close even when receive throws, so the payload is closed on both the
     * normal and the exceptional path.
     */
    private static void handle(EncodedPayload payload, PayloadHandlerContext context) {
        try {
            receive(payload.buffer(), context);
        } finally {
            payload.close();
        }
    }

    /**
     * Public so a caller that already holds a decoded buffer can dispatch it directly; handle is
     * one such caller. The reader index is not moved here, so each layout starts from the same
     * position that bufferStart recorded.
     */
    public static void receive(ByteBuf decodedBuffer, PayloadHandlerContext context) {
        // Both values are captured before anything is read. Layouts receive them as the body's
        // start index and length, not as the buffer's whole capacity.
        int bufferStart = decodedBuffer.readerIndex();
        int bodyBytes = decodedBuffer.readableBytes();
        // Heap buffers are read through their backing array, direct buffers through their raw address
        final Object storageBase;
        final long storageAddress;
        if (decodedBuffer.hasArray()) {
            storageBase = decodedBuffer.array();
            // Example: arrayOffset 16 and readerIndex 4 give BA_BASE + 20, the address of array
            // element 20, which is the first unread byte.
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            storageBase = null;
            // No base object is used here, so the address alone locates the data: the buffer's
            // native address plus bufferStart is the first unread byte.
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        // The low bits of the first body byte select the variant
        switch (UnsafeHolder.U.getByte(storageBase, storageAddress) & 0x1F) {
            case 0:
                DebugTextLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 1:
                DebugLetterLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 2:
                DroneLineLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 3:
                SmokeCloudLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 4:
                SmokeRadialLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 5:
                SmokeFoamLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 6:
                SmokeShockLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 7:
                SmokeBurstLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 8:
                RbmkFlameLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 9:
                RbmkSteamLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 10:
                MukeFullLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 11:
                MukeTinyLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 12:
                BlackPowderLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 13:
                SparkBurstLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 14:
                AmatFlashLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 15:
                BlockDustBurstLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 16:
                BlockDestroyLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 17:
                AshesLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 18:
                SkeletonizeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 19:
                SkeletonGibLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 20:
                VomitLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 21:
                SweatLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 22:
                ProperJoltLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 23:
                GibletsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 24:
                CasingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 25:
                GunCasingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 26:
                PlasmaBlastLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 27:
                HazeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 28:
                ExplosionSmallLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 29:
                ExplosionStandardLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 30:
                ExplosionKnockbackLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            case 31:
                MuzzleBlastLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes); break;
            default:
                throw new DecoderException("Unknown packet variant");
        }
    }
}
