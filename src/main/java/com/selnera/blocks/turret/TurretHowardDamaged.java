/*
 * A TurretHoward that differs only in the block entity it creates. Its extents, pads, shape and
 * power faces are the same as the parent's.
 */
package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretHowardDamaged;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A wrecked Howard found in ruins, still firing on its own supply. */
public class TurretHowardDamaged extends TurretHoward {

    public TurretHowardDamaged(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * This replaces the parent's TileEntityTurretHoward, so placing this block gives the damaged
     * entity instead.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretHowardDamaged(pos, state);
    }
}
