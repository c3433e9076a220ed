/*
 * One block class serves two bombs, chosen by the emp flag. Both fire on redstone or through
 * explode, remove themselves and play an explosion sound. The EMP kind hands the radius-15 sphere
 * to ElectromagneticPulse and stops there. The float kind turns about a third of the blocks in
 * that sphere into falling blocks thrown upward, and gives levitation to living entities in the
 * surrounding cube.
 */
package com.selnera.blocks.bomb;

import com.selnera.explosion.ElectromagneticPulse;
import com.selnera.interfaces.IBomb;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * The EMP bomb drains and breaks the electronics around it; the float bomb lifts the ground
 * around it into the air and the creatures with it.
 */
public class BombFloat extends CompatBlock implements IBomb {

    private static final int RADIUS = 15;
    private final boolean emp;

    public BombFloat(BlockBehaviour.Properties properties, boolean emp) {
        super(properties);
        this.emp = emp;
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        // Once removed, the block fails the is(this) test, so a repeated call does nothing.
        if (level.isClientSide() || !level.getBlockState(pos).is(this)) return BombReturnCode.UNDEFINED;
        level.removeBlock(pos, false);
        level.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F, 1.0F);
        if (emp) {
            ElectromagneticPulse.sphere(level, pos, RADIUS);
            return BombReturnCode.DETONATED;
        }
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-RADIUS, -RADIUS, -RADIUS), pos.offset(RADIUS, RADIUS, RADIUS))) {
            if (p.distSqr(pos) > RADIUS * RADIUS || level.random.nextInt(3) != 0) continue;
            BlockState s = level.getBlockState(p);
            if (s.isAir() || s.hasBlockEntity() || s.getDestroySpeed(level, p) < 0) continue;
            // betweenClosed reuses one mutable position, so it is copied with immutable before the
            // entity keeps it.
            FallingBlockEntity lifted = FallingBlockEntity.fall(level, p.immutable(), s);
            // Upward speed is 0.5 plus up to 0.5 more, so from 0.5 to just under 1.0, with no
            // sideways motion.
            lifted.setDeltaMovement(0, 0.5 + level.random.nextDouble() * 0.5, 0);
        }
        // The search box is the full 31-wide cube, so creatures in its corners, outside the block
        // sphere, are lifted too.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(RADIUS))) {
            // Levitation lasts 100 ticks at amplifier 2.
            e.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 100, 2));
        }
        return BombReturnCode.DETONATED;
    }
}
