/*
 * Builds and parses the packet that sets all four keys of an RBMK key pad in one message. The body
 * is a two-byte header holding the variant and containerId - 1, then four rows, each a 32-bit flag
 * word followed by three length-prefixed UTF-8 strings: label, channel and command. encode pulls
 * row values from a Keys source, sizes the body exactly, then writes it with raw Unsafe stores.
 * receiveFields walks the same layout with a bounds check before every read, and only after the
 * whole body has parsed does it apply the four keys through the sender's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKKeyPad;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * Static-only holder for the layout; the private constructor keeps it from being instantiated.
 */
public final class RBMKKeyPadSettingsLayout {
   public static final int VARIANT = 16;
   public static final int VARIANT_BITS = 8;
   /**
    * receiveFields rejects any body shorter than this before reading a single field, and encode
    * passes MAX_BODY_BYTES as the cap when allocating.
    */
   public static final int MIN_BODY_BYTES = 27;
   public static final int MAX_BODY_BYTES = 1036;

   private RBMKKeyPadSettingsLayout() {
   }

   /**
    * Validates every input before allocating, so a bad containerId or color throws without
    * creating a payload.
    */
   public static EncodedPayload encode(int containerId, RBMKKeyPadSettingsLayout.Keys keys) {
      // Unsigned range check that accepts containerId 1 to 100 only: 100 becomes 99 and passes,
      // 101 becomes 100 and fails, and 0 or any negative id wraps to about 4.29 billion and fails.
      if (((long)containerId - 1L & 4294967295L) > 99L) {
         throw new IllegalArgumentException("Invalid containerId");
      } else {
         for (int row = 0; row < 4; row++) {
            // Masking as unsigned makes negative colors huge, so only 0 to 0xFFFFFF passes; that
            // guarantees the shifted color never reaches bit 26, which the decoder rejects.
            if ((keys.color(row) & 4294967295L) > 16777215L) {
               throw new IllegalArgumentException("Invalid color");
            }
         }

         // Sizing starts at 16 bits for the two header bytes and counts in bits so the flag fields
         // can be added individually.
         long bit = 16L;

         for (int row = 0; row < 4; row++) {
            bit++;
            bit++;
            bit += 24L;
            // Rounds the 26 flag bits up to a byte boundary. For row 0, 16 + 26 = 42 and (42 + 7)
            // & -8 = 48, so the flags take a full 4-byte word, matching the putInt below; every
            // row starts byte-aligned because the strings add whole bytes.
            bit = bit + 7L & -8L;
            // Each string costs a varint length prefix plus its UTF-8 bytes; the limit pairs 60/15
            // and 128/32 are the same ones the decoder passes to getUtf8.
            int length = PacketValues.utf8Length(keys.label(row), 60, 15);
            bit += 8L * (PacketValues.varIntSize(length) + length);
            length = PacketValues.utf8Length(keys.channel(row), 60, 15);
            bit += 8L * (PacketValues.varIntSize(length) + length);
            length = PacketValues.utf8Length(keys.command(row), 128, 32);
            bit += 8L * (PacketValues.varIntSize(length) + length);
         }

         // Every term added after the flags is a multiple of 8 bits, so this rounding is exact and
         // body is the byte count the write loop produces.
         int body = (int)(bit + 7L >>> 3);
         EncodedPayload packet = EncodedPayload.allocate(PacketFamilyControls.TYPE, body, MAX_BODY_BYTES, false, false, false);

         EncodedPayload result;
         try {
            ByteBuf buf = packet.buffer();
            int start = buf.writerIndex();
            Object base = null;
            long address;
            // Unsafe needs either a heap array plus its offset, or a null base with an absolute
            // native address, so the two buffer kinds are addressed differently.
            if (buf.hasArray()) {
               base = buf.array();
               address = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
            } else {
               address = buf.memoryAddress() + start;
            }

            // Header: variant in the low byte, containerId - 1 in the high byte
            long head = (long)containerId - 1L;
            // containerId - 1 is at most 99 after the check above, so the high byte never sets bit
            // 7, which the decoder treats as nonzero padding.
            UnsafeHolder.U.putShort(base, address, (short)(16L | head << 8));
            address += 2L;

            for (int row = 0; row < 4; row++) {
               // Row word: bit 0 active, bit 1 polling, bits 2-25 color
               long flags = keys.active(row) ? 1L : 0L;
               flags |= (keys.polling(row) ? 1L : 0L) << 1;
               // Example: active true, polling false, color 0xFF0000 gives 1 | 0xFF0000 << 2 =
               // 0x3FC0001.
               flags |= (long)keys.color(row) << 2;
               UnsafeHolder.U.putInt(base, address, (int)flags);
               // putUtf8 returns the address just past the string it wrote, so each call chains
               // from the previous one and the rows are packed with no gaps.
               address = PacketValues.putUtf8(base, address + 4L, keys.label(row));
               address = PacketValues.putUtf8(base, address, keys.channel(row));
               address = PacketValues.putUtf8(base, address, keys.command(row));
            }

            // The raw stores bypass ByteBuf, so the writer index has not moved; without this line
            // the buffer would look empty to whoever sends it.
            buf.writerIndex(start + body);
            result = packet;
         } catch (Throwable failure) {
            // Any failure while writing releases the payload before rethrowing, so a failed encode
            // doesn't hold on to its buffer.
            packet.release();
            throw failure;
         }

         return result;
      }
   }

