package com.selnera.blocks.bomb;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

/** Checks the vanilla {@code tntExplodes} gamerule; always false on the client side. */
public final class TntRule {

	private TntRule() {}

	public static boolean explodes(Level level) {
		// Anything that is not a ServerLevel returns false, so client-side callers always see TNT
		// as disabled.
		return level instanceof ServerLevel sl && sl.getGameRules().get(GameRules.TNT_EXPLODES);
	}
}
