/*
 * Sets off the prototype bomb on the server. The block entity this block creates is the one
 * explode later reads back by position. Both explode overloads end in the four-argument one. If
 * its checks pass, that method empties the bomb, removes the block and hands the blast to
 * NukeFleija.igniteTestBomb at the configured prototype radius. Each path returns a BombReturnCode
 * that tells the caller how it ended.
 */
package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukePrototype;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The prototype bomb: a schrabidium device that goes off like the F.L.E.I.J.A. at its own size. */
public class NukePrototype extends NukeBomb2Block {

    public NukePrototype(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeBomb newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukePrototype(pos, state);
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator) {
        // Forwards to the four-argument form, passing the detonator's UUID, or null when there is
        // no detonator.
        return explode(world, pos, detonator, detonator == null ? null : detonator.getUUID());
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator, @Nullable UUID detonatorId) {
        // Clients get UNDEFINED and change nothing, so the world is only altered on the server.
        if (world.isClientSide()) return IBomb.BombReturnCode.UNDEFINED;
        // UNDEFINED also covers a position whose block entity is missing or is not a
        // TileEntityNukeBomb.
        if (!(world.getBlockEntity(pos) instanceof TileEntityNukeBomb bomb)) return IBomb.BombReturnCode.UNDEFINED;
        // A bomb that is not ready keeps its parts and its block.
        if (!bomb.isReady()) return IBomb.BombReturnCode.ERROR_MISSING_COMPONENT;
        // The parts are used up and the block removed before the blast, so nothing drops.
        bomb.clearSlots();
        world.removeBlock(pos, false);
        // The position is still passed after the block is gone, so the blast is centred where the
        // bomb stood.
        NukeFleija.igniteTestBomb(world, pos, BombConfig.prototypeRadius);
        return IBomb.BombReturnCode.DETONATED;
    }
}
