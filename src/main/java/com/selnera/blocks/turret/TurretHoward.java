/*
 * Turret block on the TurretBaseNT defaults: extents {0,0,1,0,1,0}, pad cells, a full-block shape,
 * and power on every side but the top. It adds only its own block entity.
 */
package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretHoward;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The Howard: a twin rotary-cannon air defence turret. */
public class TurretHoward extends TurretBaseNT {

    public TurretHoward(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Each call returns a new TileEntityTurretHoward for this position and state, never null.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretHoward(pos, state);
    }
}
