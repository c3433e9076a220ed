/*
 * Makes the Fleija bomb block detonate through the shared igniteTestBomb helper, using the
 * config's fleijaRadius. explode checks for the server side, a TileEntityNukeBomb at the position
 * and isReady, then empties the slots, removes the block and ignites. igniteTestBomb can also be
 * called on its own with any radius.
 */
package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.entity.effect.EntityCloudFleija;
import com.selnera.entity.logic.EntityNukeExplosionMK3;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeFleija;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Fleija bomb block. */
public class NukeFleija extends NukeBomb2Block {

    public NukeFleija(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeBomb newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeFleija(pos, state);
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator) {
        return explode(world, pos, detonator, detonator == null ? null : detonator.getUUID());
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator,
                                        @Nullable UUID detonatorId) {
        if (world.isClientSide()) return IBomb.BombReturnCode.UNDEFINED;
        // Any TileEntityNukeBomb passes this test, not only a TileEntityNukeFleija.
        if (!(world.getBlockEntity(pos) instanceof TileEntityNukeBomb bomb)) return IBomb.BombReturnCode.UNDEFINED;
        if (!bomb.isReady()) return IBomb.BombReturnCode.ERROR_MISSING_COMPONENT;
        bomb.clearSlots();
        world.removeBlock(pos, false);
        igniteTestBomb(world, pos, BombConfig.fleijaRadius);
        return IBomb.BombReturnCode.DETONATED;
    }

    /** Spawns the Fleija explosion and its cloud at the given position. */
    public static void igniteTestBomb(Level world, BlockPos pos, int radius) {
        if (world.isClientSide()) return;
        EntityNukeExplosionMK3 ex = EntityNukeExplosionMK3.statFacFleija(world,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, radius);
        // If the factory returns an entity that is already removed, the method stops before any
        // sound, explosion or cloud is added.
        if (ex.isRemoved()) return;
        // Pitch is 0.9 plus up to 0.1 at random, so it falls in [0.9, 1.0).
        world.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS,
                1.0F, world.getRandom().nextFloat() * 0.1F + 0.9F);
        world.addFreshEntity(ex);
        // The cloud gets the integer block coordinates, while the explosion is centred half a
        // block in on each axis.
        world.addFreshEntity(EntityCloudFleija.statFac(world, radius, pos.getX(), pos.getY(), pos.getZ()));
    }
}
