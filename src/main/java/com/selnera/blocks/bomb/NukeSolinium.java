/*
 * Sets off the solinium bomb on the server. The three checks and the two overloads work as in the
 * prototype bomb. Once they pass, the parts are cleared and the block is removed. Then an
 * EntityNukeExplosionMK3 from statFacSolinium is centred on the block and spawned together with a
 * solinium cloud, both sized by the same configured radius.
 */
package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.entity.effect.EntityCloudSolinium;
import com.selnera.entity.logic.EntityNukeExplosionMK3;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeSolinium;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The solinium bomb: its blast turns the land inside its radius rather than tearing it up. */
public class NukeSolinium extends NukeBomb2Block {

    public NukeSolinium(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeBomb newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeSolinium(pos, state);
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator) {
        // Forwards with the detonator's UUID, or null when there is no detonator.
        return explode(world, pos, detonator, detonator == null ? null : detonator.getUUID());
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator, @Nullable UUID detonatorId) {
        if (world.isClientSide()) return IBomb.BombReturnCode.UNDEFINED;
        if (!(world.getBlockEntity(pos) instanceof TileEntityNukeBomb bomb)) return IBomb.BombReturnCode.UNDEFINED;
        if (!bomb.isReady()) return IBomb.BombReturnCode.ERROR_MISSING_COMPONENT;
        // Clearing the slots before the block is removed leaves no parts to drop.
        bomb.clearSlots();
        world.removeBlock(pos, false);
        // Read once, so the explosion and the cloud always use the same radius.
        int radius = BombConfig.soliniumRadius;
        // The +0.5 offsets put the explosion at the block's centre, not its corner.
        EntityNukeExplosionMK3 ex = EntityNukeExplosionMK3.statFacSolinium(world,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, radius);
        // If the factory returns an entity that is already removed, this still counts as
        // DETONATED, even though no sound, explosion or cloud follows. By then the parts and the
        // block are already gone.
        if (ex.isRemoved()) return IBomb.BombReturnCode.DETONATED;
        // The pitch is randomised between 0.9 and 1.0.
        world.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS,
                1.0F, world.getRandom().nextFloat() * 0.1F + 0.9F);
        world.addFreshEntity(ex);
        // The cloud gets the block's corner coordinates, without the half-block offset.
        world.addFreshEntity(EntityCloudSolinium.statFac(world, radius, pos.getX(), pos.getY(), pos.getZ()));
        return IBomb.BombReturnCode.DETONATED;
    }
}
