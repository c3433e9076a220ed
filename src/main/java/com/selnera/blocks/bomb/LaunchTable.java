/*
 * Defines the launch table as a multiblock machine with a TileEntityLaunchTable core, which also
 * acts as a bomb so that detonating it launches instead of exploding. getDimensions, getOffset and
 * getDirModified are overrides supplied to the base multiblock class. visitCells adds a ring at
 * distance 4 on top of the base cells, and visitPassiveCells marks the rest of the 9x9 layer apart
 * from the core and the plate line. explode only acts at a position without CELL set, and only
 * when the table reports it can launch.
 */
package com.selnera.blocks.bomb;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityLaunchTable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Missile launch table multiblock; launched through the designator.
 */
public class LaunchTable extends BlockMultiblockMachine implements IBomb, IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public LaunchTable(BlockBehaviour.Properties p) { super(p); }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityLaunchTable(pos, state);
    }

    @Override public int[] getDimensions() { return new int[] { 0, 0, 4, 4, 4, 4 }; }
    @Override public int getOffset() { return 0; }
    /**
     * Turns the facing a quarter clockwise: NORTH gives EAST, and WEST gives NORTH.
     */
    @Override public Direction getDirModified(Direction dir) { return dir.getClockWise(); }

    /** True for cells on the line through the core that runs across the facing's axis. */
    public static boolean isPlate(Direction dir, int x, int z) {
        // Example: for EAST (X axis), the cells (0, ±1..±4) are plate and (2, 0) is not; the
        // non-zero test keeps the core itself out of the plate.
        return dir.getAxis() == Direction.Axis.X ? x == 0 && z != 0 : z == 0 && x != 0;
    }

    /** Adds the outer ring at distance 4 to the base cells. */
    @Override
    protected void visitCells(BlockPos corePos, Direction dir, BlockMultiblockCore.CellVisitor visitor) {
        super.visitCells(corePos, dir, visitor);
        // Ring cells have |x| or |z| equal to 4: the 81 cells of the 9x9 square minus the 49
        // inside, so 32 cells, each corner visited once.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++)
                if (Math.abs(x) == 4 || Math.abs(z) == 4)
                    visitor.cell(corePos.offset(x, 0, z), outwardMask(x, z, 4));
    }

    /** Every cell of the 9x9 layer except the core and the plate line. */
    @Override
    protected void visitPassiveCells(BlockPos corePos, Direction dir, BlockMultiblockCore.PassiveCellVisitor visitor) {
        // This is 81 cells minus the core and the 8 plate cells, so 72 in all, and each gets all
        // six low mask bits.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++)
                if ((x != 0 || z != 0) && !isPlate(dir, x, z))
                    visitor.passiveCell(corePos.offset(x, 0, z), 0b111111, 3);
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator) {
        if (world.isClientSide()) return IBomb.BombReturnCode.UNDEFINED;
        // Positions whose state has CELL set stop here, so only a block without it can launch.
        if (world.getBlockState(pos).getValue(CELL)) return IBomb.BombReturnCode.UNDEFINED;
        if (!(world.getBlockEntity(pos) instanceof TileEntityLaunchTable table)) return IBomb.BombReturnCode.UNDEFINED;
        // A table that cannot launch reports a missing component without calling
        // launchFromDesignator.
        if (!table.canLaunch()) return IBomb.BombReturnCode.ERROR_MISSING_COMPONENT;
        table.launchFromDesignator();
        return IBomb.BombReturnCode.LAUNCHED;
    }
}
