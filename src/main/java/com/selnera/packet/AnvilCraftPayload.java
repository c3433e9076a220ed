/*
 * Network payload carrying a recipe id string and an integer mode for an anvil craft request. It
 * is encoded as a UTF string followed by a var-int.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record AnvilCraftPayload(String recipeId, int mode)
		implements GolemPayload {
	public static final GolemCodec<AnvilCraftPayload> CODEC = GolemCodec.of(
			AnvilCraftPayload.class, Ids.of("hbm", "anvil_craft"),
			(p, b) -> { b.writeUtf(p.recipeId); b.writeVarInt(p.mode); },
			b -> new AnvilCraftPayload(b.readUtf(256), b.readVarInt()));

	@Override public Identifier id() { return CODEC.id(); }
}
