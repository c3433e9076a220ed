/*
 * Builds and reads a satellite coordinates message of 10 or 14 bytes and hands the decoded values
 * to ServerActions for a server player. Bits 0 to 4 hold variant 10, bits 5 to 11 the container id
 * minus one, and bits 12 to 43 x. z is split across the head word, byte 8 and the low four bits of
 * a trailing settings field. That field also holds a presence flag and, when the flag is set, a
 * 32-bit y, which is why the body length depends on it.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class SatelliteCoordinatesLayout {
   public static final int VARIANT = 10;
   public static final int VARIANT_BITS = 5;
   public static final int MIN_BODY_BYTES = 10;
   public static final int MAX_BODY_BYTES = 14;

   private SatelliteCoordinatesLayout() {
   }

   public static EncodedPayload encode(final int containerId, final int x, final int z, final boolean yPresent, final int y) {
      // The unsigned compare accepts only ids 1 to 100; 0 wraps to a huge value and is rejected.
      if ((containerId - 1 & 4294967295L) > 99L) {
         throw new IllegalArgumentException("Invalid containerId");
      } else {
         // the optional y value adds four bytes to the body
         int bodyBytes = yPresent ? 14 : 10;
         EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);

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

            long containerIdBits = (long)containerId - 1L;
            long xBits = (long)x;
            long zBits = (long)z;
            // Only the low 20 bits of z survive the shift by 44; bits 20 to 27 go to byte 8 and
            // bits 28 to 31 into the settings field.
            UnsafeHolder.U.putLong(_block, _address, 10L | containerIdBits << 5 | (xBits & 4294967295L) << 12 | zBits << 44);
            UnsafeHolder.U.putByte(_block, _address + 8L, (byte)((int)(zBits >>> 20)));
            // Settings layout: four z bits, the y flag at bit 4, and y at bits 5 to 36 when
            // present.
            long _settings = zBits >>> 28 & 15L | (yPresent ? 1L : 0L) << 4;
            if (yPresent) {
               long yBits = (long)y & 4294967295L;
               _settings |= yBits << 5;
            }

            // A 10-byte body has one settings byte, leaving three padding bits; a 14-byte body
            // spreads 40 settings bits over an int and a byte, leaving three padding bits above y.
            if (bodyBytes == 10) {
               UnsafeHolder.U.putByte(_block, _address + 9L, (byte)((int)_settings));
            } else {
               UnsafeHolder.U.putInt(_block, _address + 9L, (int)_settings);
               UnsafeHolder.U.putByte(_block, _address + 13L, (byte)((int)(_settings >>> 32)));
            }

            _buffer.writerIndex(_start + bodyBytes);
            return payload;
         } catch (Throwable t) {
            payload.release();
            throw t;
         }
      }
   }

   static void receiveFields(
      final ByteBuf frame, final PayloadHandlerContext context, final Object _block, final long _address, final int _start, final int _payloadLength
   ) {
      long _settings;
      if (_payloadLength == 10) {
         _settings = (long)UnsafeHolder.U.getByte(_block, _address + 9L) & 255L;
      } else {
         if (_payloadLength != 14) {
            throw new DecoderException("Invalid packet length");
         }

         _settings = (long)UnsafeHolder.U.getInt(_block, _address + 9L) & 4294967295L | ((long)UnsafeHolder.U.getByte(_block, _address + 13L) & 255L) << 32;
      }

      long headWord = UnsafeHolder.U.getLong(_block, _address);
      long zMiddleByte = (long)UnsafeHolder.U.getByte(_block, _address + 8L) & 255L;
      long containerIdBits = headWord >>> 5 & 127L;
      if (containerIdBits > 99L) {
         throw new DecoderException("Invalid containerId");
      } else {
         int containerId = (int)(containerIdBits + 1L);
         int x = (int)(headWord >>> 12);
         // The int cast keeps 32 bits: for z = 0x12345678 the head gives 0x45678, byte 8 gives
         // 0x23 and the settings give 0x1.
         int z = (int)(headWord >>> 44 | zMiddleByte << 20 | _settings << 28);
         boolean yPresent = (_settings >>> 4 & 1L) != 0L;
         int y = yPresent ? (int)(_settings >>> 5 & 4294967295L) : 0;
         int settingsBits = yPresent ? 37 : 5;
         // The flag must agree with the length, so a 14-byte body with the flag clear, or a
         // 10-byte body with it set, is rejected.
         if (_payloadLength != (yPresent ? 14 : 10)) {
            throw new DecoderException("Unexpected packet tail");
         } else if (_settings >>> settingsBits != 0L) {
            throw new DecoderException("Nonzero packet padding");
         } else {
            if (context.player() instanceof ServerPlayer player) {
               ServerActions.satelliteCoordinates(player, containerId, x, z, yPresent, y);
            }
         }
      }
   }
}
