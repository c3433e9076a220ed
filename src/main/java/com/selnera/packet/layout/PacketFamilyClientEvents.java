/*
 * Decodes the single clientbound hbm:ce payload and routes it to one of thirty-two layout
 * receivers, chosen by the low five bits of its first byte. register hands Network the type, the
 * size-bounded stream codec and handle. handle passes the decoded buffer to receive and closes the
 * payload afterwards. receive turns the buffer into a base-object and address pair, peeks at the
 * selector byte without moving the reader index, and gives the chosen layout the same six
 * arguments: buffer, context, base, address, start index and readable length, so the discriminator
 * is the first of the layout's bodyBytes.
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

/**
 * S->C: client-visual packets sent over the plugin channel. One {@code hbm:ce} endpoint
 * whose decode dispatches on the leading discriminator byte to the layout classes.
 * Per-family receive behaviour lives in those layout classes.
 */
public final class PacketFamilyClientEvents {
    public static final CustomPacketPayload.Type<EncodedPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("hbm:ce"));

    /** Minimum total raw body bytes, including the one-byte discriminator. */
    public static final int MIN_BODY_BYTES = 1;
    /** Maximum total raw body bytes. */
    public static final int MAX_BODY_BYTES = 1 << 20;
    /**
     * Stream codec used by {@link Network} when wiring this family.
     */
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC =
            EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    /**
     * The class holds only static members; the private constructor keeps it from being
     * instantiated outside the class.
     */
    private PacketFamilyClientEvents() {}

    /** Registers this family as a clientbound payload with {@link Network}. */
    public static void register() {
        // This Registration is the only place handle is referenced, so incoming hbm:ce payloads
        // reach receive solely through it, with handle set to run on PayloadHandlerThread.MAIN.
        Network.clientbound.add(
                new Network.Registration<>(TYPE, STREAM_CODEC, PacketFamilyClientEvents::handle, PayloadHandlerThread.MAIN)
        );
    }

    private static void handle(EncodedPayload payload, PayloadHandlerContext context) {
        // The try/finally closes the payload even when receive throws, for example the
        // DecoderException from an unmatched selector or any exception raised inside a layout.
        try {
            // Layouts read the payload's buffer during this call, so the payload is closed only
            // after it returns.
            receive(payload.buffer(), context);
        } finally {
            payload.close();
        }
    }

    /** Receive side. Reads the low five bits of the first byte as selector and dispatches to the matching layout. */
    public static void receive(ByteBuf decodedBuffer, PayloadHandlerContext context) {
        // bufferStart is the reader index on entry; the selector is read through the raw address,
        // so readerIndex is left unmoved and each layout starts at the same index. bodyBytes
        // counts from there to the writer index and includes the discriminator.
        final int bufferStart = decodedBuffer.readerIndex();
        final int bodyBytes = decodedBuffer.readableBytes();
        final Object storageBase;
        final long storageAddress;
        // For a heap buffer the base is the backing array and the address is BA_BASE + arrayOffset
        // + bufferStart, e.g. arrayOffset 16 and reader index 5 give BA_BASE + 21; a direct buffer
        // gets a null base and its memory address plus bufferStart, so both pairs point at the
        // first readable byte.
        if (decodedBuffer.hasArray()) {
            storageBase = decodedBuffer.array();
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            storageBase = null;
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        // Masking with 0x1F keeps values 0 to 31: a first byte of 0x23 (35) masks to 3 and goes to
        // MuzzleFlashLayout, exactly like 0x03. The read expects at least one byte, the codec's
        // MIN_BODY_BYTES of 1.
        final int selector = UnsafeHolder.U.getByte(storageBase, storageAddress) & 0x1F;
        // The selector-to-layout mapping is fixed by these case numbers, so renumbering a case
        // changes which layout receives a given first byte.
        switch (selector) {
            case 0 -> GunAnimationLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 1 -> GunSoundLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 2 -> GrenadeAnimationLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 3 -> MuzzleFlashLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 4 -> TeslaArcLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 5 -> GlyphidPathLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 6 -> GasFlameLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 7 -> JetpackDnsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 8 -> JetpackBjLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 9 -> JetpackRegularLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 10 -> JetpackVectorLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 11 -> EffectRadFogLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 12 -> EffectExplosionSmallLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 13 -> EffectExplosionStandardLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 14 -> EffectExplosionLargeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 15 -> RBMKMushLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 16 -> EffectGasFlameLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 17 -> EffectGasFlameFlareLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 18 -> EffectHadronLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 19 -> EffectAnnihilatorFlameLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 20 -> EffectGasFlameVentLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 21 -> HbmPlayerSyncLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 22 -> ImpactSyncLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 23 -> PollutionSyncLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 24 -> PlayerAppearanceLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 25 -> OcclusionRefreshLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 26 -> FallingMultiblockLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 27 -> FallingBlockBatchLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 28 -> MarkerLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 29 -> PlayerInformLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 30 -> OreDensityLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 31 -> PlayerPropsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            default -> throw new DecoderException("Unknown packet variant");
        }
    }
}
