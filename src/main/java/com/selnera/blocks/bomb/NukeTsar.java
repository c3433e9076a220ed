package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeTsar;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Tsar Bomba block. */
public class NukeTsar extends NukeBombBlock {

    public NukeTsar(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeTsar newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeTsar(pos, state);
    }

    @Override
    protected int radiusFor(TileEntityNukeBomb bomb) {
        // With its fusion stage filled it goes off at full size, otherwise only its fission stage does.
        return ((TileEntityNukeTsar) bomb).isFilled() ? BombConfig.tsarRadius : BombConfig.manRadius;
    }
}
