/*
 * Block for the compact compressor multiblock, with TileEntityMachineCompressorCompact as its core
 * block entity. It adds six cells one level above the core and registers those same positions as
 * passive cells. It also declares six ports at matching offsets. Cells and passive cells turn with
 * facing through getClockWise, while ports are rotated by rotatePorts from the dir passed in.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityMachineCompressorCompact;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MachineCompressorCompact extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

	public MachineCompressorCompact(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityMachineCompressorCompact(pos, state);
	}

	@Override
	public int[] getDimensions() {
		return new int[] { 2, 0, 1, 1, 3, 3 };
	}
	
	@Override
	public int getOffset() {
		return 1;
	}

	// Six extra cells one level above the core, matching the port positions.
	@Override
	protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
		super.visitCells(core, facing, visitor);
		// rot is the sideways axis. For example, with facing NORTH, rot is EAST, so the first cell
		// lands at core plus (3, 1, 0) and the second at core plus (-3, 1, 0).
		Direction rot = facing.getClockWise();
		visitor.cell(core.above().relative(rot, 3), 63);
		visitor.cell(core.above().relative(rot.getOpposite(), 3), 63);
		// The remaining four cells are the diagonals one block in front of and one block behind
		// the core, one to each side.
		visitor.cell(core.above().relative(facing).relative(rot), 63);
		visitor.cell(core.above().relative(facing).relative(rot.getOpposite()), 63);
		visitor.cell(core.above().relative(facing.getOpposite()).relative(rot), 63);
		visitor.cell(core.above().relative(facing.getOpposite()).relative(rot.getOpposite()), 63);
	}

	@Override
	protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
		Direction rot = facing.getClockWise();
		// Each passive cell gets mask 63 and this value, at the same six positions that visitCells
		// adds.
		int domains = 3;
		visitor.passiveCell(core.above().relative(rot, 3), 63, domains);
		visitor.passiveCell(core.above().relative(rot.getOpposite(), 3), 63, domains);
		visitor.passiveCell(core.above().relative(facing).relative(rot), 63, domains);
		visitor.passiveCell(core.above().relative(facing).relative(rot.getOpposite()), 63, domains);
		visitor.passiveCell(core.above().relative(facing.getOpposite()).relative(rot), 63, domains);
		visitor.passiveCell(core.above().relative(facing.getOpposite()).relative(rot.getOpposite()), 63, domains);
	}

	@Override
	public int[][] getAllPorts(ForgeDirection dir) {
		// Offsets are given in an unrotated frame. Each row's last entry is the ordinal of the
		// side the port faces, outward along the axis it is offset on. For example, the port at x
		// = 3 faces EAST and the two at z = 1 face SOUTH.
		return rotatePorts(new int[][] {
			{ 3, 1, 0, ForgeDirection.EAST.ordinal() },
			{ -3, 1, 0, ForgeDirection.WEST.ordinal() },
			{ 1, 1, 1, ForgeDirection.SOUTH.ordinal() },
			{ -1, 1, 1, ForgeDirection.SOUTH.ordinal() },
			{ 1, 1, -1, ForgeDirection.NORTH.ordinal() },
			{ -1, 1, -1, ForgeDirection.NORTH.ordinal() },
		}, dir);
	}
}
