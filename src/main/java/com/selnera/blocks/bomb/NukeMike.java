package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeMike;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Ivy Mike bomb block. */
public class NukeMike extends NukeBombBlock {

    public NukeMike(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeMike newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeMike(pos, state);
    }

    @Override
    protected int radiusFor(TileEntityNukeBomb bomb) {
        // A filled bomb gets the full Mike radius, otherwise it falls back to the Man radius.
        return ((TileEntityNukeMike) bomb).isFilled() ? BombConfig.mikeRadius : BombConfig.manRadius;
    }
}
