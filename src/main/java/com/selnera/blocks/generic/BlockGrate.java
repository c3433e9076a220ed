package com.selnera.blocks.generic;

import com.selnera.api.block.IToolable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A steel grate: a plate one eighth of a block thick that can sit at any of ten heights. Heights
 * 0 to 7 are the eight slots inside the block from the bottom up, 8 sits just above the block's
 * top and 9 just below its bottom. A screwdriver moves the plate up, or down while sneaking.
 */
public class BlockGrate extends Block implements IToolable {

    public static final IntegerProperty HEIGHT = IntegerProperty.create("height", 0, 9);

    /** The heights from lowest to highest, the order the screwdriver steps through. */
    private static final int[] ORDER = {9, 0, 1, 2, 3, 4, 5, 6, 7, 8};

    private static final VoxelShape[] SHAPES = new VoxelShape[10];

    static {
        for (int h = 0; h <= 9; h++) {
            double bottom = h == 9 ? -2 : h * 2;
            SHAPES[h] = Block.box(0, bottom, 0, 16, bottom + 2, 16);
        }
    }

    public BlockGrate(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(HEIGHT, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HEIGHT);
    }

    /** Placed on a floor it lies at the bottom, under a ceiling at the top, on a wall at the aimed slot. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        int height;
        if (face == Direction.UP) {
            height = 0;
        } else if (face == Direction.DOWN) {
            height = 7;
        } else {
            double y = context.getClickLocation().y - context.getClickedPos().getY();
            height = Math.clamp((int) Math.floor(y * 8.0), 0, 7);
        }
        return defaultBlockState().setValue(HEIGHT, height);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES[state.getValue(HEIGHT)];
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        if (tool != ToolType.SCREWDRIVER) return false;
        BlockState state = level.getBlockState(pos);
        int index = 0;
        while (ORDER[index] != state.getValue(HEIGHT)) index++;
        int next = index + (player.isShiftKeyDown() ? -1 : 1);
        if (next < 0 || next >= ORDER.length) return false;
        if (!level.isClientSide()) {
            level.setBlock(pos, state.setValue(HEIGHT, ORDER[next]), Block.UPDATE_ALL);
        }
        return true;
    }
}
