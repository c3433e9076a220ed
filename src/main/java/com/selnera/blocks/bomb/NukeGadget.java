/*
 * Makes the Gadget bomb block, a NukeBombBlock that creates a TileEntityNukeGadget.
 */
package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeGadget;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Gadget bomb block. */
public class NukeGadget extends NukeBombBlock {

    public NukeGadget(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeGadget newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeGadget(pos, state);
    }

    @Override
    protected int radiusFor(TileEntityNukeBomb bomb) {
        // Always returns the config's gadgetRadius, whatever the bomb holds.
        return BombConfig.gadgetRadius;
    }
}
