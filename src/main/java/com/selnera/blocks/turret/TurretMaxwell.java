package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretMaxwell;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The Maxwell: a microwave beam turret. */
public class TurretMaxwell extends TurretBaseNT {

    public TurretMaxwell(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretMaxwell(pos, state);
    }
}
