/*
 * Defines a decorative block that stores one of four horizontal facings as an integer 0 to 3. The
 * value is set from the placer's facing and stays consistent when structures are rotated or
 * mirrored. The number follows Direction's 2D data value: south 0, west 1, north 2, east 3.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jspecify.annotations.Nullable;

public class DecoCRTBlock extends Block {
    public static final IntegerProperty ROTATION = IntegerProperty.create("rotation", 0, 3);

    public DecoCRTBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default of 0 faces south.
        registerDefaultState(stateDefinition.any().setValue(ROTATION, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ROTATION);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction facing = ctx.getHorizontalDirection();
        // For example, a player facing north gives 2.
        int i = facing.get2DDataValue();
        return defaultBlockState().setValue(ROTATION, i);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Converts the stored number to a Direction, rotates it, and stores it back. For example,
        // 2 (north) under CLOCKWISE_90 becomes east, which is 3.
        return state.setValue(ROTATION, rotation.rotate(Direction.from2DDataValue(state.getValue(ROTATION))).get2DDataValue());
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as a rotation and reuses rotate. For example, 3 (east) under
        // FRONT_BACK gets CLOCKWISE_180 and becomes 1 (west).
        return state.rotate(mirror.getRotation(Direction.from2DDataValue(state.getValue(ROTATION))));
    }
}
