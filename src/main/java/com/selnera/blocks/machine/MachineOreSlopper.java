/*
 * Defines a multiblock machine block whose core cell creates a TileEntityMachineOreSlopper and
 * which connects to energy and fluid networks. Its shape comes from the dimension array and
 * offset, plus eight collision boxes. visitCells adds six single-bit face masks to the base cells,
 * maskAt opens one extra sideways face on two bottom-layer cells, and visitPassiveCells lists
 * eight passive cells, which are the same eight positions getAllPorts reports. Container lookups
 * from any cell go to the core entity.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockMaskTable;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityMachineOreSlopper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public final class MachineOreSlopper extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2, WorldlyContainerHolder {

	public MachineOreSlopper(BlockBehaviour.Properties properties) {
		super(properties);
		// Boxes are in block units around the core; this first one is a 7 by 3 base slab one block
		// tall, and the rest build the upper parts up to a height of 3.25.
		this.bounding.add(new AABB(-3.5, 0, -1.5, 3.5, 1, 1.5));
		this.bounding.add(new AABB(0.5, 1.0, -1.5, 3.5, 3.25, 1.5));
		this.bounding.add(new AABB(-2.25, 1.0, -1.5, 0.25, 3.25, -0.75));
		this.bounding.add(new AABB(-2.25, 1.0, 0.75, 0.25, 3.25, 1.5));
		this.bounding.add(new AABB(-2.25, 1.0, -1.5, -2.0, 3.25, 1.5));
		this.bounding.add(new AABB(0, 1.0, -1.5, 0.25, 3.25, 1.5));
		this.bounding.add(new AABB(-2.0, 1.0, -0.75, 0, 2, 0.75));
		this.bounding.add(new AABB(-3.25, 1.0, -1.0, -2.25, 3.0, 1.0));
    }

	@Override protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) { return new TileEntityMachineOreSlopper(pos, state); }

	@Override public int[] getDimensions() { return new int[] {3, 0, 3, 3, 1, 1}; }

	@Override public int getOffset() { return 3; }

	@Override public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
		// Yields null when the core entity is missing or is not an ore slopper, so callers then
		// see no container.
		return MultiblockSurface.coreEntity(level, pos) instanceof final TileEntityMachineOreSlopper slopper ? slopper : null;
	}

	@Override
	protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
		// The base cells are visited first, then the port cells with their single face bits.
		super.visitCells(core, facing, visitor);
		final Direction rot = facing.getClockWise();
		// Port cells at the front/back ends and on both sides of the core and the rear row.
		visitor.cell(core.relative(facing,  3), 0b001000);
		visitor.cell(core.relative(facing, -3), 0b000100);
		visitor.cell(core.relative(rot        ), 0b010000);
		visitor.cell(core.relative(rot,   -1  ), 0b100000);
		visitor.cell(core.relative(facing, -2).relative(rot), 0b010000);
		visitor.cell(core.relative(facing, -2).relative(rot, -1  ), 0b100000);
	}

	@Override
	public int maskAt(int lx, int ly, int lz, Direction facing) {
		// A -1 result is passed through unchanged, and so is any layer above ly 0, so only
		// bottom-layer cells can gain a face.
		final int baked = super.maskAt(lx, ly, lz);
		if (baked == -1 || ly != 0) return baked;
		final int x = MultiblockMaskTable.worldX(lx, ly, lz, facing);
		final int z = MultiblockMaskTable.worldZ(lx, ly, lz, facing);
		final Direction rot = facing.getClockWise();
		// On the bottom layer, open the sideways face of the matching side cell:
		// +rot for side 1, -rot for side -1.
		for (int side = -1; side <= 1; side += 2) {
			// Matches the cell two steps along facing and one step sideways; with facing north
			// (0,-1) and rot east (1,0), side 1 gives x=1, z=-2.
			if (x != 2 * facing.getStepX() + side * rot.getStepX()) continue;
			if (z != 2 * facing.getStepZ() + side * rot.getStepZ()) continue;
			final Direction out = side > 0 ? rot : rot.getOpposite();
			// With facing north, rot is east; side 1 gives out east, which toLocal maps into the
			// local frame, and its ordinal picks the bit ORed into the baked mask.
			return baked | (1 << MultiblockMaskTable.toLocal(out, facing).ordinal());
		}
		// A cell that matches neither side keeps its baked mask.
		return baked;
	}

	@Override
	protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
		final Direction rot = facing.getClockWise();
		final int domains = 7;
		// 63 sets all six low bits, one per face, on each passive cell; the value 7 is passed
		// unchanged to every cell.
		visitor.passiveCell(core.relative(facing,  3               ), 63, domains);
		visitor.passiveCell(core.relative(facing, -3               ), 63, domains);
		// Both sides of the core and of the front and rear rows.
		for (int along = -2; along <= 2; along += 2) {
			visitor.passiveCell(core.relative(facing, along).relative(rot      ), 63, domains);
			visitor.passiveCell(core.relative(facing, along).relative(rot, -1  ), 63, domains);
		}
	}

	/**
	 * Each row is an x, y, z offset plus the ForgeDirection ordinal of the port's face, and
	 * rotatePorts turns the set to match dir.
	 */
	@Override public int[][] getAllPorts(ForgeDirection dir) {
		return rotatePorts(new int[][] {
			{0, 0, 3, ForgeDirection.SOUTH.ordinal()},
			{0, 0, -3, ForgeDirection.NORTH.ordinal()},
			{1, 0, 0, ForgeDirection.EAST.ordinal()},
			{-1, 0, 0, ForgeDirection.WEST.ordinal()},
			{1, 0, 2, ForgeDirection.EAST.ordinal()},
			{-1, 0, 2, ForgeDirection.WEST.ordinal()},
			{1, 0, -2, ForgeDirection.EAST.ordinal()},
			{-1, 0, -2, ForgeDirection.WEST.ordinal()}
		}, dir);
	}
}
