/*
 * Encodes a server-action request naming a root container, a slot, a target UUID and a backpack
 * flag, and decodes it on the server into a call to ServerActions.containedStorage. The body is a
 * nine-byte bit-packed header written through Unsafe, followed by the UUID from its stream codec,
 * so separate minimum and maximum body sizes apply. Unlike the control layouts, neither direction
 * range-checks the integers, and no spectator filter is applied.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerPlayer;

public final class ContainedStorageRequestLayout {
    public static final int VARIANT = 3;
    public static final int VARIANT_BITS = 5;
    /**
     * 25 is the nine-byte header plus the 16 bytes of a UUID.
     */
    public static final int MIN_BODY_BYTES = 25;
    public static final int MAX_BODY_BYTES = 32767;


    private ContainedStorageRequestLayout() {
    }

    public static EncodedPayload encode(int rootContainer, int rootSlot, UUID target, boolean backpack) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);

        try {
            ByteBuf b = payload.buffer();
            final int baseOff = b.writerIndex();
            final Object storageBase = b.hasArray() ? b.array() : null;
            final long storageAddress = b.hasArray() ? UnsafeHolder.BA_BASE + (long) b.arrayOffset() + baseOff : b.memoryAddress() + baseOff;
            // 5-bit variant, 32-bit rootContainer, 32-bit rootSlot spilling into the ninth byte, then the backpack flag
            long word0 = 3L;
            word0 |= ((long) rootContainer & 0xFFFFFFFFL) << 5;
            // rootSlot is split: its bits 0 to 26 land in bits 37 to 63 here, and its top five
            // bits go into the ninth byte. For 0x12345678, 0x2345678 goes here and 2 goes there.
            word0 |= ((long) rootSlot & 0xFFFFFFFFL) << 37;
            UnsafeHolder.U.putLong(storageBase, storageAddress + 0L, word0);
            long word8 = ((long) rootSlot & 0xFFFFFFFFL) >>> 27;
            word8 |= (long) Boolean.compare(backpack, false) << 5;
            UnsafeHolder.U.putByte(storageBase, storageAddress + 8L, (byte) word8);
            // The raw writes leave the writer index alone, so it is moved past the header before
            // the codec appends the UUID.
            b.writerIndex(baseOff + 9);
            UUIDUtil.STREAM_CODEC.encode(b, target);


            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf b, PayloadHandlerContext ctx, Object storageBase, long storageAddress, int baseOff, int bodyBytes) {
        if (bodyBytes < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");

        long word0 = UnsafeHolder.U.getLong(storageBase, storageAddress + 0L);
        long word8 = UnsafeHolder.U.getByte(storageBase, storageAddress + 8L) & 0xFFL;

        int rootContainer = (int) ((word0 >>> 5));
        // The (int) casts drop everything above bit 31. The backpack flag, shifted up to bit 32
        // along with word8, never reaches rootSlot.
        int rootSlot = (int) (((word0 >>> 37) & 134217727L) | (word8 << 27));
        boolean backpack = ((word8 >>> 5) & 1L) != 0L;
        boolean padBad = (word8 >>> 6) != 0L;

        if (padBad) throw new DecoderException("Nonzero packet padding");

        // The reader is positioned after the header, because the header was read by address
        // without consuming it.
        b.readerIndex(baseOff + 9);
        UUID target = UUIDUtil.STREAM_CODEC.decode(b);

        // The UUID must end the body exactly; any trailing bytes fail decoding.
        if (b.readerIndex() != baseOff + bodyBytes) throw new DecoderException("Unexpected packet tail");
        if (!(ctx.player() instanceof ServerPlayer player)) return;

        ServerActions.containedStorage(player, rootContainer, rootSlot, target, backpack);
    }
}
