/*
 * Fusion klystron built from two boxes: the body from getDimensions and the WAVEGUIDE box, both
 * measured from the same core and facing. Placement passes only when the base check and the
 * waveguide space check both succeed. Cell visiting walks the body and then the waveguide, and
 * getAllDimensions lists both boxes. The block also declares energy and fluid connector
 * interfaces, and its core entity is a TileEntityFusionKlystron.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockHandlerXR;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Fusion Klystron: a multiblock body plus a waveguide section, laid out like the creative
 * klystron.
 */
public class MachineFusionKlystron extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    /** The waveguide section, relative to the core. */
    private static final int[] WAVEGUIDE = { 4, -3, 4, 3, 1, 1 };

    public MachineFusionKlystron(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFusionKlystron(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Body box only; WAVEGUIDE is added separately in checkRequirement, visitCells and
        // getAllDimensions.
        return new int[] { 3, 0, 4, 3, 2, 2 };
    }

    @Override
    public int getOffset() {
        // Equals the fourth extent of the body (3).
        return 3;
    }

    @Override
    protected boolean checkRequirement(Level world, BlockPos core, Direction facing, BlockPos clicked) {
        // The && short-circuits, so the waveguide space is checked only after the base check
        // passes. Both checks get the same core, facing and clicked position.
        return super.checkRequirement(world, core, facing, clicked)
                && MultiblockHandlerXR.checkSpace(world, core, WAVEGUIDE, clicked, facing);
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        // The base cells come first, then the waveguide box. Without this call the waveguide cells
        // would never reach the visitor.
        MultiblockHandlerXR.visitBox(core, WAVEGUIDE, facing, visitor);
    }

    @Override
    public int[][] getAllDimensions() {
        // The first entry repeats getDimensions by value; change the two together.
        return new int[][] { { 3, 0, 4, 3, 2, 2 }, WAVEGUIDE };
    }
}
