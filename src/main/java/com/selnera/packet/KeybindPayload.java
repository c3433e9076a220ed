/*
 * Carries a keybind index with a boolean state. The index is written as a VarInt, so small
 * non-negative numbers take one byte while any negative one takes five.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record KeybindPayload(int keybind, boolean state) implements GolemPayload {
	public static final GolemCodec<KeybindPayload> CODEC = GolemCodec.of(
			KeybindPayload.class,
			Ids.of("hbm", "keybind"),
			(payload, buffer) -> {
				buffer.writeVarInt(payload.keybind);
				buffer.writeBoolean(payload.state);
			},
			buffer -> new KeybindPayload(buffer.readVarInt(), buffer.readBoolean()));

	@Override public Identifier id() { return CODEC.id(); }
}
