/*
 * A multiblock cell for the Soyuz launchpad whose state carries a facing and a segment from 1 to
 * 3. Each cell gets a SoyuzRenderAnchorBlockEntity. It can work back from its own position to the
 * core's by undoing the anchor offset that LaunchpadSoyuzBlock applies for the same segment and
 * facing. The core creates these states in cellStateOfKind, setting the segment to the cell kind.
 */
package com.selnera.blocks.machine;

import com.selnera.blockentity.machine.SoyuzRenderAnchorBlockEntity;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCellBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class LaunchpadSoyuzAnchorCellBlock
        extends MultiblockCellBlock
        implements EntityBlock, TickingEntityBlock {

    /**
     * Part 0 is the core itself, so anchor cells only ever hold segments 1 to 3.
     */
    public static final IntegerProperty SEGMENT = IntegerProperty.create("segment", 1, 3);

    public LaunchpadSoyuzAnchorCellBlock(Properties properties) {
        super(properties);
        // These are placeholder defaults; the core sets the real facing and segment when it places
        // the cell.
        registerDefaultState(defaultBlockState()
                .setValue(MultiblockCoreBlock.FACING, Direction.NORTH)
                .setValue(SEGMENT, 1));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Both properties must be registered here, or the setValue calls in the constructor and in
        // the core would throw.
        builder.add(MultiblockCoreBlock.FACING, SEGMENT);
    }

    /**
     * Subtracts the same anchorX and anchorZ offsets that the core adds for this segment and
     * facing. The y coordinate is unchanged, so anchors sit on the core's level.
     */
    public static BlockPos core(BlockPos anchor, BlockState state) {
        int segment = state.getValue(SEGMENT);
        Direction facing = state.getValue(MultiblockCoreBlock.FACING);
        return anchor.offset(
                -LaunchpadSoyuzBlock.anchorX(segment, facing),
                0,
                -LaunchpadSoyuzBlock.anchorZ(segment, facing));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SoyuzRenderAnchorBlockEntity(pos, state);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only the facing turns; the segment stays, so core() still finds the same part after
        // rotation.
        return state.setValue(
                MultiblockCoreBlock.FACING,
                rotation.rotate(state.getValue(MultiblockCoreBlock.FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror is expressed as a rotation derived from the current facing, so it goes
        // through rotate above.
        return state.rotate(mirror.getRotation(
                state.getValue(MultiblockCoreBlock.FACING)));
    }
}
