/*
 * Client-bound record carrying the impact state: two floats for fire and dust plus an impact flag,
 * written and read in that order by CODEC.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

public record ImpactSyncPayload(float fire, float dust, boolean impact) implements GolemPayload {
	public static final GolemCodec<ImpactSyncPayload> CODEC = GolemCodec.of(ImpactSyncPayload.class, Ids.of("hbm", "impact_sync"),
		(ImpactSyncPayload payload, FriendlyByteBuf buffer) -> {
			buffer.writeFloat(payload.fire);
			buffer.writeFloat(payload.dust);
			buffer.writeBoolean(payload.impact);
		},
		buffer -> new ImpactSyncPayload(buffer.readFloat(), buffer.readFloat(), buffer.readBoolean()));

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
