/*
 * Encodes a container id into a two-byte body tagged with variant 79, and on receipt calls
 * cycleRedLow on the battery behind the player's open menu. Bits 0–7 are the variant and bits 8–14
 * are containerId - 1, covering ids 1–100; bit 15 is padding that must be zero. Decoding acts only
 * when the sender is a non-spectator ServerPlayer and ControlAuthority.openMenu yields a
 * BlockEntityMenu over a TileEntityMachineBattery; any other case is dropped silently.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * Fixed-width packet layout.
 */
public final class MachineBatteryRedLowLayout {
    /**
     * Protocol discriminator serialized into the first 8 bits.
     */
    public static final int VARIANT = 79;

    /**
     * Number of bits taken by the variant discriminator.
     */
    public static final int VARIANT_BITS = 8;

    /**
     * Minimum encoded body size in bytes.
     */
    public static final int MIN_BODY_BYTES = 2;

    /**
     * Maximum encoded body size in bytes.
     */
    public static final int MAX_BODY_BYTES = 2;

    /**
     * Encoded body size in bytes.
     */
    public static final int BODY_BYTES = 2;

    private MachineBatteryRedLowLayout() {
    }

    /**
     * Encodes the fields into a newly allocated payload.
     *
     * @return encoded payload frame; caller is responsible for releasing
     */
    public static EncodedPayload encode(int containerId) {
        // Masking to 32 unsigned bits turns an id below 1 into a huge value, so one test covers
        // both bounds: 0 gives 4294967295 and 101 gives 100, and both are rejected.
        if ((((long) containerId - 1L) & 4294967295L) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // The payload is allocated before the try so any failure in between can release it; a
        // returned payload belongs to the caller.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // The base and offset come from the backing array plus BA_BASE, arrayOffset and writer
            // index, or from null with memoryAddress plus writer index for direct buffers.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + (long) encodedBuffer.arrayOffset() + (long) bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + (long) bufferStart;
            }
            long containerIdBits = (long) containerId - 1L;
            // Example: containerId 50 stores 79 | (49 << 8) = 12623.
            UnsafeHolder.U.putShort(storageBase, storageAddress, (short) (int) (VARIANT | (containerIdBits << VARIANT_BITS)));
            // The writer index must be advanced by hand because the write above bypassed the
            // ByteBuf.
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    /**
     * Decodes the fields and passes them to the handler.
     */
    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int bodyBytes) {
        // Bodies of any length other than two bytes are rejected.
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long containerIdWord = (long) UnsafeHolder.U.getShort(storageBase, storageAddress) & 65535L;
        // For 12623, (12623 >>> 8) & 127 = 49, which gives container 50; raw values above 99 are
        // rejected.
        long containerIdBits = (containerIdWord >>> VARIANT_BITS) & 127L;
        if (containerIdBits > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (containerIdBits + 1L);
        // The top bit is padding and must be zero.
        if ((containerIdWord >>> (VARIANT_BITS + 7)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Only a non-spectator ServerPlayer gets past this check; any other sender's packet is
        // ignored.
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)) return;
        if (!(menu.blockEntity() instanceof TileEntityMachineBattery receiver)) return;
        receiver.cycleRedLow();
    }
}
