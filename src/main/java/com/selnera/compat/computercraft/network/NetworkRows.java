package com.selnera.compat.computercraft.network;

import com.selnera.compat.computercraft.Peripherals;
import com.selnera.tileentity.network.TileEntityCableGauge;
import com.selnera.tileentity.network.TileEntityFluidCounterValve;
import com.selnera.tileentity.network.TileEntityPipeGauge;
import com.selnera.tileentity.network.TileEntityRadioAUTOCAL;
import com.selnera.tileentity.network.TileEntityRadioTelex;
import com.selnera.tileentity.network.TileEntityRadioTorchBase;
import com.selnera.tileentity.network.TileEntityRadioTorchController;
import com.selnera.tileentity.network.TileEntityRadioTorchReader;

import java.util.List;

/** Peripheral rows for the network blocks: the gauges, the counter valve, the telex, the AUTOCAL
 *  and the radio torches ({@code radio_reader}, {@code radio_controller} and the plain torch). */
public final class NetworkRows {
    /**
     * Holds only the static row list; never instantiated.
     */
    private NetworkRows() {}

    /**
     * Immutable list; every network block here is a single block, so all rows use BLOCK reach. The
     * plain torch row sits after its reader and controller rows.
     */
    public static final List<Peripherals.Row<?>> ROWS = List.of(
        // gauges and the counter valve
        Peripherals.row(TileEntityCableGauge.class, CableGaugePeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityPipeGauge.class, PipeGaugePeripheral::new, Peripherals.Reach.BLOCK),
        Peripherals.row(TileEntityFluidCounterValve.class, FluidCounterValvePeripheral::new, Peripherals.Reach.BLOCK),
        // telex
        Peripherals.row(TileEntityRadioTelex.class, RadioTelexPeripheral::new, Peripherals.Reach.BLOCK),
        // autocal
        Peripherals.row(TileEntityRadioAUTOCAL.class, RadioAutocalPeripheral::new, Peripherals.Reach.BLOCK),
        // torch reader: 8 channel slots
        Peripherals.row(TileEntityRadioTorchReader.class, RadioReaderPeripheral::new, Peripherals.Reach.BLOCK),
        // torch controller: channel, polling switch and send
        Peripherals.row(TileEntityRadioTorchController.class, RadioControllerPeripheral::new, Peripherals.Reach.BLOCK),
        // the plain torch
        Peripherals.row(TileEntityRadioTorchBase.class, RadioTorchPeripheral::new, Peripherals.Reach.BLOCK)
    );
}
