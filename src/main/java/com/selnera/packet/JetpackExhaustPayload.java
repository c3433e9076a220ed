/*
 * Carries a player entity id and a mode value. CODEC writes the id as a full int and the mode as a
 * single byte.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record JetpackExhaustPayload(int playerId, int mode) implements GolemPayload {
	public static final GolemCodec<JetpackExhaustPayload> CODEC = GolemCodec.of(
			JetpackExhaustPayload.class,
			Ids.of("hbm", "jetpack_exhaust"),
			(payload, buffer) -> {
				buffer.writeInt(payload.playerId);
				// Only the low 8 bits of mode survive, and readByte returns a signed byte, so a
				// mode of 200 arrives as -56.
				buffer.writeByte(payload.mode);
			},
			buffer -> new JetpackExhaustPayload(buffer.readInt(), buffer.readByte()));

	@Override public Identifier id() { return CODEC.id(); }
}
