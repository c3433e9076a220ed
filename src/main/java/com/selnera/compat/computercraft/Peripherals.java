package com.selnera.compat.computercraft;

import com.selnera.api.computer.ComputerComponents;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGauge;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGraph;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKIndicator;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKKeyPad;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKLever;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKNumitron;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKTerminal;
import com.selnera.blockentity.machine.thermal.CompactTurbineBlockEntity;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.capability.Binding;
import com.selnera.capability.ForeignBridges;
import com.selnera.compat.computercraft.albion.AcceleratorDetectorPeripheral;
import com.selnera.compat.computercraft.albion.AcceleratorSourcePeripheral;
import com.selnera.compat.computercraft.machine.ForceFieldPeripheral;
import com.selnera.compat.computercraft.machine.GasTurbineGeneratorPeripheral;
import com.selnera.compat.computercraft.machine.ReactorRows;
import com.selnera.compat.computercraft.machine.SmallTurbinePeripheral;
import com.selnera.compat.computercraft.network.NetworkRows;
import com.selnera.compat.computercraft.rbmk.RBMKPanels;
import com.selnera.compat.computercraft.rbmk.RBMKTerminalScreenPeripheral;
import com.selnera.compat.computercraft.turret.TurretRows;
import com.selnera.platform.Caps;
import com.selnera.registration.Registrar;
import com.selnera.registration.RegistryHandle;
import com.selnera.tileentity.machine.TileEntityForceField;
import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;
import com.selnera.tileentity.machine.albion.TileEntityPADetector;
import com.selnera.tileentity.machine.albion.TileEntityPASource;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralLookup;

import dev.golem.core.platform.Lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

/**
 * Every peripheral the mod offers to computers: one row per block entity class, naming its
 * peripheral and where computers reach it. {@link #init} offers them through the computer mod's
 * peripheral capability and refreshes the snapshot peripherals once a server tick.
 */
public final class Peripherals {

    private Peripherals() {}

    /** Where a computer reaches a machine's peripheral. */
    public enum Reach {
        /** Only at the machine's own block. */
        BLOCK,
        /** At the machine's block and every cell of its multiblock. */
        CELLS,
        /** At the machine's block and the cells of its multiblock that stand no higher than it (its base). */
        DOWN
    }

    /** A block entity class, the peripheral made for it and its reach. */
    public record Row<BE extends BlockEntity>(Class<BE> type, Function<? super BE, ? extends IPeripheral> factory, Reach reach) {
        IPeripheral make(BlockEntity be) {
            return factory.apply(type.cast(be));
        }
    }

    public static <BE extends BlockEntity> Row<BE> row(Class<BE> type, Function<? super BE, ? extends IPeripheral> factory, Reach reach) {
        return new Row<>(type, factory, reach);
    }

    private static final List<Row<?>> OWN_ROWS = List.of(
        row(TileEntityForceField.class, ForceFieldPeripheral::new, Reach.BLOCK),
        row(TileEntityMachineTurbineGas.class, GasTurbineGeneratorPeripheral::new, Reach.CELLS),
        row(CompactTurbineBlockEntity.class, SmallTurbinePeripheral::new, Reach.CELLS),
        row(TileEntityPADetector.class, AcceleratorDetectorPeripheral::new, Reach.CELLS),
        row(TileEntityPASource.class, AcceleratorSourcePeripheral::new, Reach.CELLS),
        row(BlockEntityRBMKGauge.class, RBMKPanels::gauge, Reach.BLOCK),
        row(BlockEntityRBMKGraph.class, RBMKPanels::graph, Reach.BLOCK),
        row(BlockEntityRBMKIndicator.class, RBMKPanels::indicator, Reach.BLOCK),
        row(BlockEntityRBMKKeyPad.class, RBMKPanels::keyPad, Reach.BLOCK),
        row(BlockEntityRBMKLever.class, RBMKPanels::lever, Reach.BLOCK),
        row(BlockEntityRBMKNumitron.class, RBMKPanels::numitron, Reach.BLOCK),
        row(BlockEntityRBMKTerminal.class, RBMKTerminalScreenPeripheral::new, Reach.BLOCK));

