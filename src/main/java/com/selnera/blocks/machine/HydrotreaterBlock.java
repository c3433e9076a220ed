/*
 * Defines the hydrotreater's multiblock core block, which creates a TileEntityMachineHydrotreater
 * for the core. It declares power, fluid, item and energy capabilities keyed to that block entity
 * type. One side filter is applied both to plain faces and to fluid handles. When the block is
 * held as an item, its stored tank contents become one tooltip line per tank.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.oil.TileEntityMachineHydrotreater;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.PersistentItemTooltipProvider;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.items.ModDataComponents;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Placed multiblock core for {@link TileEntityMachineHydrotreater}.
 */
public final class HydrotreaterBlock extends BlockMultiblockMachine
        implements TickingEntityBlock, CapabilityBlock, PersistentItemTooltipProvider, IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public HydrotreaterBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    public int[] getDimensions() {
        return new int[] {6, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    protected TileEntityMachineHydrotreater createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineHydrotreater(pos, state);
    }

    /**
     * Ports are exposed on every side except DOWN.
     */
    @Override
    public MachineCaps caps() {
        // Capabilities are keyed by MACHINE_HYDROTREATER. Both face filters ignore the entity
        // argument, so each result depends on the side alone.
        return MachineCaps.of(ModBlockEntities.MACHINE_HYDROTREATER)
            .powerIn()
            .fluidIn()
            .fluidOut()
            .items()
            .fe()
            .faces(TileEntityMachineHydrotreater.class, (be, side) -> side != Direction.DOWN)
            .fluidFaces(TileEntityMachineHydrotreater.class, (be, h) -> h.side() != Direction.DOWN);
    }

    @Override
    public void appendPersistentInfo(ItemStack stack, Consumer<Component> add) {
        List<FluidStackNTM> contents = stack.get(ModDataComponents.TANK_CONTENTS.get());
        // A stack without tank contents adds no tooltip lines, and an empty list adds none either.
        if (contents == null) return;
        // The first two tanks hold 64,000 mB, all others 24,000 mB.
        for (int i = 0; i < contents.size(); i++) {
            int capacity;
            if (i < 2)        capacity = 64_000;
            else              capacity = 24_000;
            // Capacity comes only from the list index, so with three stored tanks the lines read
            // against 64,000, 64,000 and 24,000 mB.
            add.accept(PersistentItemTooltipProvider.tankLine(contents.get(i), capacity));
        }
    }
}
