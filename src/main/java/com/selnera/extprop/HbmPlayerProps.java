package com.selnera.extprop;

import com.selnera.capability.HbmLivingProps;
import com.selnera.entity.EntityHbmProps;

import dev.golem.core.platform.Lifecycle;

import net.minecraft.world.entity.player.Player;

/** The saved state of a player (shield, reputation, toggles) within its living props. */
public final class HbmPlayerProps {
	private HbmPlayerProps() {
	}

	private static boolean installed;

	/** Carries the player part of the props over to the new player on respawn; later calls do nothing. */
	public static synchronized void init() {
		if (installed) return;
		installed = true;
		Lifecycle.onPlayerCopy((oldPlayer, newPlayer, alive) -> getData(newPlayer).copyPlayerPropsFrom(getData(oldPlayer)));
	}

	public static EntityHbmProps getData(Player player) {
		return HbmLivingProps.getData(player);
	}

	public static int getReputation(Player player) {
		return getData(player).reputation;
	}
}
