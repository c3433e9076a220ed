/*
 * Makes the N2 bomb block, a NukeBombBlock that creates a TileEntityNukeN2, takes its radius from
 * the config's n2Radius and overrides noRadiation to return true.
 */
package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeN2;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** N2 bomb block; its explosion leaves no radiation. */
public class NukeN2 extends NukeBombBlock {

    public NukeN2(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeN2 newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeN2(pos, state);
    }

    @Override
    protected int radiusFor(TileEntityNukeBomb bomb) {
        // Fixed from config, regardless of the bomb's contents.
        return BombConfig.n2Radius;
    }

    @Override
    protected boolean noRadiation() {
        return true;
    }
}
