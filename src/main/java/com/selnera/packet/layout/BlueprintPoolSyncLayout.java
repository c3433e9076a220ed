/*
 * Sends the list of blueprint pool names as a VarInt count followed by UTF-8 strings, and rebuilds
 * the list on receipt for SyncPacketHandlers.publishBlueprintPools. There are no variant bits.
 * Only the count is written through Unsafe at the raw address. The strings go through the ByteBuf
 * codec, which moves the writer and reader indices itself. For that reason, encode advances
 * writerIndex past the count before the first string, and receiveFields sets readerIndex past it
 * before decoding.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.sync.SyncPacketHandlers;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.network.codec.ByteBufCodecs;

public final class BlueprintPoolSyncLayout {
    public static final int VARIANT = 0;

    public static final int VARIANT_BITS = 0;

    public static final int MIN_BODY_BYTES = 1;

    public static final int MAX_BODY_BYTES = 1 << 20;

    private BlueprintPoolSyncLayout() {
    }

    public static EncodedPayload encode(Collection<String> pools) {
        int collectionSize = pools.size();
        // 0x1fffff is the largest count that fits in three 7-bit VarInt groups, so 2,097,152 pools
        // throws before any buffer is allocated.
        if (collectionSize > 0x1fffff) {
            throw new IllegalArgumentException("Invalid pools count");
        }
        var payload = EncodedPayload.allocateManaged(PacketFamilyPrejoinBlueprintPools.TYPE, 5, MAX_BODY_BYTES, true, false);
        boolean ok = false;
        try {
            var buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            long address;
            Object base;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + writerIndex;
            }
            var dst = buf;
            long end;
            end = PacketValues.putVarInt(base, address, collectionSize);
            // putVarInt returns the address just past the count bytes. The difference is how many
            // bytes were written, for example 1 for up to 127 pools.
            buf.writerIndex(writerIndex + (int) (end - address));
            // Strings go through the vanilla codec after the count prefix.
            for (var element : pools) {
                ByteBufCodecs.STRING_UTF8.encode(dst, element);
            }
            ok = true;
            return payload;
        } finally {
            if (!ok) {
                payload.release();
            }
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long address, int start, int bodyBytes) {
        // A body needs at least one byte for the count, even when the list is empty.
        if (bodyBytes < 1) {
            throw new DecoderException("Invalid packet length");
        }
        var src = buf;
        long end = address + bodyBytes;
        long cursor = address;
        int collectionSize = PacketValues.getVarInt(base, cursor, end);
        // The unsigned comparison also rejects a count that decodes as negative, since it becomes
        // a value above 0x1fffff.
        if (Integer.toUnsignedLong(collectionSize) > 0x1fffff) {
            throw new DecoderException("Invalid collection count");
        }
        cursor += PacketValues.varIntSize(collectionSize);
        var list = new ArrayList<String>(collectionSize);
        // start is the buffer index that corresponds to address, so this moves the reader to just
        // after the count.
        buf.readerIndex(start + (int) (cursor - address));
        for (int index = 0; index < collectionSize; index++) {
            var decoded = ByteBufCodecs.STRING_UTF8.decode(src);
            list.add(decoded);
        }
        // The strings must end exactly at the body end; leftover bytes reject the packet.
        if (buf.readerIndex() != start + bodyBytes) {
            throw new DecoderException("Unexpected packet tail");
        }
        SyncPacketHandlers.publishBlueprintPools(list);
    }

}
