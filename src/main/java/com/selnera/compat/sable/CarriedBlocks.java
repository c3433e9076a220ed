/*
 * Runs after a sub-level move to refresh hbm blocks at their destination. When any moved block is
 * from hbm, it lets relocatable block entities adjust, re-indexes folded multiblock cores, replays
 * onPlace for hbm blocks, clears the removed flag on their live block entities, then carries
 * conveyor objects on moved cells. Each pass covers every moved position before the next begins.
 */
package com.selnera.compat.sable;

import com.selnera.Constants;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.entity.item.EntityMovingConveyorObject;
import com.selnera.tileentity.IRelocatable;

import dev.golem.core.world.SubLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class CarriedBlocks {

    private CarriedBlocks() {}

    static void afterMove(SubLevels.Move move) {
        net.minecraft.server.level.ServerLevel level = move.to();

        int carried = 0;
        for (BlockPos pos : move.moved().values()) {
            if (isHbm(level.getBlockState(pos))) carried++;
        }
        // Moves with no hbm block at the destination skip every pass, including the conveyor
        // carry.
        if (carried == 0) return;

        for (BlockPos pos : move.moved().values()) {
            if (level.getBlockEntity(pos) instanceof IRelocatable relocatable) relocatable.relocate(move);
        }

        for (BlockPos pos : move.moved().values()) {
            MultiblockCoreBlock core = MultiblockSurface.foldedCore(level.getBlockState(pos));
            if (core != null) core.reindexLoadedCells(level, pos);
        }

        for (BlockPos pos : move.moved().values()) {
            BlockState state = level.getBlockState(pos);
            // Passing air as the old state and true for the piston-moved flag presents each block
            // as freshly placed during a move.
            if (isHbm(state)) state.onPlace(level, pos, Blocks.AIR.defaultBlockState(), true);
        }

        for (BlockPos pos : move.moved().values()) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null && !be.isRemoved() && isHbm(be.getBlockState())) be.clearRemoved();
        }

        carryConveyorObjects(move);
        Constants.LOG.debug("Sub-level move carried {} HBM block(s)", carried);
    }

    private static void carryConveyorObjects(SubLevels.Move move) {
        AABB around = null;
        for (BlockPos old : move.moved().keySet()) {
            // Grows one box over all old positions, e.g. cells (0,0,0) and (3,1,2) give a box from
            // (0,0,0) to (4,2,3).
            around = around == null ? new AABB(old) : around.minmax(new AABB(old));
        }
        if (around == null) return;
        for (EntityMovingConveyorObject object
                : move.from().getEntitiesOfClass(EntityMovingConveyorObject.class, around.inflate(1))) {
            BlockPos cell = object.blockPosition();
            if (!move.carried(cell)) continue;
            Vec3 at = object.position();
            double dx = at.x - cell.getX() - 0.5;
            double dz = at.z - cell.getZ() - 0.5;
            // dy is measured from the cell floor rather than its centre, since only the horizontal
            // offset is rotated.
            double dy = at.y - cell.getY();

            // Rotate the offset from the cell centre along with the move
            double rx;
            double rz;
            switch (move.rotation()) {
                // Example: clockwise 90 turns an offset of dx 0.25, dz 0 into rx 0, rz 0.25.
                case CLOCKWISE_90 -> { rx = -dz; rz = dx; }
                case CLOCKWISE_180 -> { rx = -dx; rz = -dz; }
                case COUNTERCLOCKWISE_90 -> { rx = dz; rz = -dx; }
                default -> { rx = dx; rz = dz; }
            }
            BlockPos landed = move.apply(cell);
            object.setPos(landed.getX() + 0.5 + rx, landed.getY() + dy, landed.getZ() + 0.5 + rz);
            // Zeroing velocity and the old position keeps the object from drifting on or
            // interpolating back from its old spot.
            object.setDeltaMovement(Vec3.ZERO);
            object.setOldPosAndRot();
        }
    }

    private static boolean isHbm(BlockState state) {
        return "hbm".equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace());
    }
}
