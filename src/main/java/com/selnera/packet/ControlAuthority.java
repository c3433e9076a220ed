/*
 * Returns the player's current container menu only if its id matches the given one and it still
 * reports valid for that player; otherwise null.
 */
package com.selnera.packet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

public final class ControlAuthority {
	private ControlAuthority() {}

	public static @Nullable AbstractContainerMenu openMenu(ServerPlayer player, int containerId) {
		AbstractContainerMenu menu = player.containerMenu;
		return menu.containerId == containerId && menu.stillValid(player) ? menu : null;
	}
}
