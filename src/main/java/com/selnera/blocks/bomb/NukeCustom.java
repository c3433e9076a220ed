/*
 * Makes the custom nuke block read seven yield values from its TileEntityNukeCustom, then either
 * blow up in place or turn into a falling bomb entity. The four-argument explode chooses the path
 * from isFalling. Both paths empty the tile's slots and remove the block, and only the in-place
 * path returns DETONATED.
 */
package com.selnera.blocks.bomb;

import com.selnera.entity.projectile.EntityFallingNuke;
import com.selnera.explosion.ExplosionNukeCustom;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;
import com.selnera.tileentity.bomb.TileEntityNukeCustom;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Custom nuke built from its loaded components; either explodes in place or drops as a falling bomb. */
public class NukeCustom extends NukeBomb2Block {

    public NukeCustom(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public TileEntityNukeBomb newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeCustom(pos, state);
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator) {
        return explode(world, pos, detonator, detonator == null ? null : detonator.getUUID());
    }

    @Override
    public IBomb.BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator,
                                        @Nullable UUID detonatorId) {
        if (world.isClientSide()) return IBomb.BombReturnCode.UNDEFINED;
        if (!(world.getBlockEntity(pos) instanceof TileEntityNukeCustom tile)) return IBomb.BombReturnCode.UNDEFINED;

        if (!tile.isFalling()) {
            // The seven values are copied into locals before clearSlots and removeBlock, so the
            // blast still receives them after the tile is emptied and the block is gone.
            float tnt = tile.tnt, nuke = tile.nuke, hydro = tile.hydro, amat = tile.amat,
                  dirty = tile.dirty, schrab = tile.schrab, euph = tile.euph;
            tile.clearSlots();
            world.removeBlock(pos, false);
            ExplosionNukeCustom.explodeCustom(world, pos.getX() + 0.5, pos.getY() + 0.5,
                    pos.getZ() + 0.5, tnt, nuke, hydro, amat, dirty, schrab, euph);
            return IBomb.BombReturnCode.DETONATED;
        }

        // Here the values go straight into the entity's constructor, which also runs before
        // clearSlots.
        EntityFallingNuke falling = new EntityFallingNuke(world, tile.tnt, tile.nuke, tile.hydro, tile.amat,
                tile.dirty, tile.schrab, tile.euph);
        // The block's NukeBombBlock FACING value is handed to the entity as its meta.
        falling.setNukeMeta(world.getBlockState(pos).getValue(NukeBombBlock.FACING));
        // The entity is centred horizontally but placed at the block's bottom y, unlike the
        // in-place blast at y + 0.5.
        falling.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        tile.clearSlots();
        world.removeBlock(pos, false);
        world.addFreshEntity(falling);
        // Returns TRIGGERED rather than DETONATED, because only the falling entity remains at this
        // point.
        return IBomb.BombReturnCode.TRIGGERED;
    }
}
