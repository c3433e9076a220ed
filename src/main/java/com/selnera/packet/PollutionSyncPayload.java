/*
 * Carries four pollution values (soot, poison, heavy metal, fallout) as a fixed 16-byte payload of
 * floats. The codec writes and reads them in the same order, which both sides must keep.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record PollutionSyncPayload(float soot, float poison, float heavyMetal, float fallout)
		implements GolemPayload
{
	public static final GolemCodec<PollutionSyncPayload> CODEC = GolemCodec.of(
			PollutionSyncPayload.class, Ids.of("hbm", "pollution_sync"),
			(msg, buf) -> {
				buf.writeFloat(msg.soot);
				buf.writeFloat(msg.poison);
				buf.writeFloat(msg.heavyMetal);
				buf.writeFloat(msg.fallout);
			},
			buf -> new PollutionSyncPayload(
					buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
