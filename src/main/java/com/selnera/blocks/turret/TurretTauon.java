/*
 * Turret block on the TurretBaseNT defaults for extents, pads, shape and power faces. It differs
 * only in the block entity it creates.
 */
package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretTauon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The Tauon: a turret firing tau beams. */
public class TurretTauon extends TurretBaseNT {

    public TurretTauon(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Each call returns a new TileEntityTurretTauon, never null.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretTauon(pos, state);
    }
}
