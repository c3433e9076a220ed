/*
 * Network payload wrapping one byte array of entity property data, which the codec writes and
 * reads as a single array without inspecting its contents.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record EntityPropsSyncPayload(byte[] data) implements GolemPayload {
	public static final GolemCodec<EntityPropsSyncPayload> CODEC = GolemCodec.of(
			EntityPropsSyncPayload.class, Ids.of("hbm", "props_sync"),
			(p, b) -> b.writeByteArray(p.data),
			b -> new EntityPropsSyncPayload(b.readByteArray()));

	@Override public Identifier id() { return CODEC.id(); }
}
