package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A block entity whose settings the settings tool can copy and paste.
 */
public interface SettingsHandler {

	CompoundTag copySettings(Level level, BlockPos pos);

	/** Applies copied settings; {@code option} picks one of {@link #getSettingsOptions}. */
	void pasteSettings(CompoundTag settings, int option, Level level, Player player, BlockPos pos);

	/** The choices a paste offers; none by default. */
	default String[] getSettingsOptions(Level level, BlockPos pos) {
		return new String[0];
	}
}
