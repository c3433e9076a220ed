/*
 * Turret block that keeps TurretBaseNT's pad cells, shape and power faces. It overrides the
 * extents and supplies its own block entity.
 */
package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretSentry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The sentry: a small single-block gun on a tripod. */
public class TurretSentry extends TurretBaseNT {

    public TurretSentry(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * All six entries are zero, where TurretBaseNT has 1 in the third and fifth, which matches the
     * single-block sentry.
     */
    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 0, 0, 0, 0};
    }

    /**
     * Each call returns a new TileEntityTurretSentry, never null.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretSentry(pos, state);
    }
}
