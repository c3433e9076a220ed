/*
 * Builds and reads a 37-byte effect message holding a position as three doubles, a particle count
 * and a strength double, and on receipt calls BurstEffects.smokeBurst. After the 5-bit variant 7
 * the fields follow without alignment: x at bit 5, y at 69, z at 133, count at 197 and strength at
 * 229, with bits 293 to 295 as padding. Each double straddles two longs, so both methods shift by
 * 5 and 59 to split and rejoin them.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class SmokeBurstLayout {
   public static final int VARIANT = 7;
   public static final int VARIANT_BITS = 5;
   public static final int MIN_BODY_BYTES = 37;
   public static final int MAX_BODY_BYTES = 37;
   public static final int BODY_BYTES = 37;

   private SmokeBurstLayout() {
   }

   public static EncodedPayload encode(final double x, final double y, final double z, final int count, final double strength) {
      EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, 37, 37, true, false, false);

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

         long xBits = Double.doubleToRawLongBits(x);
         long yBits = Double.doubleToRawLongBits(y);
         long zBits = Double.doubleToRawLongBits(z);
         long countBits = (long)count;
         long strengthBits = Double.doubleToRawLongBits(strength);
         UnsafeHolder.U.putLong(_block, _address, 7L | xBits << 5);
         // Each following word takes the top five bits of the previous double and the low 59 bits
         // of the next.
         UnsafeHolder.U.putLong(_block, _address + 8L, xBits >>> 59 | yBits << 5);
         UnsafeHolder.U.putLong(_block, _address + 16L, yBits >>> 59 | zBits << 5);
         UnsafeHolder.U.putLong(_block, _address + 24L, zBits >>> 59 | (countBits & 4294967295L) << 5 | strengthBits << 37);
         // overlapping write at 29 carries the remaining strength bits
         UnsafeHolder.U.putLong(_block, _address + 29L, strengthBits >>> 3);
         _buffer.writerIndex(_start + 37);
         return payload;
      } catch (Throwable t) {
         payload.release();
         throw t;
      }
   }

   static void receiveFields(final ByteBuf frame, final PayloadHandlerContext context, final Object _block, final long _address, final int _start, final int _payloadLength) {
      if (_payloadLength != 37) {
         throw new DecoderException("Invalid packet length");
      }

      long xWord = UnsafeHolder.U.getLong(_block, _address);
      long xyWord = UnsafeHolder.U.getLong(_block, _address + 8L);
      long yzWord = UnsafeHolder.U.getLong(_block, _address + 16L);
      long zStrengthWord = UnsafeHolder.U.getLong(_block, _address + 24L);
      long strengthWord = UnsafeHolder.U.getLong(_block, _address + 29L);
      double x = Double.longBitsToDouble(xWord >>> 5 | xyWord << 59);
      double y = Double.longBitsToDouble(xyWord >>> 5 | yzWord << 59);
      double z = Double.longBitsToDouble(yzWord >>> 5 | zStrengthWord << 59);
      int count = (int)(zStrengthWord >>> 5);
      // strengthWord >>> 24 starts at bit 256, which is strength bit 27; the three padding bits
      // move past bit 63 and drop out.
      double strength = Double.longBitsToDouble(zStrengthWord >>> 37 | strengthWord >>> 24 << 27);
      // Bits 61 to 63 of the word at 29 are body bits 293 to 295, the padding.
      if (strengthWord >>> 61 != 0L) {
         throw new DecoderException("Nonzero packet padding");
      } else {
         BurstEffects.smokeBurst(x, y, z, count, strength);
      }
   }
}
