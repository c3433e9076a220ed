/*
 * One class serves both thermal bombs, chosen by the endothermic flag. On redstone or through
 * explode it removes itself and plays an explosion sound. It then maps each block within a
 * radius-15 sphere through frozen or burnt and writes back whatever is not null. Afterwards each
 * living entity in the surrounding cube gets long slowness from the cold bomb or is set alight by
 * the hot one.
 */
package com.selnera.blocks.bomb;

import com.selnera.interfaces.IBomb;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Thermal bomb. The endothermic one freezes everything around it: water turns to ice, fire goes
 * out, grass, dirt, logs and planks turn to their frozen kinds and creatures slow to a crawl. The
 * exothermic one sets the area on fire.
 */
public class BombThermo extends CompatBlock implements IBomb {

    private static final int RADIUS = 15;
    private final boolean endothermic;

    public BombThermo(BlockBehaviour.Properties properties, boolean endothermic) {
        super(properties);
        this.endothermic = endothermic;
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        if (level.isClientSide() || !level.getBlockState(pos).is(this)) return BombReturnCode.UNDEFINED;
        level.removeBlock(pos, false);
        level.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F, 1.0F);
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-RADIUS, -RADIUS, -RADIUS), pos.offset(RADIUS, RADIUS, RADIUS))) {
            // Only cells whose squared distance is at most 225 change, so (15,0,0) counts but
            // (11,11,0), at 242, does not.
            if (p.distSqr(pos) > RADIUS * RADIUS) continue;
            BlockState s = level.getBlockState(p);
            // A null from either mapping leaves the block as it is.
            BlockState turned = endothermic ? frozen(s) : burnt(level, p, s);
            if (turned != null) level.setBlock(p, turned, Block.UPDATE_ALL);
        }
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(RADIUS))) {
            // Slowness lasts 600 ticks at amplifier 4; the fire in the other branch lasts 10
            // seconds.
            if (endothermic) e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 600, 4));
            else e.igniteForSeconds(10.0F);
        }
        return BombReturnCode.DETONATED;
    }

    /**
     * Returns the frozen form of a block, or null when cold does not change it. WATER and LAVA
     * match their blocks at any fluid level, so flowing liquid freezes as well as sources.
     */
    private static @Nullable BlockState frozen(BlockState s) {
        if (s.is(Blocks.WATER)) return Blocks.ICE.defaultBlockState();
        if (s.is(Blocks.LAVA)) return Blocks.OBSIDIAN.defaultBlockState();
        if (s.is(Blocks.FIRE)) return Blocks.AIR.defaultBlockState();
        if (s.is(Blocks.GRASS_BLOCK)) return ModBombBlocks.frozen_grass.get().defaultBlockState();
        if (s.is(Blocks.DIRT)) return ModBombBlocks.frozen_dirt.get().defaultBlockState();
        // The tags catch every log and plank kind, and each group maps to a single frozen block.
        if (s.is(net.minecraft.tags.BlockTags.LOGS)) return ModBombBlocks.frozen_log.get().defaultBlockState();
        if (s.is(net.minecraft.tags.BlockTags.PLANKS)) return ModBombBlocks.frozen_planks.get().defaultBlockState();
        return null;
    }

    /**
     * Melts water, ice and snow to air and puts fire on air that rests on a sturdy top face;
     * anything else maps to null.
     */
    private static @Nullable BlockState burnt(Level level, BlockPos p, BlockState s) {
        if (s.is(Blocks.WATER) || s.is(Blocks.ICE) || s.is(Blocks.SNOW) || s.is(Blocks.SNOW_BLOCK)) return Blocks.AIR.defaultBlockState();
        if (s.isAir() && level.getBlockState(p.below()).isFaceSturdy(level, p.below(), net.minecraft.core.Direction.UP)) {
            return Blocks.FIRE.defaultBlockState();
        }
        return null;
    }
}
