package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A block entity whose settings can be copied and pasted onto another.
 */
public interface ICopiable {

	CompoundTag getSettings(Level level, BlockPos pos);

	void pasteSettings(CompoundTag nbt, int index, Level level, Player player, BlockPos pos);
}
