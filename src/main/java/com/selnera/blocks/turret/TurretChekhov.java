package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretChekhov;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The Chekhov: a heavy machine gun turret. */
public class TurretChekhov extends TurretBaseNT {

    public TurretChekhov(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretChekhov(pos, state);
    }
}
