/*
 * Sends large encoded payloads in fragments and puts them back together on receipt. A body over
 * LIMIT bytes is copied out, deflated when that makes it smaller, tagged with a per-direction
 * message id and sent as numbered fragments, to the server for a paste or to one player for a
 * copy. On receipt, each fragment is checked, stored in a per-player map keyed by message id, and
 * counted until every byte has arrived. The body is then rebuilt, inflated if needed, and passed
 * to PacketFamilyBulkPaste or PacketFamilyBulkCopy.
 */
package com.selnera.packet;

import com.selnera.packet.layout.BulkDownloadLayout;
import com.selnera.packet.layout.BulkUploadLayout;
import com.selnera.packet.layout.PacketFamilyBulkCopy;
import com.selnera.packet.layout.PacketFamilyBulkPaste;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.CompositeByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;
import java.util.zip.Deflater;
import java.util.zip.InflaterInputStream;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public final class BulkTransfers {
	/**
	 * Serves both as the size above which a body is split and as the fragment size: 16 * 1024 =
	 * 16384 bytes.
	 */
	private static final int LIMIT = 16 * 1024;
	/**
	 * Separate counters per direction, pre-incremented, so the first id sent each way is 1.
	 */
	private static long nextUpload, nextDownload;

	private BulkTransfers() {}

	public static void sendPaste(EncodedPayload payload) {
		write(payload, true, PacketWire::sendToServer);
	}

	public static void sendCopy(EncodedPayload payload, ServerPlayer player) {
		write(payload, false, part -> PacketWire.sendTo(part, player));
	}

	/**
	 * A body of at most LIMIT bytes goes out as the original payload; only larger bodies are
	 * fragmented.
	 */
	static void write(EncodedPayload payload, boolean upload, Consumer<EncodedPayload> send) {
		ByteBuf frame = payload.buffer();
		int start = payload.bodyReaderIndex();
		if (frame.writerIndex() - start <= LIMIT) {
			send.accept(payload);
			return;
		}

		// The body spans from the body reader index to the writer index; the payload is released
		// in finally, so it is freed even if the copy throws.
		byte[] body = new byte[frame.writerIndex() - start];
		try {
			frame.getBytes(start, body);
		} finally {
			payload.release();
		}
		// The output array is exactly body-sized, so compression is kept only when it saves at
		// least one byte.
		byte[] packed = new byte[body.length];
		int packedLength = deflate(body, packed);
		boolean compressed = packedLength >= 0;
		byte[] data = compressed ? packed : body;
		int total = compressed ? packedLength : body.length;
		long message = upload ? ++nextUpload : ++nextDownload;
		int offset = 0;
		// Sends ceil(total / LIMIT) fragments; for total 40000, indexes 0, 1 and 2 start at
		// offsets 0, 16384 and 32768, and the last carries 7232 bytes.
		for (int index = 0; offset < total; index++, offset += LIMIT) {
			send.accept(upload
				? BulkUploadLayout.encode(message, total, body.length, index, compressed, data, offset)
				: BulkDownloadLayout.encode(message, total, body.length, index, compressed, data, offset));
		}
	}

	/**
	 * Returns the compressed length, or -1 when the output fills the array before the stream
	 * finishes or the result is not shorter than the input; end() frees the native deflater state.
	 */
	private static int deflate(byte[] body, byte[] packed) {
		Deflater compressor = new Deflater(Deflater.BEST_SPEED);
		try {
			compressor.setInput(body);
			compressor.finish();
			for (int length = 0;;) {
				if (compressor.finished()) return length < body.length ? length : -1;
				if (length == packed.length) return -1;
				length += compressor.deflate(packed, length, packed.length - length);
			}
		} finally {
			compressor.end();
		}
	}

	public static void upload(
		PayloadHandlerContext context,
		long message,
		int total,
		int rawLength,
		int index,
		boolean compressed,
		byte[] data
	) {
		// The shape check runs before the permission test, so a malformed fragment throws even for
		// a player without permission.
		check(total, rawLength, index, data);
		// Fragments from anyone who is not a server player at gamemaster permission level are
		// dropped without being stored.
		if (!(context.player() instanceof ServerPlayer player) || !Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(player.createCommandSourceStack())) {
			return;
		}
		ByteBuf body = receive(player, message, total, rawLength, index, compressed, data);
		if (body == null) return;
		try {
			// Reached only once the whole body is rebuilt; bodies under 10 bytes are rejected.
			if (rawLength < 10 || rawLength > Integer.MAX_VALUE) throw new DecoderException("Invalid bulk paste length");
			PacketFamilyBulkPaste.receive(body, context);
		} finally {
			body.release();
		}
	}

	public static void download(
		PayloadHandlerContext context,
		long message,
		int total,
		int rawLength,
		int index,
		boolean compressed,
		byte[] data
	) {
		check(total, rawLength, index, data);
		// Unlike uploads, there is no permission check here; any non-null player is accepted.
		Player player = context.playerOrNull();
		if (player == null) return;
		ByteBuf body = receive(player, message, total, rawLength, index, compressed, data);
		if (body == null) return;
		try {
			if (rawLength < 10 || rawLength > Integer.MAX_VALUE) throw new DecoderException("Invalid bulk copy length");
			PacketFamilyBulkCopy.receive(body, context);
		} finally {
			body.release();
		}
	}

	private static void check(int total, int rawLength, int index, byte[] data) {
		// With total 40000, index 2 must carry min(16384, 40000 - 32768) = 7232 bytes, and index 3
		// is rejected because 3 * 16384 = 49152 ≥ 40000.
		if (total <= 0 || rawLength <= 0 || index < 0 || (long) index * LIMIT >= total
			|| data.length != Math.min(LIMIT, total - index * LIMIT)) {
			throw new DecoderException("Malformed bulk fragment");
		}
	}

	private static @Nullable ByteBuf receive(Player player, long message, int total, int rawLength, int index, boolean compressed, byte[] data) {
		// The per-player map is created on first use and reset to null once no messages are
		// pending.
		Long2ObjectOpenHashMap<Pending> messages = player.hbm$bulkFragments();
		if (messages == null) player.hbm$setBulkFragments(messages = new Long2ObjectOpenHashMap<>());
		// The first fragment of a message fixes total, rawLength and compressed; every later
		// fragment must repeat them.
		Pending pending = messages.computeIfAbsent(message, key -> new Pending(total, rawLength, compressed));
		if (pending.total != total || pending.rawLength != rawLength || pending.compressed != compressed) {
			throw new DecoderException("Inconsistent bulk fragments");
		}
		// A repeated index keeps the first copy and is not counted again, and since check fixes
		// each index's length, received reaches total only when every index is present.
		if (pending.parts.putIfAbsent(index, data) == null) pending.received += data.length;
		if (pending.received != pending.total) return null;
		messages.remove(message);
		if (messages.isEmpty()) player.hbm$setBulkFragments(null);
		return assemble(pending);
	}

	private static ByteBuf assemble(Pending pending) {
		byte[] body = new byte[pending.rawLength];
		int count = (int) ((pending.total + LIMIT - 1L) / LIMIT);
		if (!pending.compressed) {
			if (pending.total != pending.rawLength) throw new DecoderException("Invalid bulk data length");
			for (int i = 0; i < count; i++) {
				byte[] part = pending.parts.get(i);
				System.arraycopy(part, 0, body, i * LIMIT, part.length);
			}
			return Unpooled.wrappedBuffer(body);
		}
		// The fragments are joined in index order without copying; passing true to
		// ByteBufInputStream releases the composite when the stream closes.
		CompositeByteBuf wire = Unpooled.compositeBuffer(Integer.MAX_VALUE);
		for (int i = 0; i < count; i++) wire.addComponent(true, Unpooled.wrappedBuffer(pending.parts.get(i)));
		try (InflaterInputStream input = new InflaterInputStream(new ByteBufInputStream(wire, true))) {
			// Inflation must give exactly rawLength bytes; short output or any extra byte fails.
			if (input.readNBytes(body, 0, body.length) != body.length) throw new DecoderException("Truncated bulk data");
			if (input.read() != -1) throw new DecoderException("Bulk data exceeded its declared length");
		} catch (IOException failure) {
			throw new UncheckedIOException(failure);
		}
		return Unpooled.wrappedBuffer(body);
	}

	/**
	 * Reassembly state for one message: fragments keyed by index, with received summing the bytes
	 * of distinct fragments.
	 */
	public static final class Pending {
		final int total;
		final int rawLength;
		final boolean compressed;
		final Int2ObjectOpenHashMap<byte[]> parts = new Int2ObjectOpenHashMap<>();
		int received;

		Pending(int total, int rawLength, boolean compressed) {
			this.total = total;
			this.rawLength = rawLength;
			this.compressed = compressed;
		}
	}
}
