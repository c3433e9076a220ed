package com.selnera.util;

import net.minecraft.world.entity.player.Player;

/** Reading and changing a player's experience as one total of points. */
public final class EnchantmentUtil {

	private EnchantmentUtil() {}

	/** Adds experience points, or whole levels when {@code levels} is set. */
	public static void addExperience(Player player, int amount, boolean levels) {
		if (levels) player.experienceLevel = Math.max(0, player.experienceLevel + amount);
		else player.giveExperiencePoints(amount);
	}

	/** The points the player's level and progress stand for. */
	public static int getTotalExperience(Player player) {
		return pointsForLevel(player.experienceLevel) + Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
	}

	/** Sets the player's experience to {@code total} points. */
	public static void setExperience(Player player, int total) {
		player.experienceLevel = 0;
		player.experienceProgress = 0F;
		player.totalExperience = 0;
		player.giveExperiencePoints(total);
	}

	/** The points needed to reach a level from nothing. */
	private static int pointsForLevel(int level) {
		if (level <= 16) return level * level + 6 * level;
		if (level <= 31) return (int) (2.5 * level * level - 40.5 * level + 360);
		return (int) (4.5 * level * level - 162.5 * level + 2220);
	}
}
