/*
 * On the server, the first living entity to step on this block schedules a block tick 20 ticks
 * ahead and plays a low gravel sound. When that tick arrives, the block is destroyed without
 * drops.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A brittle jungle brick: once something living steps on it, it crumbles a second later. */
public class FragileBrick extends Block {

    /**
     * 20 game ticks, one second at the normal tick rate.
     */
    private static final int CRUMBLE_DELAY = 20;

    public FragileBrick(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // The pending-tick check stops an entity standing on the block from rescheduling the tick
        // and replaying the sound every tick.
        if (!level.isClientSide() && entity instanceof LivingEntity && !level.getBlockTicks().hasScheduledTick(pos, this)) {
            level.scheduleTick(pos, this, CRUMBLE_DELAY);
            level.playSound(null, pos, SoundEvents.GRAVEL_BREAK, SoundSource.BLOCKS, 0.5F, 0.5F);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // false means no items drop.
        level.destroyBlock(pos, false);
    }
}