   /**
    * Fields are read in the order encode writes them, and every field lands in a local variable.
    * The block entity is changed only after the final tail check, so a malformed body throws a
    * DecoderException and leaves no partial update. The byte at offset 0 is not read here.
    */
   static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object base, long address, int bufferStart, int bodyBytes) {
      if (bodyBytes >= MIN_BODY_BYTES) {
         long end = address + bodyBytes;
         // Offset 1 holds containerId - 1 in the low 7 bits; bit 7 must be zero.
         long head = UnsafeHolder.U.getByte(base, address + 1L) & 255L;
         long value = head & 127L;
         // Matches encode's range: 7 bits could hold up to 127, but only 0 to 99, meaning ids 1 to
         // 100, are accepted.
         if (value > 99L) {
            throw new DecoderException("Invalid containerId");
         } else {
            int containerId = (int)(value + 1L);
            if (head >>> 7 != 0L) {
               throw new DecoderException("Nonzero packet padding");
            } else {
               // The first row word sits right after the two header bytes; MIN_BODY_BYTES
               // guarantees these four bytes are present without a separate check.
               long padding = (long)UnsafeHolder.U.getInt(base, address + 2L) & 4294967295L;
               boolean active = (padding & 1L) != 0L;
               boolean polling = (padding >>> 1 & 1L) != 0L;
               int color = (int)(padding >>> 2 & 16777215L);
               // Bits 26 to 31 are never set by encode, so any value there is rejected rather than
               // ignored.
               if (padding >>> 26 != 0L) {
                  throw new DecoderException("Nonzero packet padding");
               } else {
                  // getVarInt is bounded by end. The cursor then advances by the varint's encoded
                  // size.
                  int length = PacketValues.getVarInt(base, address + 6L, end);
                  address += 6L + PacketValues.varIntSize(length);
                  // The unsigned compare also rejects negative lengths, and the second test stops
                  // the string from running past end; for example, a length of 10 with 6 bytes
                  // left is refused.
                  if (((long)length & 4294967295L) > 60L || length > end - address) {
                     throw new DecoderException("Invalid text length");
                  } else {
                     String label = PacketValues.getUtf8(base, address, length, 15);
                     address += length;
                     length = PacketValues.getVarInt(base, address, end);
                     address += PacketValues.varIntSize(length);
                     if (((long)length & 4294967295L) > 60L || length > end - address) {
                        throw new DecoderException("Invalid text length");
                     } else {
                        String channel = PacketValues.getUtf8(base, address, length, 15);
                        address += length;
                        length = PacketValues.getVarInt(base, address, end);
                        address += PacketValues.varIntSize(length);
                        if (((long)length & 4294967295L) > 128L || length > end - address) {
                           throw new DecoderException("Invalid text length");
                        } else {
                           String command = PacketValues.getUtf8(base, address, length, 32);
                           address += length;
                           // Each later row word is read without the earlier length guarantee, so
                           // at least four bytes must remain before it is read.
                           if (end - address < 4L) {
                              throw new DecoderException("Truncated packet fields");
                           } else {
                              padding = (long)UnsafeHolder.U.getInt(base, address) & 4294967295L;
                              boolean activeB = (padding & 1L) != 0L;
                              boolean pollingB = (padding >>> 1 & 1L) != 0L;
                              int colorB = (int)(padding >>> 2 & 16777215L);
                              if (padding >>> 26 != 0L) {
                                 throw new DecoderException("Nonzero packet padding");
                              } else {
                                 length = PacketValues.getVarInt(base, address + 4L, end);
                                 address += 4L + PacketValues.varIntSize(length);
                                 if (((long)length & 4294967295L) > 60L || length > end - address) {
                                    throw new DecoderException("Invalid text length");
                                 } else {
                                    String labelB = PacketValues.getUtf8(base, address, length, 15);
                                    address += length;
                                    length = PacketValues.getVarInt(base, address, end);
                                    address += PacketValues.varIntSize(length);
                                    if (((long)length & 4294967295L) > 60L || length > end - address) {
                                       throw new DecoderException("Invalid text length");
                                    } else {
                                       String channelB = PacketValues.getUtf8(base, address, length, 15);
                                       address += length;
                                       length = PacketValues.getVarInt(base, address, end);
                                       address += PacketValues.varIntSize(length);
                                       if (((long)length & 4294967295L) > 128L || length > end - address) {
                                          throw new DecoderException("Invalid text length");
                                       } else {
                                          String commandB = PacketValues.getUtf8(base, address, length, 32);
                                          address += length;
                                          if (end - address < 4L) {
                                             throw new DecoderException("Truncated packet fields");
                                          } else {
                                             padding = (long)UnsafeHolder.U.getInt(base, address) & 4294967295L;
                                             boolean activeC = (padding & 1L) != 0L;
                                             boolean pollingC = (padding >>> 1 & 1L) != 0L;
                                             int colorC = (int)(padding >>> 2 & 16777215L);
                                             if (padding >>> 26 != 0L) {
                                                throw new DecoderException("Nonzero packet padding");
                                             } else {
                                                length = PacketValues.getVarInt(base, address + 4L, end);
                                                address += 4L + PacketValues.varIntSize(length);
                                                if (((long)length & 4294967295L) > 60L || length > end - address) {
                                                   throw new DecoderException("Invalid text length");
                                                } else {
                                                   String labelC = PacketValues.getUtf8(base, address, length, 15);
                                                   address += length;
                                                   length = PacketValues.getVarInt(base, address, end);
                                                   address += PacketValues.varIntSize(length);
                                                   if (((long)length & 4294967295L) > 60L || length > end - address) {
                                                      throw new DecoderException("Invalid text length");
                                                   } else {
                                                      String channelC = PacketValues.getUtf8(base, address, length, 15);
                                                      address += length;
                                                      length = PacketValues.getVarInt(base, address, end);
                                                      address += PacketValues.varIntSize(length);
                                                      if (((long)length & 4294967295L) > 128L || length > end - address) {
                                                         throw new DecoderException("Invalid text length");
                                                      } else {
                                                         String commandC = PacketValues.getUtf8(base, address, length, 32);
                                                         address += length;
                                                         if (end - address < 4L) {
                                                            throw new DecoderException("Truncated packet fields");
                                                         } else {
                                                            padding = (long)UnsafeHolder.U.getInt(base, address) & 4294967295L;
                                                            boolean activeD = (padding & 1L) != 0L;
                                                            boolean pollingD = (padding >>> 1 & 1L) != 0L;
                                                            int colorD = (int)(padding >>> 2 & 16777215L);
                                                            if (padding >>> 26 != 0L) {
                                                               throw new DecoderException("Nonzero packet padding");
                                                            } else {
                                                               length = PacketValues.getVarInt(base, address + 4L, end);
                                                               address += 4L + PacketValues.varIntSize(length);
                                                               if (((long)length & 4294967295L) > 60L || length > end - address) {
                                                                  throw new DecoderException("Invalid text length");
                                                               } else {
                                                                  String labelD = PacketValues.getUtf8(base, address, length, 15);
                                                                  address += length;
                                                                  length = PacketValues.getVarInt(base, address, end);
                                                                  address += PacketValues.varIntSize(length);
                                                                  if (((long)length & 4294967295L) > 60L || length > end - address) {
                                                                     throw new DecoderException("Invalid text length");
                                                                  } else {
                                                                     String channelD = PacketValues.getUtf8(base, address, length, 15);
                                                                     address += length;
                                                                     length = PacketValues.getVarInt(base, address, end);
                                                                     address += PacketValues.varIntSize(length);
                                                                     if (((long)length & 4294967295L) > 128L || length > end - address) {
                                                                        throw new DecoderException("Invalid text length");
                                                                     } else {
                                                                        String commandD = PacketValues.getUtf8(base, address, length, 32);
                                                                        address += length;
                                                                        // The body must end exactly after the fourth
                                                                        // command; trailing bytes are rejected even though
                                                                        // every field parsed.
                                                                        if (end != address) {
                                                                           throw new DecoderException("Unexpected packet tail");
                                                                        } else {
                                                                           // Spectators and non-server players are skipped
                                                                           // silently, with no error, after the body has
                                                                           // already been fully validated.
                                                                           if (context.player() instanceof ServerPlayer player && !player.isSpectator()) {
                                                                              // The key pad is reached only through the menu that
                                                                              // ControlAuthority.openMenu resolves for this
                                                                              // containerId. A menu that is not a BlockEntityMenu,
                                                                              // or whose block entity is not a key pad, makes the
                                                                              // packet a no-op.
                                                                              if (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu
                                                                                 && menu.blockEntity() instanceof BlockEntityRBMKKeyPad receiver) {
                                                                                 // Rows are applied in wire order to key indices 0 to
                                                                                 // 3.
                                                                                 receiver.configureKey(0, active, polling, color, label, channel, command);
                                                                                 receiver.configureKey(1, activeB, pollingB, colorB, labelB, channelB, commandB);
                                                                                 receiver.configureKey(2, activeC, pollingC, colorC, labelC, channelC, commandC);
                                                                                 receiver.configureKey(3, activeD, pollingD, colorD, labelD, channelD, commandD);
                                                                                 // Called once after all four keys are set, so the
                                                                                 // block entity is marked changed a single time per
                                                                                 // packet.
                                                                                 receiver.setChanged();
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } else {
         // A short body fails before anything is read, so the unchecked reads of the header and
         // first row word cannot go out of bounds.
         throw new DecoderException("Invalid packet length");
      }
   }

   /**
    * Source of per-row values for encode, which calls each method with rows 0 to 3 twice: once
    * while sizing and once while writing. Implementations should return the same values on both
    * calls, since the body size is fixed from the first pass.
    */
   public interface Keys {
      boolean active(int row);

      boolean polling(int row);

      int color(int row);

      String label(int row);

      String channel(int row);

      String command(int row);
   }
}
