/*
 * Turret block that puts a TileEntityTurretFritz at its position and gives the capability system
 * its machine capabilities. Unlike its sibling turrets, it also takes fluid.
 */
package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.TileEntityTurretFritz;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class TurretFritzBlock extends TurretBaseNT implements CapabilityBlock {

    public TurretFritzBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public MachineCaps caps() {
        // Adds fluid input to power and items. The face filter accepts fluid only on the four
        // horizontal sides: it rejects UP and DOWN and never looks at the block entity argument.
        return MachineCaps.of(ModBlockEntities.TURRET_FRITZ)
                .powerIn().fe().fluidIn().itemsAtCells()
                .fluidFaces(TileEntityTurretFritz.class,
                        (be, face) -> face.side() != Direction.UP && face.side() != Direction.DOWN);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Returns a new block entity on every call, so this override never gives the null its
        // annotation allows.
        return new TileEntityTurretFritz(pos, state);
    }

}
