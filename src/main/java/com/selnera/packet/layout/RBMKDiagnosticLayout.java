/*
 * Carries a block position plus a compound tag of RBMK diagnostics in one variable-length body.
 * encode packs a 3-bit variant and the 64-bit packed position into a 9-byte header, moves the
 * writer index past it, and lets the standard compound-tag codec write the rest. receiveFields
 * rebuilds the position, sets the reader at the tag, decodes it, insists nothing follows, and
 * passes both to RBMKDiagnostics.received.
 */
package com.selnera.packet.layout;

import com.selnera.blockentity.machine.rbmk.RBMKDiagnostics;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;

public final class RBMKDiagnosticLayout {
	public static final int VARIANT = 3;
	public static final int VARIANT_BITS = 3;
	/**
	 * Nine header bytes plus at least one byte of encoded tag.
	 */
	public static final int MIN_BODY_BYTES = 10;
	public static final int MAX_BODY_BYTES = 1048576;

	private RBMKDiagnosticLayout() {
	}

	public static EncodedPayload encode(BlockPos pos, CompoundTag diagnostics) {
		var payload = EncodedPayload.allocate(PacketFamilySyncValues.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false, false);
		try {
			var buffer = payload.buffer();
			var base = buffer.writerIndex();
			Object object;
			long address;
			if (buffer.hasArray()) {
				object = buffer.array();
				address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + base;
			} else {
				object = null;
				address = buffer.memoryAddress() + base;
			}
			var codec = buffer;
			var positionBits = (pos.asLong());
			// The low 61 position bits sit above the 3 variant bits; the following byte takes the
			// top 3, leaving its upper 5 bits as zero padding.
			UnsafeHolder.U.putLong(object, address, (VARIANT) | (positionBits << VARIANT_BITS));
			UnsafeHolder.U.putByte(object, address + Long.BYTES, (byte) (positionBits >>> (64 - VARIANT_BITS)));
			// the tag follows the 9-byte fixed header
			buffer.writerIndex(base + MIN_BODY_BYTES - Byte.BYTES);
			// The codec advances the buffer's writer index itself, so the body's final length
			// comes from the tag's encoded size.
			ByteBufCodecs.COMPOUND_TAG.encode(codec, diagnostics);
			return payload;
		} catch (Throwable throwable) {
			payload.release();
			throw throwable;
		}
	}

	static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object object, long address, int base, int length) {
		// Only a lower bound applies here because the tag varies in size; the exact end is checked
		// after decoding.
		if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
		var codec = buffer;
		var left = UnsafeHolder.U.getLong(object, address);
		var tail = (UnsafeHolder.U.getByte(object, address + Long.BYTES) & 0xffL);
		// Example: if the byte after the word is 0b101, position bits 61 to 63 become 1, 0, 1 and
		// the padding check below passes.
		var position = BlockPos.of((left >>> VARIANT_BITS) | (tail << (64 - VARIANT_BITS)));
		var size = (tail >>> VARIANT_BITS);
		if (size != 0L) throw new DecoderException("Nonzero packet padding");
		// Reading starts right after the 9-byte header, mirroring where the encoder began the tag.
		buffer.readerIndex(base + MIN_BODY_BYTES - Byte.BYTES);
		var diagnostics = ByteBufCodecs.COMPOUND_TAG.decode(codec);
		// Rejects bytes left over after the tag, so the tag must fill the body exactly.
		if (buffer.readerIndex() != base + length) {
			throw new DecoderException("Unexpected packet tail");
		}
		RBMKDiagnostics.received(position, diagnostics);
	}
}
