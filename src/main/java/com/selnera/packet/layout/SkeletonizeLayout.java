/*
 * Builds and reads a nine-byte effect message naming an entity and a brightness, and on receipt
 * passes them to DetailEffects.skeletonize. Bits 0 to 4 hold variant 18, bits 5 to 36 the entity
 * id, and bits 37 to 68 the brightness float's raw bits, split between the head word and byte 8.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.DetailEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class SkeletonizeLayout {
   public static final int VARIANT = 18;
   public static final int VARIANT_BITS = 5;
   public static final int MIN_BODY_BYTES = 9;
   public static final int MAX_BODY_BYTES = 9;
   public static final int BODY_BYTES = 9;

   private SkeletonizeLayout() {
   }

   public static EncodedPayload encode(final int entityId, final float brightness) {
      // Nine bytes are 72 bits: 5 variant, 32 id and 32 brightness bits, which leaves 3 padding
      // bits.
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
         long brightnessBits = (long)Float.floatToRawIntBits(brightness);
         // A negative id sign-extends, so without the 32-bit mask it would overwrite the
         // brightness bits.
         UnsafeHolder.U.putLong(_block, _address, 18L | (entityIdBits & 4294967295L) << 5 | brightnessBits << 37);
         UnsafeHolder.U.putByte(_block, _address + 8L, (byte)((int)(brightnessBits >>> 27 & 31L)));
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
      // The int cast keeps exactly bits 5 to 36, so any id, negative ones included, round-trips.
      int entityId = (int)(headWord >>> 5);
      float brightness = Float.intBitsToFloat((int)(headWord >>> 37 | tailByte << 27));
      // Bits 5 to 7 of byte 8 are padding; a set bit there rejects the frame.
      if (tailByte >>> 5 != 0L) {
         throw new DecoderException("Nonzero packet padding");
      }

      DetailEffects.skeletonize(entityId, brightness);
   }
}
