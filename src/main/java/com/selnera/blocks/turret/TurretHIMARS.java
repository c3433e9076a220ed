/*
 * Turret block that only supplies its own block entity, a TileEntityTurretHIMARS; everything else
 * comes from TurretBaseArtillery.
 */
package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretHIMARS;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The HIMARS: a rocket artillery launcher on a three by three emplacement. */
public class TurretHIMARS extends TurretBaseArtillery {

    public TurretHIMARS(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Each call builds a new block entity for the given position and state, so the result is never
     * null even though the signature allows it.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretHIMARS(pos, state);
    }
}
