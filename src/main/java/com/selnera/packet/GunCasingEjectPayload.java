/*
 * Holds the data for an ejected gun casing: its position, motion, rotation and spin, casing name,
 * smoke settings, node lifetime and a legacy flag. The record only moves these values; the codec
 * writes each field in a fixed order and the decoder reads them back with the same types in the
 * same order.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record GunCasingEjectPayload(double x, double y, double z, double mX, double mY, double mZ,
                                    float yaw, float pitch, float mPitch, float mYaw,
                                    String casing, boolean smoking, int smokeLife, double smokeLift,
                                    int nodeLife, boolean legacy) implements GolemPayload {

	public static final GolemCodec<GunCasingEjectPayload> CODEC = GolemCodec.of(
			GunCasingEjectPayload.class, Ids.of("hbm", "gun_casing_eject"),
			(v, b) -> {
				// Position and motion go as full 8-byte doubles, so no precision is lost, unlike
				// the eighth-block packing used for gun sounds.
				b.writeDouble(v.x); b.writeDouble(v.y); b.writeDouble(v.z);
				b.writeDouble(v.mX); b.writeDouble(v.mY); b.writeDouble(v.mZ);
				b.writeFloat(v.yaw); b.writeFloat(v.pitch); b.writeFloat(v.mPitch); b.writeFloat(v.mYaw);
				// smokeLife and nodeLife are fixed 4-byte ints, not VarInts, so the decoder must
				// use readInt for them.
				b.writeUtf(v.casing); b.writeBoolean(v.smoking); b.writeInt(v.smokeLife); b.writeDouble(v.smokeLift);
				b.writeInt(v.nodeLife); b.writeBoolean(v.legacy);
			},
			b -> new GunCasingEjectPayload(
					b.readDouble(), b.readDouble(), b.readDouble(),
					b.readDouble(), b.readDouble(), b.readDouble(),
					b.readFloat(), b.readFloat(), b.readFloat(), b.readFloat(),
					b.readUtf(256), b.readBoolean(), b.readInt(), b.readDouble(), b.readInt(), b.readBoolean()));

	@Override public Identifier id() { return CODEC.id(); }
}
