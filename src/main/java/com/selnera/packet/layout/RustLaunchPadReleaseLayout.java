/*
 * Builds and reads a two-byte control message carrying one container id, and on receipt makes a
 * rusted launch pad recover its payload. Bits 0 to 7 hold variant 34, bits 8 to 14 the id minus
 * one, and bit 15 is padding that must be zero. encode writes the word straight into buffer memory
 * through Unsafe, and receiveFields reads it back from an address its caller has already resolved.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.bomb.TileEntityLaunchPadRusted;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RustLaunchPadReleaseLayout {
   public static final int VARIANT = 34;
   public static final int VARIANT_BITS = 8;
   public static final int MIN_BODY_BYTES = 2;
   public static final int MAX_BODY_BYTES = 2;
   public static final int BODY_BYTES = 2;

   private RustLaunchPadReleaseLayout() {
   }

   public static EncodedPayload encode(final int containerId) {
      // container ids are sent as 1..100, stored minus one in seven bits
      if ((containerId - 1 & 4294967295L) > 99L) {
         throw new IllegalArgumentException("Invalid containerId");
      } else {
         EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);

         try {
            ByteBuf _buffer = payload.buffer();
            int _start = _buffer.writerIndex();
            Object _block;
            long _address;
            // Heap buffers are addressed as their backing array plus the array base offset, and
            // direct buffers as a null base with an absolute address, so one Unsafe call serves
            // both.
            if (_buffer.hasArray()) {
               _block = _buffer.array();
               _address = UnsafeHolder.BA_BASE + (long)_buffer.arrayOffset() + (long)_start;
            } else {
               _block = null;
               _address = _buffer.memoryAddress() + (long)_start;
            }

            long containerIdBits = (long)containerId - 1L;
            // For containerId 5 the stored bits are 4 and the word is 34 | 4 << 8 = 1058.
            UnsafeHolder.U.putShort(_block, _address, (short)((int)(34L | containerIdBits << 8)));
            // Unsafe writes skip the buffer's indices, so the writer index is advanced by hand to
            // cover the two bytes.
            _buffer.writerIndex(_start + 2);
            return payload;
         } catch (Throwable t) {
            // Releasing on any failure before rethrowing keeps the new buffer from being leaked.
            payload.release();
            throw t;
         }
      }
   }

   static void receiveFields(final ByteBuf frame, final PayloadHandlerContext context, final Object _block, final long _address, final int _start, final int _payloadLength) {
      if (_payloadLength != 2) {
         throw new DecoderException("Invalid packet length");
      }

      // The mask undoes the sign extension of getShort so the shifts below see 16 unsigned bits.
      long word = UnsafeHolder.U.getShort(_block, _address) & 65535L;
      long containerIdBits = word >>> 8 & 127L;
      if (containerIdBits > 99L) {
         throw new DecoderException("Invalid containerId");
      }

      int containerId = (int)(containerIdBits + 1L);
      if (word >>> 15 != 0L) {
         throw new DecoderException("Nonzero packet padding");
      }

      // Acts only for a non-spectating server player whose menu for this id, as ControlAuthority
      // resolves it, wraps a rusted launch pad; any other case is ignored without error.
      if (context.player() instanceof ServerPlayer player && !player.isSpectator()
            && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu
            && menu.blockEntity() instanceof TileEntityLaunchPadRusted silo) {
         silo.recoverPayload();
      }
   }
}
