/*
 * Defines a multiblock machine block whose core block entity is a TileEntityPARFC. To the parent's
 * footprint it adds a row of three columns, spaced three blocks apart along the axis
 * counter-clockwise of facing. Each column has one cell above and one below the core level, and
 * the same six positions are also reported as passive cells. Energy and fluid connections are
 * accepted only where the core entity's connection position matches a port. The port table lists
 * those same six spots, rotated to the machine's facing.
 */
package com.selnera.blocks.machine.albion;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.ITooltipProvider;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.albion.TileEntityPARFC;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockPARFC extends BlockMultiblockMachine
        implements IEnergyConnectorBlock, IFluidConnectorBlockMK2, ITooltipProvider {

    public BlockPARFC(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) { return new TileEntityPARFC(pos, state); }
    /**
     * These dimension values go to BlockMultiblockMachine, which builds the base footprint from
     * them in super.visitCells.
     */
    @Override public int[] getDimensions() { return new int[] { 1, 1, 1, 1, 4, 4 }; }
    @Override public int getOffset() { return 0; }
    @Override public int getHeightOffset() { return 1; }

    @Override
    protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
        // The base footprint comes first, and the column cells below are added to it.
        super.visitCells(core, facing, visitor);
        Direction beam = facing.getCounterClockWise();
        // along takes the values -1, 0 and 1, so the offsets are -3, 0 and 3. Facing NORTH,
        // counter-clockwise is WEST, so the columns sit three blocks west of the core, at the
        // core, and three blocks east.
        for(int along = -1; along <= 1; along++) {
            BlockPos at = core.relative(beam, along * 3);
            // The cell above passes 2 and the one below passes 1, each with 15. These match the UP
            // and DOWN ports in getAllPorts.
            visitor.cell(at.above(), 2, 15);
            visitor.cell(at.below(), 1, 15);
        }
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
        int domains = 3;
        Direction beam = facing.getCounterClockWise();
        for(int along = -1; along <= 1; along++) {
            BlockPos at = core.relative(beam, along * 3);
            // Every column position is reported with 63 and the shared domains value of 3, and the
            // upper and lower cells are treated the same.
            visitor.passiveCell(at.above(), 63, domains);
            visitor.passiveCell(at.below(), 63, domains);
        }
    }

    @Override
    public boolean canConnect(BlockGetter world, BlockPos pos, ForgeDirection dir) {
        // This is false unless the position resolves to a TileEntityPARFC core. Only then is the
        // core's connection position checked against the port list for dir.
        return MultiblockSurface.coreEntity(world, pos) instanceof TileEntityPARFC te && IEnergyConnectorBlock.isPort(te.getConPos(), pos, dir);
    }

    @Override
    public boolean canConnect(FluidType type, BlockGetter world, int x, int y, int z, ForgeDirection dir) {
        BlockPos pos = new BlockPos(x, y, z);
        // The fluid check rebuilds a BlockPos from the coordinates and applies the same
        // energy-port test, so fluids and power share the same ports.
        return MultiblockSurface.coreEntity(world, pos) instanceof TileEntityPARFC te && IEnergyConnectorBlock.isPort(te.getConPos(), pos, dir);
    }

    @Override
    public int[][] getAllPorts(ForgeDirection dir) { return rotatePorts(new int[][]{
            { 3, 1, 0, ForgeDirection.UP.ordinal() },
            { -3, 1, 0, ForgeDirection.UP.ordinal() },
            { 0, 1, 0, ForgeDirection.UP.ordinal() },
            { 3, -1, 0, ForgeDirection.DOWN.ordinal() },
            { -3, -1, 0, ForgeDirection.DOWN.ordinal() },
            { 0, -1, 0, ForgeDirection.DOWN.ordinal() },
    }, dir); }

    /**
     * This returns two extra boxes that are mirror images of each other, one ending at 4.5 and one
     * at -4.5 in the last two fields.
     */
    @Override public double[][] getAABBExtras() { return new double[][] {
            {.9, .1, -0.4, 0.4, 4.5, 4.5},
            {.9, .1, -0.4, 0.4, -4.5, -4.5},
    }; }
}
