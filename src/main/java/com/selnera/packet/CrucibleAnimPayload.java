/*
 * Server-to-player payload holding a single animation mode byte, with EQUIP and CSWING as the two
 * named values.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public record CrucibleAnimPayload(byte mode) implements GolemPayload {

	public static final byte EQUIP = 0;
	public static final byte CSWING = 1;

	public static final GolemCodec<CrucibleAnimPayload> CODEC = GolemCodec.of(
			CrucibleAnimPayload.class, Ids.of("hbm", "crucible_anim"),
			(p, b) -> b.writeByte(p.mode),
			b -> new CrucibleAnimPayload(b.readByte()));

	/**
	 * Wraps the mode in a new payload and sends it to that one player only, without checking it
	 * against the named constants.
	 */
	public static void send(ServerPlayer player, byte mode) {
		GolemNetwork.sendToPlayer(player, CODEC, new CrucibleAnimPayload(mode));
	}

	@Override public Identifier id() { return CODEC.id(); }
}
