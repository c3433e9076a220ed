/*
 * Network payload reporting one key code as a var-int together with whether it was pressed or
 * released, decoded in the same order it is written.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record CraneKeyPayload(int key, boolean pressed)
		implements GolemPayload {
	public static final GolemCodec<CraneKeyPayload> CODEC = GolemCodec.of(
			CraneKeyPayload.class, Ids.of("hbm", "crane_key"),
			(p, b) -> { b.writeVarInt(p.key); b.writeBoolean(p.pressed); },
			b -> new CraneKeyPayload(b.readVarInt(), b.readBoolean()));

	@Override public Identifier id() { return CODEC.id(); }
}
