/*
 * Keeps a hanging vine's PART in step with what lies below it, and turns the vine to air once
 * nothing holds it up from above. Placement and every shape update both derive PART through
 * partAt, which looks only at the block directly below. canSurvive looks only at the block
 * directly above, and onUpdateShape checks it before recomputing the part. The selection box is
 * the same thin central column for every part.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A vine hanging from a ceiling. {@link #PART} follows where it is: touching the ground, in the
 * middle of the strand, or at its hanging end.
 */
public class BlockHangingVine extends CompatBlock {

    public enum Part implements StringRepresentable {
        GROUND, MIDDLE, HANG;

        @Override
        public String getSerializedName() {
            // Lower-cased with Locale.ROOT so the serialized values stay lowercase under any
            // system locale; HANG is written as "hang".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);
    private static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 16, 12);

    public BlockHangingVine(BlockBehaviour.Properties properties) {
        super(properties);
        // HANG is the default, which is also what partAt yields over air.
        registerDefaultState(defaultBlockState().setValue(PART, Part.HANG));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PART);
    }

    /**
     * Another vine below makes this MIDDLE, air below makes it HANG, and any other block, solid or
     * not, counts as GROUND.
     */
    private Part partAt(BlockGetter level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        if (below.is(this)) return Part.MIDDLE;
        return below.isAir() ? Part.HANG : Part.GROUND;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        // Held either by another vine above, so a strand hangs from its top block, or by a block
        // whose lower face is sturdy.
        return above.is(this) || above.isFaceSturdy(level, pos.above(), Direction.DOWN);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(PART, partAt(context.getLevel(), context.getClickedPos()));
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Checked first so an unsupported vine becomes air; the vine below then finds air above on
        // its own update and is removed the same way.
        if (!state.canSurvive(level, pos)) return Blocks.AIR.defaultBlockState();
        // Recomputed on updates from any side, though only the block below can change the result.
        return state.setValue(PART, partAt(level, pos));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
