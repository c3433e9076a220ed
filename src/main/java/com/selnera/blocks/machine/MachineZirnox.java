/*
 * Defines a multiblock reactor block whose core cell creates a TileEntityReactorZirnox block
 * entity, while the other cells are resolved back to that core through MultiblockSurface. The
 * shape is the base box from getDimensions plus the three DRUM boxes. DRUM is checked in
 * checkRequirement and walked again in visitCells, so placement and cell marking agree. Inventory
 * access, redstone input and right-clicks on the core all act on the core's reactor entity.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockHandlerXR;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.handler.BossSpawnHandler;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class MachineZirnox extends BlockMultiblockMachine implements IFluidConnectorBlockMK2, WorldlyContainerHolder {

    public MachineZirnox(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityReactorZirnox(pos, state);
    }

    @Override public int[] getDimensions() {
        // The same six values are the first row of getAllDimensions, so the two must change
        // together.
        return new int[]{1, 0, 2, 2, 2, 2};
    }

    @Override public int getOffset() {
        return 2;
    }

    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // A cell only exposes the reactor's inventory if it carries passive domain 4.
        if (state.getValue(CELL) && !MultiblockSurface.carriesPassive(level, pos, 4)) {
            // Only cell states are filtered here, so a cell without domain 4 exposes no inventory.
            // A non-cell state skips this check and goes straight to the core lookup.
            return null;
        }
        // Yields null when the core entity is missing or is not a reactor, for example when the
        // structure is incomplete.
        return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityReactorZirnox reactor ? reactor : null;
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block block, boolean movedByPiston) {
        // Redstone state is only tracked on the server side.
        if (level.isClientSide()) return;
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        if (core == null || !(level.getBlockEntity(core) instanceof TileEntityReactorZirnox reactor)) return;
        boolean powered = false;
        // Scans only the outer shell of the 5x5x5 box above and around the core. For example,
        // (2,2,0) is checked and (0,2,0) is skipped, giving 98 of the 125 positions. The labelled
        // break stops at the first powered block.
        scan:
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = 0; dy <= 4; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (dx == -2 || dx == 2 || dy == 0 || dy == 4 || dz == -2 || dz == 2) {
                        if (level.hasNeighborSignal(core.offset(dx, dy, dz))) {
                            powered = true;
                            break scan;
                        }
                    }
                }
            }
        }
        // Also runs when nothing is powered, so removing the last signal clears the reactor's
        // flag.
        reactor.setRedstonePowered(powered);
    }

    /**
     * These boxes must match rows two to four of getAllDimensions.
     */
    private static final int[][] DRUM = {{4, -2, 1, 1, 1, 1}, {4, -2, 0, 0, 2, -2}, {4, -2, 0, 0, -2, 2}};

    @Override
    protected boolean checkRequirement(Level level, BlockPos core, Direction dir, BlockPos offset) {
        // The base box is checked first, and the extra DRUM boxes must then also be free.
        if (!super.checkRequirement(level, core, dir, offset)) return false;
        for (int[] box : DRUM) {
            if (!MultiblockHandlerXR.checkSpace(level, core, box, offset, dir)) return false;
        }
        return true;
    }

    @Override
    protected void visitCells(BlockPos core, Direction dir, BlockMultiblockCore.CellVisitor visitor) {
        super.visitCells(core, dir, visitor);
        for (int[] box : DRUM) MultiblockHandlerXR.visitBox(core, box, dir, visitor);

        // Openings sit on the axis clockwise from the facing. With NORTH the clockwise direction
        // is EAST (rx=1, rz=0), so (2,1,0) and (2,3,0) get flag 16 and (-2,1,0) and (-2,3,0) get
        // flag 32.
        Direction rot = dir.getClockWise();
        int rx = rot.getStepX();
        int rz = rot.getStepZ();
        // Side openings: one side gets cell flag 16, the opposite side flag 32.
        visitor.cell(core.offset(rx * 2, 1, rz * 2), 16);
        visitor.cell(core.offset(rx * 2, 3, rz * 2), 16);
        visitor.cell(core.offset(-rx * 2, 1, -rz * 2), 32);
        visitor.cell(core.offset(-rx * 2, 3, -rz * 2), 32);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction dir, BlockMultiblockCore.PassiveCellVisitor visitor) {
        Direction rot = dir.getClockWise();
        int rx = rot.getStepX();
        int rz = rot.getStepZ();
        // The four side openings and the roof opening, open on all sides.
        int domains = 6;
        // These positions match the four flagged side cells from visitCells, plus the roof cell
        // directly above the core at height 4.
        visitor.passiveCell(core.offset( rx * 2, 1,  rz * 2), 63, domains);
        visitor.passiveCell(core.offset( rx * 2, 3,  rz * 2), 63, domains);
        visitor.passiveCell(core.offset(-rx * 2, 1, -rz * 2), 63, domains);
        visitor.passiveCell(core.offset(-rx * 2, 3, -rz * 2), 63, domains);
        visitor.passiveCell(core.offset(0, 4, 0), 63, domains);
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        // Fires only on the server and only for a non-sneaking player, before the default core
        // interaction runs.
        if (!level.isClientSide() && !player.isShiftKeyDown()) BossSpawnHandler.markFBI(player);
        return super.useAtCore(state, level, core, player, hit);
    }

    @Override
    public int[][] getAllDimensions() {
        return new int[][] {
                {1, 0, 2, 2, 2, 2},
                {4, -2, 1, 1, 1, 1},
                {4, -2, 0, 0, 2, -2},
                {4, -2, 0, 0, -2, 2},
        };
    }

    @Override
    public int[][] getAllPorts(ForgeDirection dir) {
        // Ports are listed in an unrotated frame, with the sides on x=±2 at heights 1 and 3 plus
        // the roof. rotatePorts turns them to the given facing, and they mirror the passive cells.
        return rotatePorts(new int[][] {
                {2, 1, 0, ForgeDirection.EAST.ordinal()},
                {2, 3, 0, ForgeDirection.EAST.ordinal()},
                {-2, 1, 0, ForgeDirection.WEST.ordinal()},
                {-2, 3, 0, ForgeDirection.WEST.ordinal()},
                { 0, 4, 0, ForgeDirection.UP.ordinal()},
        }, dir);
    }
}
