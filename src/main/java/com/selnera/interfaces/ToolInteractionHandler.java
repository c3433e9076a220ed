package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Tool use on this block. */
public interface ToolInteractionHandler {

	/** @param side the face the tool hit, or null
	 * @param hitPos the world hit position
	 * @return whether the tool use was handled */
	boolean onToolUse(Level level, @Nullable Player player, BlockPos pos, @Nullable Direction side, Vec3 hitPos, ToolType type);

	/** The variant that also gets the block that was actually clicked.
	 * The default ignores the clicked position. */
	default boolean onToolUse(Level level, @Nullable Player player, BlockPos ownerPos, BlockPos clickedPos,
							  @Nullable Direction side, Vec3 hitPos, ToolType type) {
		// Delegates with the owner position, so the clicked position is dropped unless an
		// implementation overrides this.
		return onToolUse(level, player, ownerPos, side, hitPos, type);
	}
}
