/*
 * Block for a large launch-pad multiblock whose core holds the pad's block entity, with energy and
 * fluid taken through five front port cells. Placement checks the superclass footprint and then
 * four wall boxes. Cell visiting covers the same boxes plus the port cells. Both connector checks
 * resolve the core entity from the touched position, then match that position and side against the
 * pad's port list.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockHandlerXR;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.machine.TileEntityLaunchpadLambda;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class LaunchpadLambda extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    // the four wall boxes around the pad
    private static final int[][] WALLS = {
            new int[]{2, -2, 7, -6, 7, 7},
            new int[]{2, -2, -6, 7, 7, 7},
            new int[]{2, -2, 7, 7, 7, -6},
            new int[]{2, -2, 7, 7, -6, 7},
    };

    public LaunchpadLambda(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityLaunchpadLambda(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Base footprint. It is repeated as the first entry of getAllDimensions, so the two must
        // change together.
        return new int[]{1, 0, 7, 7, 7, 7};
    }

    @Override
    public int getOffset() {
        return 7;
    }

    @Override
    public int[][] getAllDimensions() {
        // The entries after the first repeat WALLS in the same order. Keep both copies identical,
        // or placement checks and the listed dimensions will disagree.
        return new int[][]{
                new int[]{1, 0, 7, 7, 7, 7},
                new int[]{2, -2, 7, -6, 7, 7},
                new int[]{2, -2, -6, 7, 7, 7},
                new int[]{2, -2, 7, 7, 7, -6},
                new int[]{2, -2, 7, 7, -6, 7},
        };
    }

    /** position of the i-th of the five port cells along the front edge, one block up */
    private static BlockPos port(BlockPos core, Direction facing, int i) {
        // Moves 7 blocks forward, then 2+i blocks counter-clockwise (a negative clockwise step),
        // then up one. For i from 0 to 4 this gives side offsets 2 to 6, the same offsets listed
        // in getAllPorts.
        return core.relative(facing, 7).relative(facing.getClockWise(), -(2 + i)).above();
    }

    @Override
    public boolean canConnect(BlockGetter world, BlockPos pos, ForgeDirection dir) {
        // False when the core entity is missing or of another type. Otherwise the position and
        // side must match one of the connections built from the pad's ports.
        return MultiblockSurface.coreEntity(world, pos) instanceof TileEntityLaunchpadLambda pad
                && IEnergyConnectorBlock.isPort(TilePort.PortDef.connections(pad.getPorts()), pos, dir);
    }

    @Override
    public boolean canConnect(FluidType type, BlockGetter world, int x, int y, int z, ForgeDirection dir) {
        // The fluid type is not consulted, so every fluid is offered the same ports as energy.
        BlockPos pos = new BlockPos(x, y, z);
        return MultiblockSurface.coreEntity(world, pos) instanceof TileEntityLaunchpadLambda pad
                && IEnergyConnectorBlock.isPort(TilePort.PortDef.connections(pad.getPorts()), pos, dir);
    }

    @Override
    protected boolean checkRequirement(Level level, BlockPos core, Direction facing, BlockPos clicked) {
        // The base footprint is checked first, then each wall in order; the first blocked box ends
        // the check.
        if (!super.checkRequirement(level, core, facing, clicked)) return false;
        for (int[] wall : WALLS) {
            if (!MultiblockHandlerXR.checkSpace(level, core, wall, clicked, facing)) return false;
        }
        return true;
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
        // Base cells come first, then the walls, and the five port cells last with the value 63.
        super.visitCells(core, facing, visitor);
        for (int[] wall : WALLS) MultiblockHandlerXR.visitBox(core, wall, facing, visitor);
        // five port cells
        for (int i = 0; i < 5; i++) visitor.cell(port(core, facing, i), 63);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
        // Reports the same five positions as the port loop in visitCells; both go through port(),
        // which keeps the two lists aligned.
        for (int i = 0; i < 5; i++) visitor.passiveCell(port(core, facing, i), 63, 7);
    }

    @Override
    public int[][] getAllPorts(ForgeDirection dir) {
        // Each row holds three offsets and a ForgeDirection ordinal. The side offset runs from -2
        // to -6 at height 1 and depth 7, all facing SOUTH before rotation by dir.
        return rotatePorts(new int[][]{
                {-2, 1, 7, ForgeDirection.SOUTH.ordinal()},
                {-3, 1, 7, ForgeDirection.SOUTH.ordinal()},
                {-4, 1, 7, ForgeDirection.SOUTH.ordinal()},
                {-5, 1, 7, ForgeDirection.SOUTH.ordinal()},
                {-6, 1, 7, ForgeDirection.SOUTH.ordinal()},
        }, dir);
    }
}
