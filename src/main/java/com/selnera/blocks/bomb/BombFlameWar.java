/*
 * The flame war bomb goes off on redstone or through explode. It removes itself and sets off a
 * strength-5 explosion at its centre. It then puts fire on each air cell within a radius of 8 that
 * rests on a block with a sturdy top face.
 */
package com.selnera.blocks.bomb;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.interfaces.IBomb;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The flame war bomb: a blast that leaves everything around it burning. */
public class BombFlameWar extends CompatBlock implements IBomb {

    private static final int RADIUS = 8;

    public BombFlameWar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        // Checking that the block is still here makes a second call after detonation return
        // UNDEFINED instead of exploding twice.
        if (level.isClientSide() || !level.getBlockState(pos).is(this)) return BombReturnCode.UNDEFINED;
        level.removeBlock(pos, false);
        new ComposableExplosion(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 5.0F, detonator).standard().explode();
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-RADIUS, -RADIUS, -RADIUS), pos.offset(RADIUS, RADIUS, RADIUS))) {
            // Comparing distSqr with RADIUS squared trims the cube to a sphere: an offset of
            // (8,0,0) gives 64 and burns, while (6,6,0) gives 72 and is skipped.
            if (p.distSqr(pos) > RADIUS * RADIUS || !level.getBlockState(p).isAir()) continue;
            if (level.getBlockState(p.below()).isFaceSturdy(level, p.below(), Direction.UP)) {
                level.setBlock(p, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        return BombReturnCode.DETONATED;
    }
}
