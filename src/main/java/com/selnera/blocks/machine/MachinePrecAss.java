/*
 * Defines a precision assembler block that keeps MachineAssemblyMachine's multiblock behaviour and
 * changes only two things: its core block entity is a TileEntityMachinePrecAss, and that entity is
 * exposed as a worldly container from any cell.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.machine.TileEntityMachinePrecAss;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class MachinePrecAss extends MachineAssemblyMachine implements IFluidConnectorBlockMK2, WorldlyContainerHolder {

	public MachinePrecAss(BlockBehaviour.Properties properties) { super(properties); }

	@Override protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) { return new TileEntityMachinePrecAss(pos, state); }

	@Override public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
		// coreOfAny finds the core position from any cell of the structure; if there is no core,
		// or the core entity is of another type, the method returns null.
		final BlockPos core = MultiblockSurface.coreOfAny(level, pos);
		return core != null && level.getBlockEntity(core) instanceof final TileEntityMachinePrecAss te ? te : null;
	}
}
