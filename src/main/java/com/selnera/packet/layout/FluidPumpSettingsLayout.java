/*
 * Sends optional pump settings (a rate, a pressure and a connection priority) from a client menu
 * to the server as a bit-packed body after the one-byte variant 93. encode and receiveFields walk
 * the same layout: bits 0 to 6 hold containerId - 1, each field has a presence flag followed by
 * its value only when set, and later fields move down when an earlier one is absent. The body is
 * 3, 7 or 11 bytes depending on which fields are present.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityFluidPump;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.uninos.ConnectionPriority;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class FluidPumpSettingsLayout {
   public static final int VARIANT = 93;
   public static final int VARIANT_BITS = 8;
   public static final int MIN_BODY_BYTES = 3;
   public static final int MAX_BODY_BYTES = 11;
   private static final ConnectionPriority[] priorityValues = ConnectionPriority.VALUES;

   static {
      // the wire format reserves 3 bits for the priority ordinal
      if (priorityValues.length != 5) {
         throw new ExceptionInInitializerError("Enum table size changed: priority");
      }
   }

   private FluidPumpSettingsLayout() {
   }

   public static EncodedPayload encode(int containerId, boolean hasRate, int rate, boolean hasPressure, int pressure, boolean hasPriority, ConnectionPriority priority) {
      // Only ids 1 to 100 pass; 0 becomes -1, which the unsigned mask turns into 4294967295.
      if (((long)(containerId - 1) & 4294967295L) > 99L) {
         throw new IllegalArgumentException("Invalid containerId");
      } else {
         // The 18 fixed bits (variant, id and three flags) plus the present values are rounded up
         // by the + 7. Every combination gives 3, 7 or 11; for example, rate and priority give (25
         // + 32 + 3) >>> 3 = 7.
         int sendBytes = ((25 + (hasRate ? 32 : 0) + (hasPressure ? 32 : 0) + (hasPriority ? 3 : 0)) >>> 3);
         EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, sendBytes, MAX_BODY_BYTES, false, false, false);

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
            long bits0 = containerId - 1;
            long bits1 = 0L;
            UnsafeHolder.U.putByte(base, cursor, (byte)93);
            bits0 |= (hasRate ? 1L : 0L) << 7;
            if (hasRate) {
               long value = (long)rate & 4294967295L;
               bits0 |= value << 8;
            }

            // The pressure flag sits right after the rate value at bit 40, or right after the rate
            // flag at bit 8.
            int offset = hasRate ? 40 : 8;
            bits0 |= (hasPressure ? 1L : 0L) << offset;
            if (hasPressure) {
               long value = (long)pressure & 4294967295L;
               bits0 |= value << (offset + 1);
               // When pressure starts at bit 41, only its low 23 bits fit in bits0; the other 9 go
               // to bits 0 to 8 of bits1.
               if (offset + 1 > 32) {
                  bits1 |= value >>> 23;
               }
            }

            offset += hasPressure ? 33 : 1;
            // offset reaches 73 only when rate and pressure are both present; the priority flag
            // then lands at bit 9 of bits1 and the ordinal at bits 10 to 12.
            if (offset < 64) {
               bits0 |= (hasPriority ? 1L : 0L) << offset;
            }

            if (offset >= 64) {
               bits1 |= (hasPriority ? 1L : 0L) << offset - 64;
            }

            if (hasPriority) {
               // A null priority with hasPriority set throws here, and the catch releases the
               // payload.
               long value = (long)priority.ordinal();
               if (offset + 1 < 64) {
                  bits0 |= value << (offset + 1);
               }

               if (offset + 1 >= 64) {
                  bits1 |= value << (offset + 1 - 64);
               }
            }

            // Each size stores just enough of bits0 and bits1 to cover the used bits; the 3-byte
            // form uses at most 14 of its 16.
            switch (sendBytes) {
               case 3:
                  UnsafeHolder.U.putShort(base, cursor + 1L, (short)bits0);
                  break;
               case 7:
                  UnsafeHolder.U.putInt(base, cursor + 1L, (int)bits0);
                  UnsafeHolder.U.putShort(base, cursor + 5L, (short)(bits0 >>> 32));
                  break;
               case 11:
                  UnsafeHolder.U.putLong(base, cursor + 1L, bits0);
                  UnsafeHolder.U.putShort(base, cursor + 9L, (short)bits1);
            }

            buf.writerIndex(writerIndex + sendBytes);
            return payload;
         } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
         }
      }
   }

   static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long address, int readerIndex, int length) {
      long bits0;
      long bits1;
      switch (length) {
         case 3:
            bits0 = UnsafeHolder.U.getShort(base, address + 1L) & 65535L;
            bits1 = 0L;
            break;
         case 7:
            bits0 = (UnsafeHolder.U.getInt(base, address + 1L) & 4294967295L)
               | ((UnsafeHolder.U.getShort(base, address + 5L) & 65535L) << 32);
            bits1 = 0L;
            break;
         case 11:
            bits0 = UnsafeHolder.U.getLong(base, address + 1L);
            bits1 = UnsafeHolder.U.getShort(base, address + 9L) & 65535L;
            break;
         default:
            throw new DecoderException("Invalid packet length");
      }

      long rawContainerId = bits0 & 127L;
      if (rawContainerId > 99L) {
         throw new DecoderException("Invalid containerId");
      }

      // The wire carries id - 1 in 7 bits, and values 100 to 127 were rejected above.
      int containerId = (int)(rawContainerId + 1L);
      boolean hasRate = (bits0 >>> 7 & 1L) != 0L;
      int rate = 0;
      if (hasRate) {
         long value = (bits0 >>> 8) & 4294967295L;
         rate = (int)value;
      }

      int offset = hasRate ? 40 : 8;
      boolean hasPressure = (bits0 >>> offset & 1L) != 0L;
      int pressure = 0;
      if (hasPressure) {
         // With rate present, pressure spans bits0 from bit 41 plus the low 9 bits of bits1, which
         // shift up by 23 to rejoin it.
         long value = (bits0 >>> (offset + 1)
               | (offset + 1 > 32 ? bits1 << (64 - (offset + 1)) : 0L)) & 4294967295L;
         pressure = (int)value;
      }

      offset += hasPressure ? 33 : 1;
      // The bits1 branches read bits 9 and 10 directly, because offset only passes 63 when it is
      // 73.
      boolean hasPriority = ((offset < 64 ? bits0 >>> offset : bits1 >>> 9) & 1L) != 0L;
      ConnectionPriority priority = null;
      if (hasPriority) {
         long value = (offset + 1 < 64 ? bits0 >>> (offset + 1) : bits1 >>> 10) & 7L;
         if (value >= 5L) {
            throw new DecoderException("Invalid priority ordinal");
         }

         priority = priorityValues[(int)value];
      }

      // offset now counts every used bit after the variant byte (10 with no fields, 77 with all),
      // so length must be 1 + ceil(offset / 8).
      offset += hasPriority ? 4 : 1;
      if (length != 1 + (offset + 7 >>> 3)) {
         throw new DecoderException("Unexpected packet tail");
      }

      // Java masks long shift counts to 6 bits, so for offset 74 or 77 this shifts bits1 by 10 or
      // 13, its own used width; offset is never exactly 64.
      if ((offset <= 64 ? bits0 : bits1) >>> offset != 0L) {
         throw new DecoderException("Nonzero packet padding");
      }

      // The request is dropped unless the sender is a non-spectator server player and the menu
      // returned for containerId wraps a TileEntityFluidPump.
      if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
            && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> blockEntityMenu
            && blockEntityMenu.blockEntity() instanceof TileEntityFluidPump receiver) {
         receiver.setControlSettings(hasRate, rate, hasPressure, pressure, hasPriority, priority);
      }
   }
}
