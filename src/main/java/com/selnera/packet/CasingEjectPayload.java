/*
 * Network payload describing an ejected casing: position, motion, four float angles, a casing
 * name, smoke settings and a node lifetime. The codec writes all fifteen components in declaration
 * order. The reader passes its reads straight to the constructor, so both lambdas must change
 * together.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record CasingEjectPayload(double x, double y, double z,
		double mX, double mY, double mZ,
		float yaw, float pitch, float mPitch, float mYaw,
		String casing, boolean smoking, int smokeLife, double smokeLift,
		int nodeLife) implements GolemPayload {
	public static final GolemCodec<CasingEjectPayload> CODEC = GolemCodec.of(
			CasingEjectPayload.class, Ids.of("hbm", "casing_eject"),
			(p, b) -> {
				b.writeDouble(p.x); b.writeDouble(p.y); b.writeDouble(p.z);
				b.writeDouble(p.mX); b.writeDouble(p.mY); b.writeDouble(p.mZ);
				b.writeFloat(p.yaw); b.writeFloat(p.pitch);
				b.writeFloat(p.mPitch); b.writeFloat(p.mYaw);
				b.writeUtf(p.casing); b.writeBoolean(p.smoking);
				b.writeInt(p.smokeLife); b.writeDouble(p.smokeLift);
				b.writeInt(p.nodeLife);
			},
			b -> new CasingEjectPayload(b.readDouble(), b.readDouble(), b.readDouble(),
					b.readDouble(), b.readDouble(), b.readDouble(),
					b.readFloat(), b.readFloat(), b.readFloat(), b.readFloat(),
					b.readUtf(256), b.readBoolean(), b.readInt(), b.readDouble(),
					b.readInt()));

	@Override public Identifier id() { return CODEC.id(); }
}
