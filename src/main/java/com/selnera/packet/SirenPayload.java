/*
 * Starts or stops a siren track at a block position for nearby clients. `send` builds one payload
 * and sends it to each player in the level whose distance from the block's lower corner, measured
 * by SubLevels.distanceSq, is within `RANGE`.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.world.SubLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public record SirenPayload(BlockPos pos, int track, boolean active)
		implements GolemPayload
{
	public static final GolemCodec<SirenPayload> CODEC = GolemCodec.of(
			SirenPayload.class, Ids.of("hbm", "siren"),
			(msg, buf) -> {
				buf.writeBlockPos(msg.pos);
				buf.writeVarInt(msg.track);
				buf.writeBoolean(msg.active);
			},
			buf -> new SirenPayload(buf.readBlockPos(), buf.readVarInt(), buf.readBoolean()));

	public static final double RANGE = 1500.0;

	public static void send(ServerLevel level, BlockPos pos, int track, boolean active) {
		// Making the position immutable means later changes to a mutable BlockPos passed by the
		// caller cannot alter the payload.
		SirenPayload payload = new SirenPayload(pos.immutable(), track, active);
		// Comparing squared distances avoids a square root. With 1500 squared at 2,250,000, a
		// player exactly 1500 away still receives the payload, since only values strictly greater
		// are skipped.
		double rangeSq = RANGE * RANGE;
		for (ServerPlayer player : level.players()) {
			if (SubLevels.distanceSq(level, Vec3.atLowerCornerOf(pos), player.position()) > rangeSq) continue;
			GolemNetwork.sendToPlayer(player, CODEC, payload);
		}
	}

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
