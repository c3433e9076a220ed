package com.selnera.platform;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A player moved from one level to another; both levels are loaded. */
@FunctionalInterface
public interface PlayerLevelChange {
	void accept(ServerPlayer player, ServerLevel from, ServerLevel to);
}
