/*
 * Multiblock cell for a turret pad that acts as an energy connector. Side acceptance is decided by
 * TurretBaseNT.padConnects, and TurretBaseNT.SHAPE is used for both its outline and its collision.
 */
package com.selnera.blocks.turret;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockCell;
import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockTurretPad extends BlockMultiblockCell implements IEnergyConnectorBlock {

    public BlockTurretPad(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public boolean canConnect(BlockGetter world, BlockPos pos, ForgeDirection dir) {
        // Each queried side is decided by TurretBaseNT from the position alone.
        return TurretBaseNT.padConnects(world, pos, dir);
    }

    /**
     * Both shape methods return the same shared constant regardless of state, position or context,
     * so the pad's hitbox and collision box always match.
     */
    @Override
    public VoxelShape getShape(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) { return TurretBaseNT.SHAPE; }
    @Override
    public VoxelShape getCollisionShape(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) { return TurretBaseNT.SHAPE; }
}
