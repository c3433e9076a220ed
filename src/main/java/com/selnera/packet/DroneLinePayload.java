/*
 * Builds a line segment from a start point, an offset vector and a colour, and sends it to nearby
 * players. The BlockPos overload turns two block positions into a centred start and a scaled
 * offset. The core send then filters players by distance.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public record DroneLinePayload(double x, double y, double z,
		double dx, double dy, double dz, int color) implements GolemPayload {

	public static final GolemCodec<DroneLinePayload> CODEC = GolemCodec.of(
			DroneLinePayload.class, Ids.of("hbm", "drone_line"),
			(p, b) -> {
				b.writeDouble(p.x); b.writeDouble(p.y); b.writeDouble(p.z);
				// Offsets travel as floats, so they arrive with less precision than the double
				// start point.
				b.writeFloat((float) p.dx); b.writeFloat((float) p.dy); b.writeFloat((float) p.dz);
				b.writeInt(p.color);
			},
			b -> new DroneLinePayload(b.readDouble(), b.readDouble(), b.readDouble(),
					b.readFloat(), b.readFloat(), b.readFloat(), b.readInt()));

	public static final double RANGE = 150.0;

	/** Sends a line from x,y,z along the offset dx,dy,dz to all players within RANGE. */
	public static void send(ServerLevel level, double x, double y, double z,
			double dx, double dy, double dz, int color) {
		DroneLinePayload payload = new DroneLinePayload(x, y, z, dx, dy, dz, color);
		// Comparing squared distances avoids a square root: 150 squared is 22500.
		double rangeSq = RANGE * RANGE;
		for (ServerPlayer player : level.players()) {
			if (player.distanceToSqr(x, y, z) <= rangeSq)
				GolemNetwork.sendToPlayer(player, CODEC, payload);
		}
	}

	/** Broadcast a line from 'from' towards 'to' with the given length fraction. */
	public static void send(ServerLevel level, BlockPos from, BlockPos to,
			double lengthFraction, int color) {
		// The line starts at the block centre. From (0,0,0) to (10,0,0) with fraction 0.5, it
		// gives start 0.5,0.5,0.5 and offset 5,0,0, so it stops halfway.
		send(level, from.getX() + 0.5, from.getY() + 0.5, from.getZ() + 0.5,
				(to.getX() - from.getX()) * lengthFraction,
				(to.getY() - from.getY()) * lengthFraction,
				(to.getZ() - from.getZ()) * lengthFraction, color);
	}

	@Override public Identifier id() { return CODEC.id(); }
}
