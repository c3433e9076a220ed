package com.selnera.interfaces;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A block that can be set off by detonators and triggers.
 */
public interface IBomb {

	/** Sets the bomb off. */
	BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator);

	/** Sets the bomb off for a detonator known by id; the id is ignored unless a bomb needs it. */
	default BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator, @Nullable UUID detonatorId) {
		return explode(level, pos, detonator);
	}

	/** The outcome of a detonation. */
	enum BombReturnCode {
		UNDEFINED(false, ""), DETONATED(true, "bomb.detonated"), TRIGGERED(true, "bomb.triggered"),
		LAUNCHED(true, "bomb.launched"), ERROR_MISSING_COMPONENT(false, "bomb.missingComponent");

		private final boolean success;
		private final String message;

		BombReturnCode(boolean success, String message) {
			this.success = success;
			this.message = message;
		}

		/** The translation key of the message to the detonating player; empty when there is none. */
		public String getUnlocalizedMessage() {
			return message;
		}

		public boolean wasSuccessful() {
			return success;
		}
	}
}
