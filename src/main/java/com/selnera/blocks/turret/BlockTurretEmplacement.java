/*
 * Multiblock cell for the artillery emplacement that also acts as an energy connector. Whether a
 * given side accepts a connection is decided entirely by TurretBaseArtillery.emplacementConnects.
 */
package com.selnera.blocks.turret;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockCell;
import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockTurretEmplacement extends BlockMultiblockCell implements IEnergyConnectorBlock {

    public BlockTurretEmplacement(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public boolean canConnect(BlockGetter world, BlockPos pos, ForgeDirection dir) {
        // Passes the world, position and side straight through; this class reads no state of its
        // own.
        return TurretBaseArtillery.emplacementConnects(world, pos, dir);
    }
}
