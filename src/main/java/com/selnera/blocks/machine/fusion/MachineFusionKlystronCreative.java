package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.ITooltipProvider;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockHandlerXR;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystronCreative;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Creative Fusion Klystron: a multiblock body plus a waveguide section, both of which must be
 * free to build and both of which become part of the structure.
 */
public class MachineFusionKlystronCreative extends BlockMultiblockMachine implements ITooltipProvider {

    /**
     * Properties pass straight to the multiblock base class.
     */
    public MachineFusionKlystronCreative(BlockBehaviour.Properties propes) {
        super(propes);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFusionKlystronCreative(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Body extents; must stay equal to the first row of getAllDimensions.
        return new int[] { 3, 0, 4, 3, 2, 2 };
    }

    @Override
    public int getOffset() {
        return 3;
    }

    /**
     * The waveguide section's dimensions, relative to the core, used both by
     * {@link #checkRequirement} and {@link #visitCells}.
     */
    private static final int[] WAVEGUIDE = { 4, -3, 4, 3, 1, 1 };

    /** The body must be buildable and the waveguide space free as well. */
    @Override
    protected boolean checkRequirement(Level world, BlockPos core, Direction facing, BlockPos clicked) {
        // Short-circuit order means the waveguide is checked only when the body space is free.
        return super.checkRequirement(world, core, facing, clicked)
                && MultiblockHandlerXR.checkSpace(world, core, WAVEGUIDE, clicked, facing);
    }

    /**
     * The body cells from the base class plus the waveguide cells.
     */
    @Override
    protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        // The waveguide cells are added after the body, using the same facing rotation.
        MultiblockHandlerXR.visitBox(core, WAVEGUIDE, facing, visitor);
    }

    /**
     * The body box and the waveguide box.
     */
    @Override
    public int[][] getAllDimensions() {
        // Duplicated literals; they must be kept in step with getDimensions and WAVEGUIDE.
        return new int[][] { { 3, 0, 4, 3, 2, 2 }, { 4, -3, 4, 3, 1, 1 } };
    }

    @Override
    public double[][] getAABBExtras() {
        return new double[][] { { 1.5,3.5,-4.5,-4.5,1,-1 } };
    }
}
