/*
 * Each tick passes the diesel machine's wasOn flag and a fixed 1.0F to its audio loop, so the
 * sound follows that flag.
 */
package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityMachineDiesel;

/** Drives {@link TileEntityMachineDiesel}'s running loop. */
public final class DieselSound {
	private DieselSound() { }

	public static void tick(TileEntityMachineDiesel be) {
		be.audioLoop(be.wasOn, 1.0F);
	}
}
