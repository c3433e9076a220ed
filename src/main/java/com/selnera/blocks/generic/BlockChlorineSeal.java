/*
 * When the seal is removed on the server by anything other than a piston, it fills its own spot
 * and each of its six neighbours with chlorine gas, but only where the block is air.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModTerrainBlocks;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The seal on a chlorine vent: break it and the chlorine behind it pours out. */
public class BlockChlorineSeal extends CompatBlock {

    public BlockChlorineSeal(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
        // A seal shifted by a piston releases nothing, and the client does not place gas itself.
        if (level.isClientSide() || movedByPiston) return;
        BlockState gas = ModTerrainBlocks.chlorine_gas.get().defaultBlockState();
        // The seal's own position is checked as well, since the removal may have left some other
        // block there.
        if (level.getBlockState(pos).isAir()) level.setBlock(pos, gas, Block.UPDATE_ALL);
        for (Direction dir : Direction.values()) {
            if (level.getBlockState(pos.relative(dir)).isAir()) level.setBlock(pos.relative(dir), gas, Block.UPDATE_ALL);
        }
    }
}
