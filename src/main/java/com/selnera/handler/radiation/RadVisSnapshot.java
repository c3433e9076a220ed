package com.selnera.handler.radiation;

import io.netty.buffer.ByteBuf;

import java.util.BitSet;

import net.minecraft.server.level.ServerLevel;

/**
 * The chunk radiation around a watching player: the highest density of each chunk of the square
 * of {@code radius} chunks around chunk ({@code centerX}, {@code centerZ}), row by row; a chunk
 * without radiation holds 0.
 */
public record RadVisSnapshot(int centerX, int centerZ, int radius, float[] densities) {

	/** Takes the radiation of the level around the chunk. */
	public static RadVisSnapshot capture(ServerLevel level, int centerX, int centerZ, int radius) {
		int side = radius * 2 + 1;
		float[] densities = new float[side * side];
		RadiationSystemNT.forEachChunkMax(level, (cx, cz, max) -> {
			int x = cx - centerX + radius, z = cz - centerZ + radius;
			if (x >= 0 && x < side && z >= 0 && z < side) densities[z * side + x] = (float) max;
		});
		return new RadVisSnapshot(centerX, centerZ, radius, densities);
	}

	/** The chunks that hold radiation: the ones {@link #write} carries. */
	public BitSet layout() {
		BitSet layout = new BitSet(densities.length);
		for (int i = 0; i < densities.length; i++) if (densities[i] > 0F) layout.set(i);
		return layout;
	}

	/** Writes the square and the densities of the chunks in {@code layout}. */
	public void write(ByteBuf buf, BitSet layout) {
		buf.writeInt(centerX);
		buf.writeInt(centerZ);
		buf.writeByte(radius);
		long[] words = layout.toLongArray();
		buf.writeShort(words.length);
		for (long word : words) buf.writeLong(word);
		for (int i = layout.nextSetBit(0); i >= 0 && i < densities.length; i = layout.nextSetBit(i + 1)) buf.writeFloat(densities[i]);
	}

	public static RadVisSnapshot read(ByteBuf buf) {
		int centerX = buf.readInt();
		int centerZ = buf.readInt();
		int radius = buf.readUnsignedByte();
		long[] words = new long[buf.readUnsignedShort()];
		for (int i = 0; i < words.length; i++) words[i] = buf.readLong();
		BitSet layout = BitSet.valueOf(words);
		int side = radius * 2 + 1;
		float[] densities = new float[side * side];
		for (int i = layout.nextSetBit(0); i >= 0 && i < densities.length; i = layout.nextSetBit(i + 1)) densities[i] = buf.readFloat();
		return new RadVisSnapshot(centerX, centerZ, radius, densities);
	}
}
