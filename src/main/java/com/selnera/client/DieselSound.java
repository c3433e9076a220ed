package com.selnera.client;

import com.selnera.blockentity.machine.DieselGeneratorBlockEntity;

/** Drives {@link DieselGeneratorBlockEntity}'s running loop. */
public final class DieselSound {
	private DieselSound() { }

	public static void tick(DieselGeneratorBlockEntity be) {
		// Audible only while the generator was on during its last update.
		be.audioLoop(be.wasOn, 1.0F);
	}
}
