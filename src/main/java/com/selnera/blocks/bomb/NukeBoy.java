/*
 * Makes the Little Boy bomb block, a NukeBombBlock whose blast radius is the config's boyRadius
 * and whose cloud is a fixed-size torex.
 */
package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeBoy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Little Boy bomb block. */
public class NukeBoy extends NukeBombBlock {

    public NukeBoy(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeBoy newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeBoy(pos, state);
    }

    @Override
    protected int radiusFor(TileEntityNukeBomb bomb) {
        return BombConfig.boyRadius;
    }

    @Override
    protected EntityNukeTorex createCloud(Level world, BlockPos pos, int radius) {
        // The cloud sits over the centre of the block's top face (y + 1) with the fixed arguments
        // 1.5F and 0, so it does not grow with the radius argument.
        return EntityNukeTorex.statFacExact(world, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 1.5F, 0);
    }
}
