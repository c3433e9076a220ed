/*
 * Builds and reads a nine-byte effect message naming an entity and a force, and on receipt passes
 * them to DetailEffects.skeletonGib. Bits 0 to 4 hold variant 19, bits 5 to 36 the entity id, and
 * bits 37 to 68 the float's raw bits; the top three bits of byte 8 are padding.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class SkeletonGibLayout {
   public static final int VARIANT = 19;
   public static final int VARIANT_BITS = 5;
   public static final int MIN_BODY_BYTES = 9;
   public static final int MAX_BODY_BYTES = 9;
   public static final int BODY_BYTES = 9;

   private SkeletonGibLayout() {
   }

   public static EncodedPayload encode(final int entityId, final float force) {
      EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, 9, 9, true, false, false);

      try {
         ByteBuf _buffer = payload.buffer();
         int _start = _buffer.writerIndex();
         Object _block;
         long _address;
         if (_buffer.hasArray()) {
            _block = _buffer.array();
            _address = UnsafeHolder.BA_BASE + (long)_buffer.arrayOffset() + (long)_start;
         } else {
            _block = null;
            _address = _buffer.memoryAddress() + (long)_start;
         }

         long entityIdBits = (long)entityId;
         // Raw float bits keep NaN payloads intact, so the receiver rebuilds the exact value.
         long forceBits = (long)Float.floatToRawIntBits(force);
         // The shift by 37 keeps force bits 0 to 26 in the head word, and the mask keeps a
         // negative entity id from spilling sign bits into the force field.
         UnsafeHolder.U.putLong(_block, _address, 19L | (entityIdBits & 4294967295L) << 5 | forceBits << 37);
         // Byte 8 takes the five remaining force bits, 27 to 31.
         UnsafeHolder.U.putByte(_block, _address + 8L, (byte)((int)(forceBits >>> 27 & 31L)));
         _buffer.writerIndex(_start + 9);
         return payload;
      } catch (Throwable t) {
         payload.release();
         throw t;
      }
   }

   static void receiveFields(final ByteBuf frame, final PayloadHandlerContext context, final Object _block, final long _address, final int _start, final int _payloadLength) {
      if (_payloadLength != 9) {
         throw new DecoderException("Invalid packet length");
      }

      long headWord = UnsafeHolder.U.getLong(_block, _address);
      long tailByte = (long)UnsafeHolder.U.getByte(_block, _address + 8L) & 255L;
      int entityId = (int)(headWord >>> 5);
      // Joining the 27 head bits with the five tail bits restores all 32 float bits.
      float force = Float.intBitsToFloat((int)(headWord >>> 37 | tailByte << 27));
      if (tailByte >>> 5 != 0L) {
         throw new DecoderException("Nonzero packet padding");
      }

      DetailEffects.skeletonGib(entityId, force);
   }
}
