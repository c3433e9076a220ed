package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretFriendly;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The friendly Mr. Friendly: a machine gun turret that spares players. */
public class TurretFriendly extends TurretBaseNT {

    public TurretFriendly(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretFriendly(pos, state);
    }
}
