/*
 * Sends a whole map of manual pages, keyed by identifier, as one datapack sync payload. With no
 * variant bits, the body is entirely the output of QMAWSyncCodecs.PAGES, written through a
 * registry-aware wrapper around the payload buffer. receiveFields decodes it the same way and then
 * publishes it through SyncPacketHandlers.
 */
package com.selnera.packet.layout;

import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketBuffers;
import com.selnera.packet.sync.SyncPacketHandlers;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.qmaw.QMAWSyncCodecs;
import com.selnera.qmaw.QuickManualAndWiki;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

public final class QMAWSyncLayout {
	public static final int VARIANT = 0;
	public static final int VARIANT_BITS = 0;
	public static final int MIN_BODY_BYTES = 1;
	public static final int MAX_BODY_BYTES = 67108864;

	private QMAWSyncLayout() {
	}

	public static EncodedPayload encode(Map<Identifier, QuickManualAndWiki> pages) {
		// The encoded size of the map is not known until the codec runs, so only the minimum and
		// the ceiling are given here.
		EncodedPayload payload = EncodedPayload.allocateManaged(PacketFamilyDatapackQmaw.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, true);
		try {
			ByteBuf buf = payload.buffer();
			buf.writerIndex();
			RegistryFriendlyByteBuf codec = PacketBuffers.registry(buf, true);
			QMAWSyncCodecs.PAGES.encode(codec, pages);
			return payload;
		} catch (Throwable cause) {
			payload.release();
			throw cause;
		}
	}

	static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long address, int index, int length) {
		if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
		RegistryFriendlyByteBuf codec = PacketBuffers.registry(buf, context);
		Map<Identifier, QuickManualAndWiki> pages = QMAWSyncCodecs.PAGES.decode(codec);
		// The codec must consume exactly the body, so stopping short or reading past it both fail
		// here.
		if (buf.readerIndex() != index + length) throw new DecoderException("Unexpected packet tail");
		SyncPacketHandlers.publishQmaw(pages);
	}
}
