/*
 * Builds and reads a 29-byte effect message holding three doubles for a position and a particle
 * count, and on receipt calls BurstEffects.smokeCloud. The fields follow the 5-bit variant 3
 * without alignment: x at bit 5, y at 69, z at 133 and count at 197 to 228, with bits 229 to 231
 * as padding.
 */
package com.selnera.packet.layout;

import com.selnera.client.effect.BurstEffects;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class SmokeCloudLayout {
   public static final int VARIANT = 3;
   public static final int VARIANT_BITS = 5;
   public static final int MIN_BODY_BYTES = 29;
   public static final int MAX_BODY_BYTES = 29;
   public static final int BODY_BYTES = 29;

   private SmokeCloudLayout() {
   }

   public static EncodedPayload encode(final double x, final double y, final double z, final int count) {
      EncodedPayload payload = EncodedPayload.allocate(PacketFamilyEffects.TYPE, 29, 29, true, false, false);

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
         // The word at 0 holds the variant and x bits 0 to 58; the top five bits of x open the
         // next word.
         UnsafeHolder.U.putLong(_block, _address, 3L | xBits << 5);
         UnsafeHolder.U.putLong(_block, _address + 8L, xBits >>> 59 | yBits << 5);
         UnsafeHolder.U.putLong(_block, _address + 16L, yBits >>> 59 | zBits << 5);
         // overlapping write at 21 carries the rest of z and the count
         UnsafeHolder.U.putLong(_block, _address + 21L, zBits >>> 35 | (countBits & 4294967295L) << 29);
         _buffer.writerIndex(_start + 29);
         return payload;
      } catch (Throwable t) {
         payload.release();
         throw t;
      }
   }

   static void receiveFields(final ByteBuf frame, final PayloadHandlerContext context, final Object _block, final long _address, final int _start, final int _payloadLength) {
      if (_payloadLength != 29) {
         throw new DecoderException("Invalid packet length");
      }

      long xWord = UnsafeHolder.U.getLong(_block, _address);
      long xyWord = UnsafeHolder.U.getLong(_block, _address + 8L);
      long yzWord = UnsafeHolder.U.getLong(_block, _address + 16L);
      long zCountWord = UnsafeHolder.U.getLong(_block, _address + 21L);
      double x = Double.longBitsToDouble(xWord >>> 5 | xyWord << 59);
      double y = Double.longBitsToDouble(xyWord >>> 5 | yzWord << 59);
      // zCountWord >>> 24 starts at bit 192, which is z bit 59, and the shift left by 59 puts
      // those five bits at the top of z.
      double z = Double.longBitsToDouble(yzWord >>> 5 | zCountWord >>> 24 << 59);
      // The int cast keeps bits 29 to 60 of the word, which hold the count.
      int count = (int)(zCountWord >>> 29);
      // Bits 61 to 63 here are body bits 229 to 231.
      if (zCountWord >>> 61 != 0L) {
         throw new DecoderException("Nonzero packet padding");
      } else {
         BurstEffects.smokeCloud(x, y, z, count);
      }
   }
}
