package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretArty;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The Greg: a long-range artillery piece on a three by three emplacement. */
public class TurretArty extends TurretBaseArtillery {

    public TurretArty(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretArty(pos, state);
    }
}
