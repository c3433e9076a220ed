package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A single method, so a lambda can serve as a handler; the source entity may be null.
 */
@FunctionalInterface
public interface TriggerHandler {
	/** @param pos the position the trigger landed on
	 * @return what happened */
	TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity source);
}
