/*
 * Turret block that puts a TileEntityTurretJeremy at its position and gives the capability system
 * its machine capabilities, built on TurretBaseNT.
 */
package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretJeremy;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TurretJeremyBlock extends TurretBaseNT implements CapabilityBlock {

    public TurretJeremyBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public MachineCaps caps() {
        // Built anew on each call from the TURRET_JEREMY block entity type, with the power-in, FE
        // and items-at-cells settings chained on.
        return MachineCaps.of(ModBlockEntities.TURRET_JEREMY)
                .powerIn().fe().itemsAtCells();
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Returns a new block entity on every call, so this override never gives the null its
        // annotation allows.
        return new TileEntityTurretJeremy(pos, state);
    }

}
