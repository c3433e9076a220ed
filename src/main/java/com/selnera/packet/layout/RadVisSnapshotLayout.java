/*
 * Frames a radiation visualisation snapshot as a sync payload. The body is one header byte holding
 * the variant, then whatever RadVisSnapshot.write emits. receiveFields skips that byte and lets
 * RadVisSyncHandlers consume the rest, then requires the handler to have read exactly the whole
 * body.
 */
package com.selnera.packet.layout;

import com.selnera.handler.radiation.RadVisSnapshot;
import com.selnera.handler.radiation.RadVisSyncHandlers;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.BitSet;

public final class RadVisSnapshotLayout {
    public static final int VARIANT = 2;
    public static final int VARIANT_BITS = 2;
    public static final int MIN_BODY_BYTES = 1;
    public static final int MAX_BODY_BYTES = 1_048_576;

    private RadVisSnapshotLayout() {
    }

    public static EncodedPayload encode(RadVisSnapshot snapshot, BitSet layout) {
        // Only the one-byte header is reserved at allocation; the snapshot writes the rest of the
        // body itself.
        final EncodedPayload encoded = EncodedPayload.allocate(PacketFamilySyncBodies.TYPE, 1, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf buf = encoded.buffer();
            int wi = buf.writerIndex();
            Object base; long addr;
            if (buf.hasArray()) { base = buf.array(); addr = UnsafeHolder.BA_BASE + buf.arrayOffset() + wi; }
            else { base = null; addr = buf.memoryAddress() + wi; }
            long v;
            v = 2;
            UnsafeHolder.U.putByte(base, addr, (byte)v); addr += 1;
            // The header went in through Unsafe, so the writer index is moved past it before
            // snapshot.write appends through the normal ByteBuf API.
            buf.writerIndex(wi + 1);
            snapshot.write(buf, layout);
            return encoded;
        } catch (Throwable t) {
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long addr, int wi, int bodyLen) {
        if ((bodyLen < MIN_BODY_BYTES)) throw new DecoderException("Invalid packet length");
        long flags = UnsafeHolder.U.getByte(base, addr) & 0xffL;
        // The low 2 bits hold the variant (2, binary 10); any higher bit is padding and is
        // rejected.
        if ((flags >>> 2) != 0) throw new DecoderException("Nonzero packet padding");
        buf.readerIndex(wi + 1);
        RadVisSyncHandlers.accept(buf);
        // The handler must stop exactly at the body's end; reading too little or too much is
        // treated as a malformed tail.
        if (buf.readerIndex() != wi + bodyLen) {
            throw new DecoderException("Unexpected packet tail");
        }
    }

}
