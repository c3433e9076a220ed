/*
 * Pairs an animation number with an item id string. The decoder caps the id at 256 characters, so
 * a longer id written by the encoder makes reading fail.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record ToolAnimationPayload(int animation, String itemId)
		implements GolemPayload
{
	public static final GolemCodec<ToolAnimationPayload> CODEC = GolemCodec.of(
			ToolAnimationPayload.class, Ids.of("hbm", "tool_animation"),
			(msg, buf) -> {
				buf.writeVarInt(msg.animation);
				buf.writeUtf(msg.itemId);
			},
			buf -> new ToolAnimationPayload(buf.readVarInt(), buf.readUtf(256)));

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
