/*
 * Carries one text command for an RBMK terminal. encode writes a two-byte header holding the
 * variant and containerId - 1, then a length-prefixed UTF-8 string. receiveFields checks that
 * layout and hands the command to the terminal behind the sender's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKTerminal;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RBMKTerminalCommandLayout {
    public static final int VARIANT = 19;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 205;

    private RBMKTerminalCommandLayout() {
    }

    public static EncodedPayload encode(int containerId, String command) {
        int commandLen = PacketValues.utf8Length(command, 200, 50);
        if ((Integer.toUnsignedLong(containerId - 1) > 99L)) throw new IllegalArgumentException("Invalid containerId");
        // Two header bytes plus the varint length prefix plus the text bytes; the size is exact,
        // so the buffer is sized before anything is written.
        int bodyLen = 2 + (PacketValues.varIntSize(commandLen) + commandLen);
        final EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyLen, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = encoded.buffer();
            int wi = buf.writerIndex();
            Object base; long addr;
            if (buf.hasArray()) { base = buf.array(); addr = UnsafeHolder.BA_BASE + buf.arrayOffset() + wi; }
            else { base = null; addr = buf.memoryAddress() + wi; }
            long v;
            // Header value is (containerId - 1) << 8 | 19, so containerId 1 gives 19 and
            // containerId 2 gives 275.
            v = Integer.toUnsignedLong(containerId - 1); v = (v << 8) | 19;
            UnsafeHolder.U.putShort(base, addr, (short)v); addr += 2;
            // The command is the last field, so the address putUtf8 reaches is not kept.
            PacketValues.putUtf8(base, addr, command, commandLen);
            buf.writerIndex(wi + bodyLen);
            return encoded;
        } catch (Throwable t) {
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long addr, int wi, int bodyLen) {
        // Three bytes is the header plus at least one length byte.
        if ((bodyLen < MIN_BODY_BYTES)) throw new DecoderException("Invalid packet length");
        long bodyEnd = addr + bodyLen;
        long containerIdFlags = UnsafeHolder.U.getByte(base, addr + 1) & 0xffL;
        long checkedValue = 0x7fL;
        long v = containerIdFlags & checkedValue;
        // The low 7 bits of header byte 1 give containerId - 1; the top bit is padding and is
        // checked next.
        if ((v > 99L)) throw new DecoderException("Invalid containerId");
        int containerId = (int)(v + 1);
        if ((containerIdFlags >>> 7) != 0) throw new DecoderException("Nonzero packet padding");
        int len = PacketValues.getVarInt(base, addr + 2, bodyEnd);
        addr += 2 + PacketValues.varIntSize(len);
        // Unsigned comparison makes a negative length fail the 200-byte cap, and the second test
        // stops the text running past bodyEnd.
        if (((len & 0xffffffffL) > 200) || (len > bodyEnd - addr)) throw new DecoderException("Invalid text length");
        String command = PacketValues.getUtf8(base, addr, len, 50);
        addr += len;
        // The command must end exactly at the body's end.
        if ((bodyEnd != addr)) throw new DecoderException("Unexpected packet tail");
        if (!(ctx.player() instanceof ServerPlayer sp) || sp.isSpectator()) return;
        // The command runs only if the container id resolves to a block-entity menu over an RBMK
        // terminal; otherwise the packet is dropped.
        if (!(ControlAuthority.openMenu(sp, containerId) instanceof BlockEntityMenu<?> menu) || !(menu.blockEntity() instanceof BlockEntityRBMKTerminal terminal)) return;
        terminal.executeCommand(command);
    }
}
