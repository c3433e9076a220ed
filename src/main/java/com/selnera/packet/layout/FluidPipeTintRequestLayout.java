/*
 * Carries a list of packed block positions from client to server as a length-prefixed array of raw
 * 64-bit values. encode writes a header byte with variant 9 in its low 5 bits, a one- or two-byte
 * count with a continuation bit, then 8 bytes per position. receiveFields checks the header, the
 * count and the length, then hands ServerActions.fluidPipeTintRequest a pointer into the body
 * rather than decoded positions.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import it.unimi.dsi.fastutil.longs.LongList;

import net.minecraft.server.level.ServerPlayer;

public final class FluidPipeTintRequestLayout {
   public static final int VARIANT = 9;
   public static final int VARIANT_BITS = 5;
   public static final int MIN_BODY_BYTES = 2;
   /**
    * 3 header bytes plus 4095 positions of 8 bytes each: 3 + 32760 = 32763.
    */
   public static final int MAX_BODY_BYTES = 32763;

   private FluidPipeTintRequestLayout() {
   }

   public static EncodedPayload encode(LongList positions) {
      int count = positions.size();
      // A larger count would make the body exceed MAX_BODY_BYTES.
      if (count > 4095) {
         throw new EncoderException("Invalid positions count");
      } else {
         int countBytes = count < 128 ? 1 : 2;
         // Example: 200 positions need 2 count bytes, so length = 1 + 2 + 1600 = 1603.
         int length = (1 + countBytes) + (count << 3);
         EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, length, MAX_BODY_BYTES, false, false, false);

         try {
            ByteBuf buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            Object base;
            long address;
            if (buf.hasArray()) {
               base = buf.array();
               address = UnsafeHolder.BA_BASE + buf.arrayOffset() + writerIndex;
            } else {
               base = null;
               address = buf.memoryAddress() + writerIndex;
            }

            long cursor = address;
            int packedCount = count;
            UnsafeHolder.U.putByte(base, cursor, (byte)VARIANT);
            if (count < 128) {
               UnsafeHolder.U.putByte(base, cursor + 1L, (byte)packedCount);
            } else {
               // This byte holds the low 7 bits of the count with bit 7 as the continuation flag;
               // for 200 it is 0xC8 and the next byte is 200 >>> 7 = 1.
               UnsafeHolder.U.putByte(base, cursor + 1L, (byte)(packedCount | 128));
               UnsafeHolder.U.putByte(base, cursor + 2L, (byte)(packedCount >>> 7));
            }

            long payloadBase = cursor + 1L + countBytes;

            for (int i = 0; i < count; i++) {
               UnsafeHolder.U.putLong(base, payloadBase, positions.getLong(i));
               payloadBase += 8L;
            }

            buf.writerIndex(writerIndex + length);
            return payload;
         } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
         }
      }
   }

   static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long address, int readerIndex, int length) {
      if (length >= 2 && length <= MAX_BODY_BYTES) {
         // The top 3 bits of the header byte lie above the variant and must be zero.
         if (((UnsafeHolder.U.getByte(base, address) & 255L) >>> VARIANT_BITS) != 0L) {
            throw new DecoderException("Nonzero packet padding");
         } else {
            int count = UnsafeHolder.U.getByte(base, address + 1L) & 255;
            int payloadOffset = 2;
            if ((count & 128) != 0) {
               // A set continuation bit in a 2-byte body means the second count byte is missing.
               if (length < 3) {
                  throw new DecoderException("Truncated collection count");
               }

               int second = UnsafeHolder.U.getByte(base, address + 2L) & 255;
               count = (count & 127) | (second << 7);
               payloadOffset = 3;
               // A third count byte is never produced, so a continuation bit here is rejected.
               if ((second & 128) != 0) {
                  throw new DecoderException("Invalid collection count");
               }

               // A two-byte count below 128 would fit in one byte, so each count is accepted in
               // only one encoding.
               if (second == 0) {
                  throw new DecoderException("Noncanonical collection count");
               }
            }

            // The body must be exactly header, count and 8 bytes per position; with length capped
            // at MAX_BODY_BYTES this also limits count to 4095.
            if (payloadOffset + (count << 3) != length) {
               throw new DecoderException("Invalid positions length");
            } else {
               long payloadBase = address + payloadOffset;
               // Senders other than a ServerPlayer are ignored. The handler receives the same base
               // with an address, so it reads count positions straight from the packet body.
               if (ctx.player() instanceof ServerPlayer player) {
                  ServerActions.fluidPipeTintRequest(player, base, payloadBase, count);
               }
            }
         }
      } else {
         throw new DecoderException("Invalid packet length");
      }
   }
}
