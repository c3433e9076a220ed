/*
 * Abstract base for chimney structures. Subclasses choose the core block entity. This class adds
 * four side cells to the inherited footprint, registers the same four positions as passive cells,
 * and lets fluid connectors accept a type only when TileEntityChimneyBase.isSmoke approves it.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.ITooltipProvider;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.tileentity.machine.TileEntityChimneyBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base for the chimney multiblocks. Only smoke fluids are accepted.
 */
public abstract class MachineChimneyBase extends BlockMultiblockMachine implements IFluidConnectorBlockMK2, ITooltipProvider {

	protected MachineChimneyBase(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected abstract BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state);

	// One extra cell on each horizontal side of the core.
	@Override
	protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
		// The offsets below are fixed world axes and facing is never read, so the side cells sit
		// in the same place however the core is turned. Super runs first, so the inherited cells
		// are visited before these four.
		super.visitCells(core, facing, visitor);
		visitor.cell(core.offset(1, 0, 0), 32);
		visitor.cell(core.offset(-1, 0, 0), 16);
		visitor.cell(core.offset(0, 0, 1), 8);
		visitor.cell(core.offset(0, 0, -1), 4);
	}

	@Override
	protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
		// There is no super call, so this method visits exactly the four side positions, each with
		// mask 63 and value 2. Like visitCells, it ignores facing.
		visitor.passiveCell(core.offset(1, 0, 0), 63, 2);
		visitor.passiveCell(core.offset(-1, 0, 0), 63, 2);
		visitor.passiveCell(core.offset(0, 0, 1), 63, 2);
		visitor.passiveCell(core.offset(0, 0, -1), 63, 2);
	}

	@Override
	public boolean acceptsFluid(FluidType type) {
		return TileEntityChimneyBase.isSmoke(type);
	}
}
