/*
 * Makes the balefire bomb block create a TileEntityNukeBalefire and detonate by handing off to
 * that block entity once it is loaded. The three-argument explode derives the detonator's UUID and
 * forwards to the four-argument form, which runs the checks on the server side.
 */
package com.selnera.blocks.bomb;

import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityNukeBalefire;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Balefire bomb block.
 */
public class NukeBalefire extends NukeBomb2Block {

    public NukeBalefire(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeBomb newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeBalefire(pos, state);
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator) {
        // A null detonator forwards a null UUID rather than being dereferenced.
        return explode(world, pos, detonator, detonator == null ? null : detonator.getUUID());
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator,
                                        @Nullable UUID detonatorId) {
        if (world.isClientSide()) return IBomb.BombReturnCode.UNDEFINED;
        if (!(world.getBlockEntity(pos) instanceof TileEntityNukeBalefire bomb)) return IBomb.BombReturnCode.UNDEFINED;
        if (!bomb.isLoaded()) return IBomb.BombReturnCode.ERROR_MISSING_COMPONENT;
        // Unlike NukeCustom, NukeFleija and NukeMan, this path neither clears slots nor removes
        // the block; bomb.explode() is its only effect.
        bomb.explode();
        return IBomb.BombReturnCode.DETONATED;
    }
}