    /** Rows by their exact block entity class; filled by {@link #init}. */
    private static final Map<Class<?>, Row<?>> ROWS = new HashMap<>();

    /** The computer mod's peripheral capability, found by its name. */
    private static @Nullable BlockCapability<IPeripheral, @Nullable Direction> capability;

    public static void init() {
        if (capability != null) return;
        List<Row<?>> all = new ArrayList<>(OWN_ROWS);
        all.addAll(ReactorRows.ROWS);
        all.addAll(NetworkRows.ROWS);
        all.addAll(TurretRows.ROWS);
        for (Row<?> row : all) ROWS.put(row.type(), row);

        BlockCapability<IPeripheral, @Nullable Direction> cap = BlockCapability.createSided(
                Identifier.fromNamespaceAndPath("computercraft", "peripheral"), IPeripheral.class);
        capability = cap;
        // Cells carry no block entity of their own, so every block of the mod answers the query.
        for (RegistryHandle<? extends Block> block : Registrar.registeredBlocks)
            Caps.pendingBlocks.add(new Caps.BlockRegistration<>(cap, block,
                    (level, pos, state, be, side) -> find(level, pos)));

        Lifecycle.onServerTick(server -> {
            for (ServerLevel level : server.getAllLevels()) level.hbm$snapshotRefresh().refresh();
        });
    }

    /**
     * On Fabric, computers find peripherals through CC: Tweaked's block lookup rather than a capability: the lookup gets
     * the blocks and providers of the capability registrations.
     */
    @SuppressWarnings("unchecked")
    public static void registerFabricLookup() {
        if (capability == null) return;
        for (Caps.BlockRegistration<?, ?> registration : Caps.pendingBlocks) {
            if (registration.token() != capability) continue;
            Caps.BlockRegistration<IPeripheral, Direction> peripheral = (Caps.BlockRegistration<IPeripheral, Direction>) registration;
            PeripheralLookup.get().registerForBlocks(peripheral.provider()::getCapability, peripheral.block().get());
        }
    }

    /** The peripheral a computer finds at {@code pos}, or null. */
    public static @Nullable IPeripheral find(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel)) return null;
        BlockEntity own = level.getBlockEntity(pos);
        if (own != null) {
            IPeripheral peripheral = peripheral(own);
            if (peripheral != null) return peripheral;
        }
        BlockPos core = MultiblockSurface.coreOfCell(level, pos);
        BlockEntity machine = core == null ? null : level.getBlockEntity(core);
        if (machine == null) return null;
        Row<?> row = rowOf(machine);
        if (row == null || row.reach() == Reach.BLOCK || row.reach() == Reach.DOWN && pos.getY() > core.getY()) return null;
        return peripheral(machine);
    }

    /** The machine's peripheral, made once and kept with its other foreign bridges. */
    private static @Nullable IPeripheral peripheral(BlockEntity machine) {
        ForeignBridges bridges = ForeignBridges.of(machine);
        if (bridges.bindings() != null)
            for (Binding binding : bridges.bindings()) if (binding instanceof IPeripheral held) return held;
        Row<?> row = rowOf(machine);
        IPeripheral made;
        if (row != null) made = row.make(machine);
        else {
            ComputerComponents.Component<?> component = ComputerComponents.of(machine);
            if (component == null) return null;
            made = new ComponentPeripheral(component, machine);
        }
        if (made instanceof SnapshotPeripheral<?> snapshot) snapshot.refresh();
        if (made instanceof Binding binding) bridges.bind(binding);
        return made;
    }

    /** The row of the machine's class, else of its nearest superclass that has one. */
    private static @Nullable Row<?> rowOf(BlockEntity machine) {
        for (Class<?> c = machine.getClass(); c != BlockEntity.class; c = c.getSuperclass()) {
            Row<?> row = ROWS.get(c);
            if (row != null) return row;
        }
        return null;
    }
}
