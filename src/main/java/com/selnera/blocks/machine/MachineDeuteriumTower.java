/*
 * Block for the deuterium tower multiblock, backed by TileEntityDeuteriumTower at the core.
 * Besides the inherited footprint, it adds three cells that fill a two-by-two base together with
 * the core, and registers those cells as passive cells. It declares eight ports, two on each
 * horizontal side of that base. The look overlay reads the core entity from whichever block is
 * aimed at and shows its power and both tanks.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.TileEntityDeuteriumTower;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MachineDeuteriumTower extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2, ILookOverlay {

	public MachineDeuteriumTower(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityDeuteriumTower(pos, state);
	}

	@Override
	public int[] getDimensions() {
		return new int[] { 9, 0, 1, 0, 0, 1 };
	}

	@Override
	public int getOffset() {
		return 0;
	}

	@Override
	public ILookOverlay.Data getLookOverlay(Level level, BlockPos pos, Player player) {
		// coreEntity resolves the core from whichever cell is looked at. Any other block entity,
		// or none, yields a null overlay.
		if(MultiblockSurface.coreEntity(level, pos) instanceof TileEntityDeuteriumTower tower) {
			List<String> text = new ArrayList<>();

			// Power values are shortened with Library.getShortNumber. Tank 0 is marked with a
			// green arrow and tank 1 with a red one, using the § formatting codes, where §r resets
			// the colour.
			text.add(Library.getShortNumber(tower.power) + "/" + Library.getShortNumber(tower.getMaxPower()) + " HE");
			text.add("§a-> §r" + tower.tanks[0].getTankType().getDisplayNameString() + ": " + tower.tanks[0].getFill() + "/" + tower.tanks[0].getMaxFill() + "mB");
			text.add("§c<- §r" + tower.tanks[1].getTankType().getDisplayNameString() + ": " + tower.tanks[1].getFill() + "/" + tower.tanks[1].getMaxFill() + "mB");

			return new ILookOverlay.Data(this.getName().getString(), 0xffff00, 0x404000, text);
		}
		
		return null;
	}

	// Three extra cells: behind the core, beside it, and diagonally behind it.
	@Override
	protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
		super.visitCells(core, facing, visitor);
		// back and rot are derived from facing, so these cells turn with the structure. For
		// example, facing NORTH gives back SOUTH and rot WEST, which puts the cells at core plus
		// (0,0,1), (-1,0,0) and (-1,0,1).
		Direction back = facing.getOpposite();
		Direction rot = facing.getCounterClockWise();
		visitor.cell(core.relative(back), 20);
		visitor.cell(core.relative(rot), 40);
		visitor.cell(core.relative(back).relative(rot), 36);
	}

	@Override
	public int coreMask() {
		return 24;
	}

	@Override
	protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
		Direction back = facing.getOpposite();
		Direction rot = facing.getCounterClockWise();
		// The same three positions as visitCells, each with mask 63 and this value.
		int domains = 3;
		visitor.passiveCell(core.relative(back), 63, domains);
		visitor.passiveCell(core.relative(rot), 63, domains);
		visitor.passiveCell(core.relative(back).relative(rot), 63, domains);
	}

	@Override
	public int[][] getAllPorts(ForgeDirection dir) {
		// Eight ports in an unrotated frame cover the columns x in {0,-1} and z in {0,-1}, two per
		// side. Both z = 0 rows face SOUTH, both z = -1 rows face NORTH, x = 0 faces EAST and x =
		// -1 faces WEST. rotatePorts then turns them all for dir.
		return rotatePorts(new int[][] {
			{ 0, 0, 0, ForgeDirection.SOUTH.ordinal() },
			{ -1, 0, 0, ForgeDirection.SOUTH.ordinal() },
			{ -1, 0, -1, ForgeDirection.NORTH.ordinal() },
			{ 0, 0, -1, ForgeDirection.NORTH.ordinal() },
			{ 0, 0, 0, ForgeDirection.EAST.ordinal() },
			{ 0, 0, -1, ForgeDirection.EAST.ordinal() },
			{ -1, 0, 0, ForgeDirection.WEST.ordinal() },
			{ -1, 0, -1, ForgeDirection.WEST.ordinal() },
		}, dir);
	}
}
