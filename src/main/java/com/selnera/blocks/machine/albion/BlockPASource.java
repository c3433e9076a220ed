/*
 * Defines a multiblock machine block whose core is a TileEntityPASource. It also acts as a
 * WorldlyContainerHolder, so inventory access on any part of the structure reaches the core. To
 * the base footprint it adds three rows of cells, spaced two blocks apart along the clockwise
 * axis. The rows sit one block in front of the core, one behind it and one below it, and one more
 * cell lies four blocks to the clockwise side. The same ten spots become passive cells and rotated
 * ports. Energy and fluid connections need the core entity's connection position to match one of
 * them.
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
import com.selnera.tileentity.machine.albion.TileEntityPASource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockPASource extends BlockMultiblockMachine
        implements IEnergyConnectorBlock, IFluidConnectorBlockMK2, WorldlyContainerHolder, ITooltipProvider {

    public BlockPASource(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) { return new TileEntityPASource(pos, state); }
    @Override public int[] getDimensions() { return new int[] { 1, 1, 1, 1, 4, 4 }; }
    @Override public int getOffset() { return 0; }
    @Override public int getHeightOffset() { return 1; }

    @Override
    protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        // Facing NORTH, clockwise is EAST, so side*2 gives offsets of -2, 0 and 2 along the
        // east-west axis.
        Direction rot = facing.getClockWise();
        for(int side = -1; side <= 1; side++) {
            // The three rows pass 8 (front), 4 (back) and 1 (below), each with 15. These match the
            // SOUTH, NORTH and DOWN entries in getAllPorts.
            visitor.cell(core.relative(facing).relative(rot, side * 2), 8, 15);
            visitor.cell(core.relative(facing, -1).relative(rot, side * 2), 4, 15);
            visitor.cell(core.below().relative(rot, side * 2), 1, 15);
        }
        // This single cell four blocks along rot passes 16 and matches the (4, 0, 0) EAST port.
        visitor.cell(core.relative(rot, 4), 16, 15);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
        Direction rot = facing.getClockWise();
        int domains = 3;
        // These are the same nine row positions as in visitCells, plus the end cell, all reported
        // with 63 and domains 3.
        for(int side = -1; side <= 1; side++) {
            visitor.passiveCell(core.relative(facing).relative(rot, side * 2), 63, domains);
            visitor.passiveCell(core.relative(facing, -1).relative(rot, side * 2), 63, domains);
            visitor.passiveCell(core.below().relative(rot, side * 2), 63, domains);
        }
        visitor.passiveCell(core.relative(rot, 4), 63, domains);
    }

    /**
     * The check fails unless the position resolves to a TileEntityPASource core, and then it tests
     * the core's connection position against the ports for dir.
     */
    @Override public boolean canConnect(BlockGetter world, BlockPos pos, ForgeDirection dir) { return MultiblockSurface.coreEntity(world, pos) instanceof TileEntityPASource te && IEnergyConnectorBlock.isPort(te.getConPos(), pos, dir); }
    @Override public boolean canConnect(FluidType type, BlockGetter world, int x, int y, int z, ForgeDirection dir) {
        BlockPos pos = new BlockPos(x, y, z);
        // Fluid connections reuse the energy-port test, so both use the same ten ports.
        return MultiblockSurface.coreEntity(world, pos) instanceof TileEntityPASource te && IEnergyConnectorBlock.isPort(te.getConPos(), pos, dir);
    }

    @Nullable @Override public WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // This finds the core from any cell of the structure. If it returns null, or the block
        // entity there is not a TileEntityPASource, the method returns null and the position has
        // no container.
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        return core != null && level.getBlockEntity(core) instanceof TileEntityPASource source ? source : null;
    }

    /**
     * The table is unrotated, with one entry per extra cell in visitCells: the EAST end port,
     * three SOUTH and three NORTH ports at z = ±1 with x = -2, 0 or 2, and three DOWN ports at y =
     * -1. rotatePorts adjusts them for dir.
     */
    @Override public int[][] getAllPorts(ForgeDirection dir) { return rotatePorts(new int[][]{
            { 4, 0, 0, ForgeDirection.EAST.ordinal() },
            { 0, 0, 1, ForgeDirection.SOUTH.ordinal() },
            { 2, 0, 1, ForgeDirection.SOUTH.ordinal() },
            { -2, 0, 1, ForgeDirection.SOUTH.ordinal() },
            { 0, 0, -1, ForgeDirection.NORTH.ordinal() },
            { 2, 0, -1, ForgeDirection.NORTH.ordinal() },
            { -2, 0, -1, ForgeDirection.NORTH.ordinal() },
            { 0, -1, 0, ForgeDirection.DOWN.ordinal() },
            { 2, -1, 0, ForgeDirection.DOWN.ordinal() },
            { -2, -1, 0, ForgeDirection.DOWN.ordinal() },
    }, dir); }

    /**
     * This single extra box uses the -4.5 values, so it sits on one side only.
     */
    @Override public double[][] getAABBExtras() { return new double[][] {
            {.9, .1, -0.4, 0.4, -4.5, -4.5},
    }; }
}
