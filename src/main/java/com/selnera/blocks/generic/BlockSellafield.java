package com.selnera.blocks.generic;

import com.selnera.blocks.ModFalloutBlocks;
import com.selnera.blocks.ModTerrainBlocks;
import com.selnera.handler.radiation.ChunkRadiationManager;
import com.selnera.util.ContaminationUtil;

import dev.golem.core.registry.RegistryObject;

import java.util.Iterator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hot sellafield, from level 0 up to 5: it irradiates its chunk and whatever stands on it, the more
 * the hotter it is, and cools one level at a time until it is slaked.
 */
public class BlockSellafield extends Block {

    private final int heat;

    public BlockSellafield(BlockBehaviour.Properties properties, int heat) {
        super(properties);
        this.heat = heat;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        ChunkRadiationManager.proxy.incrementRad(level, pos, (heat + 1) * 2.5F);
        if (random.nextInt(20) != 0) return;
        if (heat == 0) {
            level.setBlock(pos, ModFalloutBlocks.sellafield_slaked.get().defaultBlockState(), Block.UPDATE_ALL);
            return;
        }
        // The level below this one is the previous entry of the sellafield levels.
        Iterator<RegistryObject<BlockSellafield>> levels = ModTerrainBlocks.sellafieldLevels().iterator();
        for (int i = 0; i < heat - 1; i++) levels.next();
        level.setBlock(pos, levels.next().get().defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (level.isClientSide() || !(entity instanceof LivingEntity living)) return;
        ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION,
                ContaminationUtil.ContaminationType.CREATIVE, (heat + 1) * 0.5);
        if (heat >= 3 && !entity.fireImmune()) entity.igniteForSeconds(heat);
    }
}
