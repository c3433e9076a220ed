package com.selnera.extprop;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

/**
 * What a player is doing and has switched on: held keys, flight intent, the toggles for HUD,
 * jetpack and magnet, and the shield as mirrored to the client.
 */
public class PlayerState {

	private static final Map<Player, PlayerState> BY_PLAYER = Collections.synchronizedMap(new WeakHashMap<>());

	private final Set<Enum<?>> held = new HashSet<>();
	/** Ordinal of the player's flight mode. */
	public int flightIntent;
	/** Whether the player's fall damage is capped (euphemium armor). */
	public boolean fallCapped;
	public boolean crateOpenHeld = true;
	public boolean enableHUD = true;
	public boolean enableBackpack = true;
	public boolean enableMagnet = true;
	public float shield;
	public float maxShield;
	public int reputation;

	public static PlayerState getOrCreate(Player player) {
		return BY_PLAYER.computeIfAbsent(player, p -> new PlayerState());
	}

	/** Takes the values the server mirrors to the client. */
	public static void acceptMirror(Player player, float shield, float maxShield, int reputation, boolean enableBackpack,
			boolean enableHUD, boolean enableMagnet) {
		PlayerState state = getOrCreate(player);
		state.shield = shield;
		state.maxShield = maxShield;
		state.reputation = reputation;
		state.enableBackpack = enableBackpack;
		state.enableHUD = enableHUD;
		state.enableMagnet = enableMagnet;
	}

	public boolean held(Enum<?> key) {
		return held.contains(key);
	}

	public void setHeld(Enum<?> key, boolean down) {
		if (down) held.add(key);
		else held.remove(key);
	}

	/** Whether the jetpack thrusts: switched on and jump held. */
	public boolean jetpackActive() {
		return enableBackpack && held(com.selnera.handler.KeybindType.JUMP);
	}

	public float shieldCapacity(Player player) {
		return maxShield;
	}
}
