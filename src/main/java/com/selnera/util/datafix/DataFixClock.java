/*
 * Supplies game time to the pre-v14 fixes: withGameTime stamps a copy of older input under
 * GAME_TIME and returns v14 and later tags as they are, leaving the caller's tag unchanged.
 * savedContext reads Data.Time from a compressed level.dat into a new context tag under
 * CONTEXT_GAME_TIME.
 */
package com.selnera.util.datafix;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

/**
 * Stamps pre-v14 datafixer input with the level's game time and reads that
 * time from a saved level.dat.
 */
public final class DataFixClock {
	public static final String GAME_TIME = "__hbm_game_time";
	public static final String CONTEXT_GAME_TIME = "hbm_game_time";

	private DataFixClock() {
	}

	public static CompoundTag withGameTime(CompoundTag tag, long gameTime) {
		if (tag.getIntOr("hbm_data_version", 0) >= 14) return tag;
		CompoundTag input = tag.copy();
		input.putLong(GAME_TIME, gameTime);
		return input;
	}

	public static CompoundTag savedContext(Path levelDat) {
		try {
			var context = new CompoundTag();
			long gameTime = NbtIo.readCompressed(levelDat, NbtAccounter.unlimitedHeap())
					.getCompoundOrEmpty("Data").getLong("Time").orElseThrow();
			context.putLong(CONTEXT_GAME_TIME, gameTime);
			return context;
		} catch (IOException e) {
			throw new UncheckedIOException("reading the saved datafix clock", e);
		}
	}
}
