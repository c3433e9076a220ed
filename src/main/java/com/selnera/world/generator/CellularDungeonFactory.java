package com.selnera.world.generator;

/** Creates the cellular dungeons. */
public final class CellularDungeonFactory {

	private CellularDungeonFactory() {}

	/** A new jungle dungeon; each instance lays out one dungeon. */
	public static JungleDungeon jungle() {
		return new JungleDungeon();
	}
}
