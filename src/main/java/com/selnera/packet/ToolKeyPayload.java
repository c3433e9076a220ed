/*
 * Reports a key number and whether that key is pressed or released, encoded as a varint followed
 * by a boolean.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record ToolKeyPayload(int key, boolean pressed)
		implements GolemPayload
{
	public static final GolemCodec<ToolKeyPayload> CODEC = GolemCodec.of(
			ToolKeyPayload.class, Ids.of("hbm", "tool_key"),
			(msg, buf) -> {
				buf.writeVarInt(msg.key);
				buf.writeBoolean(msg.pressed);
			},
			buf -> new ToolKeyPayload(buf.readVarInt(), buf.readBoolean()));

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
