/*
 * Abstract block for a fluid tank structure whose core entity is TileEntityMachineF6Tank.
 * Whichever block is used, the core is resolved through MultiblockSurface. It then supplies the
 * tank as a WorldlyContainer for automation and drives comparator output from the tank's fill.
 * Fluid connections are limited to NONE or the type the tank currently holds.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityMachineF6Tank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public abstract class MachineF6Tank extends BlockMultiblockMachine implements IFluidConnectorBlockMK2, WorldlyContainerHolder {

	protected MachineF6Tank(BlockBehaviour.Properties properties) {
		super(properties);
	}

	// Any block of the structure exposes the core tank's inventory for automation.
	@Override
	public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
		BlockPos core = MultiblockSurface.coreOfAny(level, pos);
		// Returns null when the position has no core or the core holds another kind of block
		// entity.
		return core != null && level.getBlockEntity(core) instanceof TileEntityMachineF6Tank tank ? tank : null;
	}

	// Every block of the structure reports the tank's fill level to comparators.
	@Override
	public boolean hasAnalogOutputSignal(BlockState state) {
		return true;
	}

	@Override
	protected int onAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
		// A core that is not an F6 tank gives a signal of 0.
		return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityMachineF6Tank tank
				? tank.tank.getRedstoneComparatorPower() : 0;
	}

	@Override
	public int[] getDimensions() {
		return new int[] { 1, 0, 0, 0, 0, 0 };
	}

	@Override
	public int getOffset() {
		return 0;
	}

	@Override
	public int coreMask() {
		// All six low bits are set, which equals 63.
		return 0b111111;
	}

	// Only connects for no fluid type or the tank's current type.
	@Override
	public boolean canConnect(FluidType type, BlockGetter world, int x, int y, int z, ForgeDirection dir) {
		// A missing core or a wrong entity type refuses the connection before super is asked. For
		// example, a tank holding type X refuses any other type except NONE, even if
		// super.canConnect would allow it.
		if(!(MultiblockSurface.coreEntity(world, new BlockPos(x, y, z)) instanceof TileEntityMachineF6Tank tile)) return false;
		return (type == Fluids.NONE || type == tile.tank.getTankType()) && super.canConnect(type, world, x, y, z, dir);
	}
}
