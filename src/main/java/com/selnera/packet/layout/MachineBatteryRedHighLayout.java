/*
 * Encodes a container id into a two-byte body tagged with variant 80, and on receipt calls
 * cycleRedHigh on the battery behind the player's open menu. The low byte is the variant and bits
 * 8–14 carry containerId - 1, so only ids 1–100 are accepted; bit 15 must be zero. On decode the
 * packet is ignored unless the sender is a non-spectator ServerPlayer whose menu from
 * ControlAuthority.openMenu is a BlockEntityMenu wrapping a TileEntityMachineBattery.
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
public final class MachineBatteryRedHighLayout {
    /**
     * Protocol discriminator serialized into the first 8 bits.
     */
    public static final int VARIANT = 80;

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

    private MachineBatteryRedHighLayout() {
    }

    /**
     * Encodes the fields into a newly allocated payload.
     *
     * @return encoded payload frame; caller is responsible for releasing
     */
    public static EncodedPayload encode(int containerId) {
        // The unsigned comparison accepts only 1–100: containerId 0 wraps to 4294967295 and 101
        // gives 100, and both throw before a payload exists.
        if ((((long) containerId - 1L) & 4294967295L) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // Created outside the try so the catch can release it; the caller takes ownership only
        // when it is returned.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // Heap buffers are addressed as the array plus BA_BASE, arrayOffset and writer index;
            // direct buffers as null plus memoryAddress and writer index.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + (long) encodedBuffer.arrayOffset() + (long) bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + (long) bufferStart;
            }
            long containerIdBits = (long) containerId - 1L;
            // Example: containerId 2 stores 80 | (1 << 8) = 336.
            UnsafeHolder.U.putShort(storageBase, storageAddress, (short) (int) (VARIANT | (containerIdBits << VARIANT_BITS)));
            // The short write does not touch the writer index, so it is advanced here; without
            // this step the body would not count as written.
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
        // The body must be exactly two bytes.
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long containerIdWord = (long) UnsafeHolder.U.getShort(storageBase, storageAddress) & 65535L;
        // For 336, (336 >>> 8) & 127 = 1, which gives container 2; field values 100–127 fit but
        // are rejected.
        long containerIdBits = (containerIdWord >>> VARIANT_BITS) & 127L;
        if (containerIdBits > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (containerIdBits + 1L);
        // Bit 15 is padding and has to be zero.
        if ((containerIdWord >>> (VARIANT_BITS + 7)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // The packet is dropped for anything but a non-spectator ServerPlayer.
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)) return;
        if (!(menu.blockEntity() instanceof TileEntityMachineBattery receiver)) return;
        receiver.cycleRedHigh();
    }
}
