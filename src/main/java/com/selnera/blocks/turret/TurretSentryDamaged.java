/*
 * A TurretSentry that inherits the sentry's all-zero extents and changes only the block entity it
 * creates.
 */
package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretSentryDamaged;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A damaged sentry found in ruins. */
public class TurretSentryDamaged extends TurretSentry {

    public TurretSentryDamaged(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * This replaces the parent's TileEntityTurretSentry with the damaged variant.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretSentryDamaged(pos, state);
    }
}
