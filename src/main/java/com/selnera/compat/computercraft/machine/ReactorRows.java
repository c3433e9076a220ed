/*
 * Builds a fixed table that pairs each machine tile class with the constructor of the peripheral
 * that wraps it and a Reach value. Fourteen rows are listed, ten with BLOCK and four with CELLS;
 * the table is filled once when the class loads and is only read through ROWS.
 */
package com.selnera.compat.computercraft.machine;

import com.selnera.compat.computercraft.Peripherals;
import com.selnera.tileentity.machine.TileEntityGeiger;
import com.selnera.tileentity.machine.TileEntityICF;
import com.selnera.tileentity.machine.TileEntityMachineRadarLarge;
import com.selnera.tileentity.machine.TileEntityMachineRadarNT;
import com.selnera.tileentity.machine.TileEntityMachineReactorBreeding;
import com.selnera.tileentity.machine.TileEntityMachineSatLink;
import com.selnera.tileentity.machine.TileEntityMicrowave;
import com.selnera.tileentity.machine.TileEntityPWRController;
import com.selnera.tileentity.machine.TileEntityReactorControl;
import com.selnera.tileentity.machine.TileEntityReactorResearch;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;
import com.selnera.tileentity.machine.TileEntityWatz;
import com.selnera.tileentity.machine.pile.TileEntityPileControl;
import com.selnera.tileentity.machine.pile.TileEntityPileLoader;

import java.util.List;

/** Peripheral rows for the reactors, the geiger counter, the microwave, the radars and the satellite link. */
public final class ReactorRows {
    /**
     * A private constructor keeps the class from being instantiated, since it only holds the
     * static table.
     */
    private ReactorRows() {}

    /**
     * List.of keeps the written order, rejects null entries and returns an unmodifiable list, so
     * any add or remove at runtime throws UnsupportedOperationException. Each factory is a
     * constructor reference taking the tile of the row's class.
     */
    public static final List<Peripherals.Row<?>> ROWS = List.of(
        Peripherals.row(TileEntityGeiger.class, GeigerPeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityMicrowave.class, MicrowavePeripheral::new, Peripherals.Reach.BLOCK),
        // multiblocks are reached through the cells they occupy
        Peripherals.row(TileEntityReactorZirnox.class, ZirnoxPeripheral::new, Peripherals.Reach.CELLS),
        Peripherals.row(TileEntityReactorResearch.class, ResearchReactorPeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityMachineReactorBreeding.class, BreedingReactorPeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityReactorControl.class, ReactorControlPeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityPWRController.class, PWRControllerPeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityPileLoader.class, PileLoaderPeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityPileControl.class, PileControlPeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityWatz.class, WatzPeripheral::new, Peripherals.Reach.CELLS),
        Peripherals.row(TileEntityICF.class, ICFPeripheral::new, Peripherals.Reach.CELLS),
        // both radars share one peripheral; the large one is a multiblock
        Peripherals.row(TileEntityMachineRadarNT.class, RadarPeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityMachineRadarLarge.class, RadarPeripheral::new, Peripherals.Reach.CELLS),
        Peripherals.row(TileEntityMachineSatLink.class, SatLinkPeripheral::new, Peripherals.Reach.BLOCK)
    );
}
