/*
 * Block for a multiblock made of a main box, a chimney box three blocks behind the core, and three
 * front port cells. The core entity doubles as the sided container and is found from any cell
 * through the core lookup. The placement check, cell visiting and the port table each describe the
 * same chimney and ports, so their offsets must stay in step.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockHandlerXR;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityMachineAnnihilator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class MachineAnnihilator extends BlockMultiblockMachine implements IFluidConnectorBlockMK2, WorldlyContainerHolder {
    /** the chimney box, relative to {@link #chimney} */
    private static final int[] CHIMNEY = {8, -2, 1, 1, 1, 1};

    public MachineAnnihilator(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineAnnihilator(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[]{2, 0, 4, 4, 1, 1};
    }

    @Override
    public int getOffset() {
        return 4;
    }

    @Override
    public int[][] getAllDimensions() {
        // The second entry is CHIMNEY with three extra values, the first of which matches the -3
        // used by chimney().
        return new int[][]{{2, 0, 4, 4, 1, 1}, {8, -2, 1, 1, 1, 1, -3, 0, 0}};
    }

    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityMachineAnnihilator annihilator ? annihilator : null;
    }

    /** the chimney's origin, 3 blocks behind the core */
    private static BlockPos chimney(BlockPos core, Direction facing) {
        // A negative distance steps in the direction opposite to facing.
        return core.relative(facing, -3);
    }

    @Override
    protected boolean checkRequirement(Level level, BlockPos core, Direction facing, BlockPos clicked) {
        // The chimney is checked only once the main footprint fits.
        return super.checkRequirement(level, core, facing, clicked)
                && MultiblockHandlerXR.checkSpace(level, chimney(core, facing), CHIMNEY, clicked, facing);
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        // The chimney box is visited from its own origin, not from the core, after the main box.
        MultiblockHandlerXR.visitBox(chimney(core, facing), CHIMNEY, facing, visitor);
        // The three front cells get the distinct values 8, 16 and 32. The centre cell is 4 ahead,
        // and the side cells are 3 ahead and one step to either side.
        Direction rot = facing.getClockWise();
        // the three port cells at the front
        visitor.cell(core.relative(facing, 4), 8);
        visitor.cell(core.relative(facing, 3).relative(rot), 16);
        visitor.cell(core.relative(facing, 3).relative(rot, -1), 32);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
        Direction rot = facing.getClockWise();
        // These are the same three positions as in visitCells, here all with 63 and 6. A change to
        // one list needs the same change in the other.
        visitor.passiveCell(core.relative(facing, 4), 63, 6);
        visitor.passiveCell(core.relative(facing, 3).relative(rot), 63, 6);
        visitor.passiveCell(core.relative(facing, 3).relative(rot, -1), 63, 6);
    }

    @Override
    public int[][] getAllPorts(ForgeDirection dir) {
        // The rows match the three front cells: side offsets +1 and -1 at depth 3 face EAST and
        // WEST, and the centre cell at depth 4 faces SOUTH, before rotation by dir.
        return rotatePorts(new int[][]{
                {1, 0, 3, ForgeDirection.EAST.ordinal()},
                {-1, 0, 3, ForgeDirection.WEST.ordinal()},
                {0, 0, 4, ForgeDirection.SOUTH.ordinal()},
        }, dir);
    }
}
