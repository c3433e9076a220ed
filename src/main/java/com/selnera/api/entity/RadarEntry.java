package com.selnera.api.entity;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.world.entity.Entity;

/**
 * One contact a radar passes to its screens: what it is, where it is, and whether it makes the
 * radar put out a redstone signal.
 */
public record RadarEntry(String name, RadarTargetType type, int x, int y, int z, int entityId, boolean redstone) {

	/** The contact for a radar-seen entity under the given scan settings. */
	public RadarEntry(RadarProvider provider, Entity entity, RadarScanParams scan) {
		this(provider.getRadarName(), provider.getTargetType(), (int) Math.floor(entity.getX()), (int) Math.floor(entity.getY()),
				(int) Math.floor(entity.getZ()), entity.getId(), provider.suppliesRedstone(scan));
	}

	/** Reads a contact written by {@link #toBytes}. */
	public RadarEntry(ByteBuf in) {
		this(readString(in), RadarTargetType.values()[in.readUnsignedByte()], in.readInt(), in.readInt(), in.readInt(), in.readInt(),
				in.readBoolean());
	}

	public void toBytes(ByteBuf out) {
		byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
		out.writeShort(bytes.length);
		out.writeBytes(bytes);
		out.writeByte(type.ordinal());
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(z);
		out.writeInt(entityId);
		out.writeBoolean(redstone);
	}

	/** Whether both entries would be written the same. */
	public boolean sameWire(RadarEntry other) {
		return equals(other);
	}

	private static String readString(ByteBuf in) {
		byte[] bytes = new byte[in.readUnsignedShort()];
		in.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
