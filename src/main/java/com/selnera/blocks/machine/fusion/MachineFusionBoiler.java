/*
 * Defines the fusion boiler as a multiblock machine whose core holds a TileEntityFusionBoiler.
 * getDimensions and getOffset give the base class the body box. visitCells adds four corner cells
 * on top of the base cells, with values 16 and 32, and visitPassiveCells marks the same four
 * positions with 63 and 2. getAllPorts lists fluid ports at those corners as an offset plus a
 * facing, rotated to the machine's direction by rotatePorts, and the look overlay reads plasma
 * energy and tank contents from the core tile found through MultiblockSurface.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.ITooltipProvider;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBoiler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Fusion Boiler multiblock; its four corner cells carry the fluid ports.
 */
public class MachineFusionBoiler extends BlockMultiblockMachine
        implements ILookOverlay, IFluidConnectorBlockMK2, ITooltipProvider {

	public MachineFusionBoiler(BlockBehaviour.Properties props) {
		super(props);
	}

	/**
	 * The look overlay reaches this tile from any looked-at block through
	 * MultiblockSurface.coreEntity.
	 */
	@Override
	protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityFusionBoiler(pos, state);
	}

	@Override
	public int[] getDimensions() {
		return new int[] { 3, 0, 4, 4, 1, 1 };
	}

	@Override
	public int getOffset() {
		return 4;
	}

    @Override
    public double[][] getAABBExtras() {
        return new double[][] { { 1.5, 3.5, -4.5, -4.5, 1, -1 } };
    }

	/** Dynamic overlay: the stored plasma and the per-tank fill, read from the core tile. */
	@Override
	public ILookOverlay.Data getLookOverlay(Level world, BlockPos block, Player player) {
		if (MultiblockSurface.coreEntity(world, block) instanceof TileEntityFusionBoiler be) {
			List<String> text = new ArrayList<>();
			text.add("\u00a7a-> \u00a7r" + String.format(Locale.US, "%,d", be.plasmaEnergy) + " TU");
			FluidTankNTM[] tanks = be.getAllTanks();
			// Tank 0 gets a green incoming arrow and every later tank a red outgoing one, so the
			// order returned by getAllTanks decides which line reads as input.
			for (int i = 0; i < tanks.length; i++)
				text.add((i == 0 ? "\u00a7a-> \u00a7r" : "\u00a7c<- \u00a7r")
						+ tanks[i].getTankType().getDisplayNameString() + ": "
						+ String.format(Locale.US, "%,d", tanks[i].getFill()) + "/"
						+ String.format(Locale.US, "%,d", tanks[i].getMaxFill()) + " mB");
			// The title is the block's display name, drawn with colours 0xFFFF00 and 0x404000.
			return new Data(getName().getString(), 0xFFFF00, 0x404000, text);
		}
		// Null when the core tile is missing or is not a fusion boiler, meaning no overlay data.
		return null;
	}

	@Override
	protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
        // The base class's cells are visited first, then the four corner cells are added.
        super.visitCells(core, facing, visitor);
		Direction rot = facing.getClockWise();
		// (dx, dz) steps along the facing and (rx, rz) along its clockwise turn; for NORTH that is
		// dx=0, dz=-1 and rx=1, rz=0, since clockwise of NORTH is EAST.
		int dx = facing.getStepX(), dz = facing.getStepZ();
		int rx = rot.getStepX(), rz = rot.getStepZ();

		// With facing NORTH this cell is core + (1,0,1) and the next is (-1,0,1); the two after
		// are (1,0,-2) and (-1,0,-2). The clockwise-side cells get 16 and the other side 32.
		visitor.cell(core.offset(-dx + rx, 0, -dz + rz), 16);
		visitor.cell(core.offset(-dx - rx, 0, -dz - rz), 32);
		visitor.cell(core.offset(dx * 2 + rx, 0, dz * 2 + rz), 16);
		visitor.cell(core.offset(dx * 2 - rx, 0, dz * 2 - rz), 32);
	}

	@Override
	protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
		Direction rot = facing.getClockWise();
		int dx = facing.getStepX(), dz = facing.getStepZ();
		int rx = rot.getStepX(), rz = rot.getStepZ();

		// These are exactly the four corner positions from visitCells, each passed 63 and 2.
		visitor.passiveCell(core.offset(-dx + rx, 0, -dz + rz), 63, 2);
		visitor.passiveCell(core.offset(-dx - rx, 0, -dz - rz), 63, 2);
		visitor.passiveCell(core.offset(dx * 2 + rx, 0, dz * 2 + rz), 63, 2);
		visitor.passiveCell(core.offset(dx * 2 - rx, 0, dz * 2 - rz), 63, 2);
	}

	/** The four fluid ports at the corner cells. */
	@Override
	public int[][] getAllPorts(ForgeDirection dir) {
		// Ports are written unrotated and turned to dir by rotatePorts; those at x=+1 face EAST
		// and those at x=-1 face WEST, so each points outward from its side.
		return rotatePorts(new int[][] {
            { 1, 0, -1, ForgeDirection.EAST.ordinal() }, { -1, 0, -1, ForgeDirection.WEST.ordinal() },
            { 1, 0, 2, ForgeDirection.EAST.ordinal() }, { -1, 0, 2, ForgeDirection.WEST.ordinal() } }, dir);
	}
}
