package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretRichard;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The Richard: a rocket turret. */
public class TurretRichard extends TurretBaseNT {

    public TurretRichard(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTurretRichard(pos, state);
    }
}
