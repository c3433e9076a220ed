/*
 * Mirrors one player's jetpack state, keyed by playerId. CODEC writes the nine fields in
 * declaration order, and the reader passes its reads to the constructor in that same order, so
 * adding or moving a field means changing both lambdas together.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record JetpackSyncPayload(
	int playerId, boolean opening, boolean hover, float thrust, int jetpackFlyTime,
	boolean useCompactHUD, int failureTicks, boolean backpackEnabled, boolean hudEnabled
) implements GolemPayload {
	public static final GolemCodec<JetpackSyncPayload> CODEC = GolemCodec.of(
			JetpackSyncPayload.class,
			Ids.of("hbm", "jetpack_sync"),
			(payload, buffer) -> {
				buffer.writeInt(payload.playerId);
				buffer.writeBoolean(payload.opening);
				buffer.writeBoolean(payload.hover);
				buffer.writeFloat(payload.thrust);
				buffer.writeInt(payload.jetpackFlyTime);
				buffer.writeBoolean(payload.useCompactHUD);
				buffer.writeInt(payload.failureTicks);
				buffer.writeBoolean(payload.backpackEnabled);
				buffer.writeBoolean(payload.hudEnabled);
			},
			buffer -> new JetpackSyncPayload(
					buffer.readInt(), buffer.readBoolean(), buffer.readBoolean(), buffer.readFloat(),
					buffer.readInt(), buffer.readBoolean(), buffer.readInt(), buffer.readBoolean(),
					buffer.readBoolean()));

	@Override public Identifier id() { return CODEC.id(); }
}
