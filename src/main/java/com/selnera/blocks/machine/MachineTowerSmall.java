package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityTowerSmall;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Auxiliary cooling tower: vents spent steam. */
public class MachineTowerSmall extends CompatBlock implements TickingBlock {
    public MachineTowerSmall(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTowerSmall(pos, state);
    }
}
