/*
 * Tape drive machine block whose outline and collision shape is a full cube minus a quarter-block
 * slab on its facing side, picked from the FACING state property, and which creates a
 * TileEntityMachineTapeDrive as its block entity.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineTapeDrive;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Tape drive block. Its shape is a full block with a quarter-block cut away
 * on the side given by its facing.
 */
public class TapeDriveBlock extends HorizontalMachineBlock {

    /**
     * Each box keeps three quarters of the cube. EAST, for example, spans x 0 to 0.75, so the slab
     * from 0.75 to 1 on the east face is open.
     */
    private static final VoxelShape EAST = Shapes.box(0.0, 0.0, 0.0, 0.75, 1.0, 1.0);
    private static final VoxelShape SOUTH = Shapes.box(0.0, 0.0, 0.0, 1.0, 1.0, 0.75);
    private static final VoxelShape WEST = Shapes.box(0.25, 0.0, 0.0, 1.0, 1.0, 1.0);
    private static final VoxelShape NORTH = Shapes.box(0.0, 0.0, 0.25, 1.0, 1.0, 1.0);

    public TapeDriveBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    private static VoxelShape shape(Direction facing) {
        switch (facing) {
            case EAST:
                return EAST;
            case SOUTH:
                return SOUTH;
            case WEST:
                return WEST;
            // Any facing other than east, south or west gets the north shape.
            default:
                return NORTH;
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Outline and collision use the same shape lookup, so what the player sees outlined
        // matches what blocks movement.
        return shape(state.getValue(FACING));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return shape(state.getValue(FACING));
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineTapeDrive(pos, state);
    }
}
