/*
 * Builds and reads a two-byte control message that names a container, and on receipt voids the
 * current batch of a SILEX machine. Variant 70 fills the low byte, the id minus one sits in bits 8
 * to 14, and bit 15 must stay zero.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntitySILEX;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class SilexVoidLayout {
   public static final int VARIANT = 70;
   public static final int VARIANT_BITS = 8;
   public static final int MIN_BODY_BYTES = 2;
   public static final int MAX_BODY_BYTES = 2;
   public static final int BODY_BYTES = 2;

   private SilexVoidLayout() {
   }

   public static EncodedPayload encode(final int containerId) {
      // Ids 1 to 100 pass; the unsigned view turns 0 and negatives into large values that fail.
      if ((containerId - 1 & 4294967295L) > 99L) {
         throw new IllegalArgumentException("Invalid containerId");
      } else {
         EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);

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
            // For containerId 100 the word is 70 | 99 << 8 = 25414, still below bit 15.
            UnsafeHolder.U.putShort(_block, _address, (short)((int)(70L | containerIdBits << 8)));
            _buffer.writerIndex(_start + 2);
            return payload;
         } catch (Throwable t) {
            // Releasing before the rethrow keeps a failed encode from holding on to the buffer.
            payload.release();
            throw t;
         }
      }
   }

   static void receiveFields(final ByteBuf frame, final PayloadHandlerContext context, final Object _block, final long _address, final int _start, final int _payloadLength) {
      if (_payloadLength != 2) {
         throw new DecoderException("Invalid packet length");
      }

      long word = UnsafeHolder.U.getShort(_block, _address) & 65535L;
      // Seven bits could hold up to 127, so the values 100 to 127 have to be rejected explicitly.
      long containerIdBits = word >>> 8 & 127L;
      if (containerIdBits > 99L) {
         throw new DecoderException("Invalid containerId");
      }

      int containerId = (int)(containerIdBits + 1L);
      if (word >>> 15 != 0L) {
         throw new DecoderException("Nonzero packet padding");
      }

      // Only a non-spectating server player whose menu for this id, as ControlAuthority resolves
      // it, wraps a SILEX machine triggers the void; otherwise nothing happens.
      if (context.player() instanceof ServerPlayer player && !player.isSpectator()
            && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu
            && menu.blockEntity() instanceof TileEntitySILEX silex) {
         silex.voidBatch();
      }
   }
}
