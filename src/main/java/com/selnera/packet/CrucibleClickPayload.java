/*
 * Carries one boolean from client to server and passes it, with the sending player, to
 * ItemCrucible.setSpecialClick.
 */
package com.selnera.packet;

import com.selnera.items.weapon.ItemCrucible;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client -> server: records the crucible right-click state (press / release).
 */
public record CrucibleClickPayload(boolean clicked) implements GolemPayload {

	/**
	 * Encoded as a single boolean, so there is no field order to keep in step between writer and
	 * reader.
	 */
	public static final GolemCodec<CrucibleClickPayload> CODEC = GolemCodec.of(
			CrucibleClickPayload.class, Ids.of("hbm", "crucible_click"),
			(p, b) -> b.writeBoolean(p.clicked),
			b -> new CrucibleClickPayload(b.readBoolean()));

	/** Server-side handler. */
	public static void handleServer(CrucibleClickPayload payload, ServerPlayer player) {
		ItemCrucible.setSpecialClick(player, payload.clicked);
	}

	@Override public Identifier id() { return CODEC.id(); }
}
