/*
 * Collects the peripheral registration rows for three turret tile classes. Each row pairs a tile
 * class with its peripheral constructor and a downward reach.
 */
package com.selnera.compat.computercraft.turret;

import com.selnera.compat.computercraft.Peripherals;
import com.selnera.tileentity.turret.TileEntityTurretArty;
import com.selnera.tileentity.turret.TileEntityTurretBaseNT;
import com.selnera.tileentity.turret.TileEntityTurretHIMARS;

import java.util.List;

/** Every turret peripheral's registration row. */
public final class TurretRows {

	private TurretRows() {}

	/**
	 * List.of makes this list unmodifiable and rejects null rows.
	 */
	public static final List<Peripherals.Row<?>> ROWS = List.of(
			Peripherals.row(TileEntityTurretBaseNT.class, TurretPeripheral::new, Peripherals.Reach.DOWN),
			Peripherals.row(TileEntityTurretArty.class, ArtyPeripheral::new, Peripherals.Reach.DOWN),
			Peripherals.row(TileEntityTurretHIMARS.class, HimarsPeripheral::new, Peripherals.Reach.DOWN));
}
