package com.selnera.handler;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

/** The dash of armor that grants dashes: each player's dash key, dashes, stamina and cooldown. */
public final class ArmorDashHandler {

	/** One player's dash state. */
	public static final class State {
		/** The dashes the worn armor grants. */
		public int totalDashCount;
		/** 30 per dash. */
		public int stamina;
		public int dashCooldown;
		public boolean keyPressed;
	}

	private static final Map<Player, State> STATES = new WeakHashMap<>();

	private ArmorDashHandler() {}

	public static synchronized State state(Player player) {
		return STATES.computeIfAbsent(player, p -> new State());
	}

	public static void setKeyPressed(Player player, boolean pressed) {
		state(player).keyPressed = pressed;
	}
}
