/*
 * Carries the radar's seven toggle flags together with the menu's container id in a fixed
 * three-byte body. encode places the 0x83 marker in byte 0, the id minus one in bits 8–14,
 * missiles in bit 15 and the other six flags in bits 16–21 of byte 2, leaving bits 22 and 23 zero.
 * receiveFields reads bytes 1–2 as one 16-bit word, so every field sits 8 bits lower, checks
 * length, id range and padding, and applies the flags to the radar behind the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineRadarNT;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadarSettingsLayout {
    /**
     * 131, i.e. 0x83, the marker in byte 0.
     */
    public static final int VARIANT = 131;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 3;
    public static final int BODY_BYTES = 3;

    private RadarSettingsLayout() {}

    public static EncodedPayload encode(final int containerId, final boolean missiles, final boolean shells, final boolean players, final boolean smart, final boolean red, final boolean map, final boolean clear) {
        // Only 1 to 100 pass: subtracting one and comparing unsigned sends 0 and negatives above
        // 99.
        if (((containerId - 1) & 0xffff_ffffL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        final EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            final ByteBuf out = payload.buffer();
            final int base = out.writerIndex();
            final Object[] base_pointer = new Object[1];
            final long[] address_pointer = new long[1];
            if (out.hasArray()) {
                base_pointer[0] = out.array();
                address_pointer[0] = UnsafeHolder.BA_BASE + out.arrayOffset() + base;
            } else {
                base_pointer[0] = null;
                address_pointer[0] = out.memoryAddress() + base;
            }
            {
                final Object base_tmp = base_pointer[0];
                final long buffer_address_tmp = address_pointer[0];
                final long containerId_l = (long) (containerId - 1);
                // Each flag becomes 0 or 1 so it can be shifted into its own bit.
                final long missiles_l = missiles ? 1L : 0L;
                final long shells_l = shells ? 1L : 0L;
                final long players_l = players ? 1L : 0L;
                final long smart_l = smart ? 1L : 0L;
                final long red_l = red ? 1L : 0L;
                final long map_l = map ? 1L : 0L;
                final long clear_l = clear ? 1L : 0L;
                // The short spans bytes 0 and 1; missiles takes the last free bit of byte 1.
                UnsafeHolder.U.putShort(base_tmp, buffer_address_tmp, (short) (int) (0x83L | (containerId_l << 8) | (missiles_l << 15)));
                // Byte 2 gets shells through clear in bits 0–5; clear alone gives 0x20.
                UnsafeHolder.U.putByte(base_tmp, buffer_address_tmp + 2L, (byte) (int) (shells_l | (players_l << 1) | (smart_l << 2) | (red_l << 3) | (map_l << 4) | (clear_l << 5)));
            }
            // The Unsafe writes did not advance the buffer, so the writer index is set past the 3
            // bytes.
            out.writerIndex(base + BODY_BYTES);
            return payload;
        } catch (final Throwable throwable) {
            // Frees the payload when any write fails, then rethrows.
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(
            final ByteBuf in,
            final PayloadHandlerContext ctx,
            final Object base,
            final long address,
            final int start,
            final int size) {
        if (size != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        // Skipping the marker byte, this word holds every field: id in bits 0–6, missiles in bit
        // 7, shells through clear in 8–13. On a little-endian host, id 3 with missiles and clear
        // is sent as 0x83 0x82 0x20 and read here as 0x2082: raw id 2, bits 7 and 13 set.
        final long containerIdToClearWord = (UnsafeHolder.U.getShort(base, address + 1L) & 0xffffL);
        final long containerId_raw = (containerIdToClearWord) & 0x7fL;
        if (containerId_raw > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        final int containerId = (int) (containerId_raw + 1L);
        final boolean missiles = (((containerIdToClearWord >>> 7)) & 1L) != 0L;
        final boolean shells = (((containerIdToClearWord >>> 8)) & 1L) != 0L;
        final boolean players = (((containerIdToClearWord >>> 9)) & 1L) != 0L;
        final boolean smart = (((containerIdToClearWord >>> 10)) & 1L) != 0L;
        final boolean red = (((containerIdToClearWord >>> 11)) & 1L) != 0L;
        final boolean map = (((containerIdToClearWord >>> 12)) & 1L) != 0L;
        final boolean clear = (((containerIdToClearWord >>> 13)) & 1L) != 0L;
        // Bits 14 and 15 of the word are the two unused bits of byte 2.
        if (((containerIdToClearWord >>> 14)) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Only a non-spectator ServerPlayer with a radar menu resolved by ControlAuthority gets
        // the toggles applied; the player itself is not passed on.
        if (ctx.player() instanceof final ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof final BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof final TileEntityMachineRadarNT receiver) {
            receiver.applyControlToggles(missiles, shells, players, smart, red, map, clear);
        }
    }

}
