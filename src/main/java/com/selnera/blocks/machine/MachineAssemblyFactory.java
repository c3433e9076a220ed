package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.AssemblyFactoryPorts;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Assembly factory: the 5x5 multi-recipe assembler. */
public class MachineAssemblyFactory extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2, WorldlyContainerHolder {

    public MachineAssemblyFactory(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineAssemblyFactory(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 2, 2, 2, 2};
    }

    @Override
    public int getOffset() {
        return 2;
    }

    // Power and fluids only pass through the factory's connector and coolant ports.
    @Override
    public boolean canConnect(BlockGetter level, BlockPos pos, ForgeDirection dir) {
        return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityMachineAssemblyFactory factory
                && AssemblyFactoryPorts.isPort(factory, pos, dir);
    }

    @Override
    public boolean canConnect(FluidType type, BlockGetter level, int x, int y, int z, ForgeDirection dir) {
        BlockPos pos = new BlockPos(x, y, z);
        return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityMachineAssemblyFactory factory
                && AssemblyFactoryPorts.isFluidPort(factory, pos, dir, type);
    }

    // Hoppers and pipes on any part of the structure reach the core's inventory.
    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        return MultiblockSurface.coreEntity(level, pos) instanceof WorldlyContainer container ? container : null;
    }
}
