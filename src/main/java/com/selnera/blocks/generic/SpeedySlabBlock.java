package com.selnera.blocks.generic;

import com.selnera.blocks.PlayerStepListener;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SpeedySlabBlock extends SlabBlock implements PlayerStepListener {

    public SpeedySlabBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public void onPlayerStep(Level level, BlockPos pos, Player player) {
        // Stepping on this slab applies the same boost as SpeedyBlock, with a factor of 1.5.
        SpeedyBlock.boost(level, player, 1.5);
    }
}
