/*
 * Handles nuclear waste ground on random ticks. Either kind reverts to plain dirt once the block
 * above renders solid. The mycelium kind, when uncovered, then tries one random nearby spot and
 * turns grass, dirt or mycelium there into waste mycelium if that spot is itself uncovered. On the
 * server, a living entity walking on it takes radiation: 1.0 per step call for the mycelium kind,
 * 0.25 otherwise.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModFalloutBlocks;
import com.selnera.util.ContaminationUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ground burnt by a nuclear blast. Covered up it turns back into dirt; the glowing mycelium kind
 * eats into the grass, dirt and mycelium around it. Whatever walks on it picks up radiation.
 */
public class BlockWasteEarth extends Block {

    private final boolean mycelium;

    public BlockWasteEarth(BlockBehaviour.Properties properties, boolean mycelium) {
        super(properties);
        this.mycelium = mycelium;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getBlockState(pos.above()).isSolidRender()) {
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            // Returning here means a covered block never spreads on the tick it reverts.
            return;
        }
        if (!mycelium) return;
        // X and Z offsets range over -1..1 and Y over -3..1. For example, nextInt(5) returning 0
        // picks three blocks below, and 4 picks one above.
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1);
        BlockState victim = level.getBlockState(target);
        // The uncovered requirement keeps the spread off spots where the covered-ground rule would
        // at once turn the new block back into dirt.
        if ((victim.is(Blocks.GRASS_BLOCK) || victim.is(Blocks.DIRT) || victim.is(Blocks.MYCELIUM))
                && !level.getBlockState(target.above()).isSolidRender()) {
            level.setBlock(target, ModFalloutBlocks.waste_mycelium.get().defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (!level.isClientSide() && entity instanceof LivingEntity living) {
            ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION,
                    ContaminationUtil.ContaminationType.CREATIVE, mycelium ? 1.0 : 0.25);
        }
    }
}
