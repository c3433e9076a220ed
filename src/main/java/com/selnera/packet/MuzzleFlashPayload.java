/*
 * Carries a single entity id written as a VarInt, so ids below 128 take one byte and larger ones
 * take up to five.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record MuzzleFlashPayload(int entityId) implements GolemPayload {
	public static final GolemCodec<MuzzleFlashPayload> CODEC = GolemCodec.of(
			MuzzleFlashPayload.class,
			Ids.of("hbm", "muzzle_flash"),
			(payload, buffer) -> buffer.writeVarInt(payload.entityId),
			buffer -> new MuzzleFlashPayload(buffer.readVarInt()));

	@Override public Identifier id() { return CODEC.id(); }
}
