/*
 * Encodes a container id into a two-byte body tagged with variant 81, and on receipt calls
 * cyclePriority on the battery behind the player's open menu. Bits 0–7 hold the variant and bits
 * 8–14 hold containerId - 1, which limits ids to 1–100; bit 15 is padding that must be zero.
 * Decoding acts only for a non-spectator ServerPlayer whose menu from ControlAuthority.openMenu is
 * a BlockEntityMenu over a TileEntityMachineBattery, and drops the packet otherwise.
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
public final class MachineBatteryPriorityLayout {
    /**
     * Protocol discriminator serialized into the first 8 bits.
     */
    public static final int VARIANT = 81;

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

    private MachineBatteryPriorityLayout() {
    }

    /**
     * Encodes the fields into a newly allocated payload.
     *
     * @return encoded payload frame; caller is responsible for releasing
     */
    public static EncodedPayload encode(int containerId) {
        // Treats containerId - 1 as unsigned so one comparison covers both ends: 0 becomes
        // 4294967295 and 101 becomes 100, and both are rejected before any allocation.
        if ((((long) containerId - 1L) & 4294967295L) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // Allocated ahead of the try so the catch can release it on failure; ownership passes to
        // the caller only on return.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // The storage position is the array plus BA_BASE, arrayOffset and writer index for a
            // heap buffer, or null plus memoryAddress and writer index for a direct one.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + (long) encodedBuffer.arrayOffset() + (long) bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + (long) bufferStart;
            }
            long containerIdBits = (long) containerId - 1L;
            // Example: containerId 1 stores 81, and containerId 100 stores 81 | (99 << 8) = 25425.
            UnsafeHolder.U.putShort(storageBase, storageAddress, (short) (int) (VARIANT | (containerIdBits << VARIANT_BITS)));
            // The write bypassed the ByteBuf, so its writer index is moved over the two bytes
            // here.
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
        // Any length other than two bytes is rejected.
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long containerIdWord = (long) UnsafeHolder.U.getShort(storageBase, storageAddress) & 65535L;
        // Seven bits can hold up to 127; values 100–127 are rejected below. For 25425, (25425 >>>
        // 8) & 127 = 99, which maps to container 100.
        long containerIdBits = (containerIdWord >>> VARIANT_BITS) & 127L;
        if (containerIdBits > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (containerIdBits + 1L);
        // Bit 15 is the only padding bit and must be zero.
        if ((containerIdWord >>> (VARIANT_BITS + 7)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Non-server or spectator players are ignored without an error.
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)) return;
        if (!(menu.blockEntity() instanceof TileEntityMachineBattery receiver)) return;
        receiver.cyclePriority();
    }
}
