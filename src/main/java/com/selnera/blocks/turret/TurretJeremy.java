package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretJeremy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The Jeremy: a tank-gun turret firing shells. */
public class TurretJeremy extends TurretBaseNT {

    public TurretJeremy(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretJeremy(pos, state);
    }
}
