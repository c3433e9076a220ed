/*
 * Packs a block position and a fluid id into a fixed 13-byte body for the sync-values family and
 * unpacks it on the receiving side, passing the result to FluidPipeTintData.acceptClient. encode
 * and receiveFields share one bit layout: 3 variant bits, the 64-bit position, the 32-bit fluid
 * id, then 5 zero padding bits.
 */
package com.selnera.packet.layout;

import com.selnera.api.fluidmk2.FluidPipeTintData;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public final class FluidPipeTintLayout {
   public static final int VARIANT = 1;
   public static final int VARIANT_BITS = 3;
   public static final int MIN_BODY_BYTES = 13;
   public static final int MAX_BODY_BYTES = 13;
   public static final int BODY_BYTES = 13;

   private FluidPipeTintLayout() {
   }

   public static EncodedPayload encode(BlockPos pos, int fluidId) {
      EncodedPayload payload = EncodedPayload.allocate(PacketFamilySyncValues.TYPE, 13, 13, true, false, false);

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

         long value0 = pos.asLong();
         long value1 = fluidId;
         // The first 8 bytes hold the variant in bits 0 to 2, with position bits 0 to 60 above it.
         UnsafeHolder.U.putLong(base, address, 1L | value0 << 3);
         // This write starts at byte 5 and overlaps the first one: its low 24 bits are position
         // bits 37 to 60, the same bits the first write put there. Position bits 61 to 63 land at
         // bits 24 to 26 and the fluid id at bits 27 to 58.
         UnsafeHolder.U.putLong(base, address + 5L, (value0 >>> 37) | ((value1 & 4294967295L) << 27));
         buf.writerIndex(writerIndex + 13);
         return payload;
      } catch (Throwable encodingFailure) {
         payload.release();
         throw encodingFailure;
      }
   }

   static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long address, int readerIndex, int length) {
      if (length != 13) {
         throw new DecoderException("Invalid packet length");
      } else {
         long raw0 = UnsafeHolder.U.getLong(base, address);
         long raw4 = UnsafeHolder.U.getLong(base, address + 5L);
         // Position bits 61 to 63 come from bits 24 to 26 of the second word; shifting left by 61
         // drops everything above them, including the fluid id.
         BlockPos pos = BlockPos.of((raw0 >>> 3) | ((raw4 >>> 24) << (64 - VARIANT_BITS)));
         int fluidId = (int)(raw4 >>> 27);
         // Bits 59 to 63 of the second word lie beyond the 99 bits in use and must be zero.
         if ((raw4 >>> 59) != 0L) {
            throw new DecoderException("Nonzero packet padding");
         } else {
            Player player = ctx.playerOrNull();
            // Without a player the packet is dropped silently.
            if (player == null) {
               return;
            } else {
               FluidPipeTintData.acceptClient(player, pos, fluidId);
            }
         }
      }
   }
}
