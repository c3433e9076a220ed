package com.selnera.packet;

import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * What a payload handler is told about where its payload came from: the sending player on the
 * server, the local player on the client.
 */
@FunctionalInterface
public interface PayloadHandlerContext {

	@Nullable Player player();

	/** The player, or null where none is known, as for a payload taken on the network thread. */
	default @Nullable Player playerOrNull() {
		return player();
	}
}
