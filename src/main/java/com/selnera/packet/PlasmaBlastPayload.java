/*
 * Carries a position, a color, two angles and a scale. send builds one packet and delivers it to
 * each player in the same server level within 100 blocks. The nine fields travel as three doubles
 * followed by six floats, in declaration order.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public record PlasmaBlastPayload(double x, double y, double z, float r, float g, float b,
		float pitch, float yaw, float scale) implements GolemPayload {

	public static final GolemCodec<PlasmaBlastPayload> CODEC = GolemCodec.of(
			PlasmaBlastPayload.class, Ids.of("hbm", "plasma_blast"),
			(pkt, buf) -> {
				buf.writeDouble(pkt.x);
				buf.writeDouble(pkt.y);
				buf.writeDouble(pkt.z);
				buf.writeFloat(pkt.r);
				buf.writeFloat(pkt.g);
				buf.writeFloat(pkt.b);
				buf.writeFloat(pkt.pitch);
				buf.writeFloat(pkt.yaw);
				buf.writeFloat(pkt.scale);
			},
			buf -> new PlasmaBlastPayload(buf.readDouble(), buf.readDouble(), buf.readDouble(),
					buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
					buf.readFloat(), buf.readFloat()));

	public static void send(Level level, double x, double y, double z, float r, float g, float b,
			float pitch, float yaw, float scale) {
		// A client-side Level sends nothing.
		if (!(level instanceof ServerLevel sl)) return;
		PlasmaBlastPayload pkt = new PlasmaBlastPayload(x, y, z, r, g, b, pitch, yaw, scale);
		// Comparing squared distances avoids a square root per player. A player exactly 100 blocks
		// away is included, and one at 100.1 is not.
		double limitSq = 100D * 100D;
		for (ServerPlayer p : sl.players()) {
			if (p.distanceToSqr(x, y, z) <= limitSq) GolemNetwork.sendToPlayer(p, CODEC, pkt);
		}
	}

	@Override public Identifier id() { return CODEC.id(); }
}
