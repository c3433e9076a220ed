/*
 * Packs a container id and a size into a six-byte body tagged with variant 35, and on receipt
 * validates it and applies the size to the launch table behind the player's open menu. Bits 0–7
 * hold the variant, and bits 8–14 hold containerId - 1, so only ids 1–100 are valid. The 32-bit
 * size follows in bits 15–46, and bit 47 is padding that must be zero. receiveFields acts only for
 * a non-spectator ServerPlayer whose menu, found through ControlAuthority.openMenu, is a
 * ContainerLaunchTable backed by a TileEntityLaunchTable; otherwise the packet is dropped.
 */
package com.selnera.packet.layout;

import com.selnera.inventory.container.ContainerLaunchTable;
import com.selnera.tileentity.bomb.TileEntityLaunchTable;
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
public final class LaunchTablePadSizeLayout {
    /**
     * Protocol discriminator serialized into the first 8 bits.
     */
    public static final int VARIANT = 35;

    /**
     * Number of bits taken by the variant discriminator.
     */
    public static final int VARIANT_BITS = 8;

    /**
     * Minimum encoded body size in bytes.
     */
    public static final int MIN_BODY_BYTES = 6;

    /**
     * Maximum encoded body size in bytes.
     */
    public static final int MAX_BODY_BYTES = 6;

    /**
     * Encoded body size in bytes.
     */
    public static final int BODY_BYTES = 6;

    private LaunchTablePadSizeLayout() {
    }

    /**
     * Encodes the fields into a newly allocated payload.
     *
     * @return encoded payload frame; caller is responsible for releasing
     */
    public static EncodedPayload encode(int containerId, int size) {
        // Unsigned range check for 1–100: containerId 0 becomes 4294967295 and 101 becomes 100, so
        // both fail, and no payload is allocated for a bad id.
        if ((((long) containerId - 1L) & 4294967295L) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // Created before the try so the catch can release it; a returned payload belongs to the
        // caller.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // A heap buffer uses its array with BA_BASE, arrayOffset and writer index as the
            // offset; a direct buffer uses null with memoryAddress plus writer index.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + (long) encodedBuffer.arrayOffset() + (long) bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + (long) bufferStart;
            }
            long containerIdBits = (long) containerId - 1L;
            long sizeBits = (long) size;
            // Bytes 0–3 take the variant, the 7-bit id and size bits 0–16; for containerId 3 and
            // size 2 this is 35 | (2 << 8) | (2 << 15) = 66083.
            UnsafeHolder.U.putInt(storageBase, storageAddress, (int) (VARIANT | (containerIdBits << VARIANT_BITS) | (sizeBits << (VARIANT_BITS + 7))));
            // Size bits 17–31 go in the low 15 bits of bytes 4–5, with the top bit left zero; size
            // -1 stores 32767 here and decodes back to -1.
            UnsafeHolder.U.putShort(storageBase, storageAddress + 4L, (short) (int) ((sizeBits >>> (VARIANT_BITS + 9)) & 32767L));
            // The raw writes do not move the ByteBuf's writer index, so it is advanced here over
            // all six bytes.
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
        // Only an exact six-byte body is accepted.
        if (bodyBytes != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long containerIdToSizeWord = (long) UnsafeHolder.U.getInt(storageBase, storageAddress) & 4294967295L;
        long sizeWord = (long) UnsafeHolder.U.getShort(storageBase, storageAddress + 4L) & 65535L;
        // The 7-bit field holds 0–127, but only 0–99 map to container ids 1–100.
        long containerIdBits = (containerIdToSizeWord >>> VARIANT_BITS) & 127L;
        if (containerIdBits > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (containerIdBits + 1L);
        // For 66083 and a zero high short, 66083 >>> 15 = 2; the padding bit shifted to bit 32 is
        // dropped by the int cast, so it is checked separately.
        int size = (int) ((containerIdToSizeWord >>> (VARIANT_BITS + 7)) | (sizeWord << (VARIANT_BITS + 9)));
        if ((sizeWord >>> (VARIANT_BITS + 7)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Size is not range-checked here; it reaches selectSizeOrdinal only once these gates pass.
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof ContainerLaunchTable menu)) return;
        if (!(menu.getLauncher() instanceof TileEntityLaunchTable receiver)) return;
        receiver.selectSizeOrdinal(size);
    }
}
