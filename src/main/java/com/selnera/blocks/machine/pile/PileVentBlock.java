/*
 * Pile vent block that passes the VENT kind to the shared pile device base and gives each placed
 * vent its own TileEntityPileVent.
 */
package com.selnera.blocks.machine.pile;

import com.selnera.tileentity.machine.pile.TileEntityPileVent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Pile vent device. */
public class PileVentBlock extends PileDeviceBlock {

    public PileVentBlock(BlockBehaviour.Properties props) {
        super(props, Kind.VENT);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new block entity is made per position; the kind is fixed by the constructor for every
        // instance of this class.
        return new TileEntityPileVent(pos, state);
    }
}
