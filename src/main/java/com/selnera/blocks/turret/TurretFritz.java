package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretFritz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The Fritz: a flamethrower turret fed with fuel. */
public class TurretFritz extends TurretBaseNT {

    public TurretFritz(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretFritz(pos, state);
    }
}
