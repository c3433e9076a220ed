package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.multiblock.BlockMultiblockCore;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/**
 * An RBMK column: the core at the bottom holds the column's block entity, and the cells above it
 * reach up to the reactor's surface. PART tells the core, the middle cells and the top cell
 * apart; LID is the cover laid on the column, kept on the core.
 */
public abstract class RBMKBase extends BlockMultiblockCore {

    /** The cover on top of a column. */
    public enum Lid implements StringRepresentable {
        NONE, CONCRETE, GLASS;

        /** Whether a cover is there at all. */
        public boolean present() {
            return this != NONE;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Where in the column a block sits. */
    public enum Part implements StringRepresentable {
        CORE, MIDDLE, TOP;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static final EnumProperty<Lid> LID = EnumProperty.create("lid", Lid.class);
    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);

    /** Cells stacked on the core; the top one is the reactor's surface. */
    public static final int COLUMN_HEIGHT = 4;

    protected RBMKBase(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LID, Lid.NONE).setValue(PART, Part.CORE));
    }

    /** The lid of the column whose core has {@code state}; NONE for any other block. */
    public static Lid lidOf(BlockState state) {
        return state.hasProperty(LID) ? state.getValue(LID) : Lid.NONE;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(LID, PART);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {COLUMN_HEIGHT, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockState cellStateFor(int localX, int localY, int localZ, Direction facing, int fillCondition) {
        return defaultBlockState().setValue(FACING, facing).setValue(PART, localY >= COLUMN_HEIGHT ? Part.TOP : Part.MIDDLE);
    }

    @Override
    public boolean isCellState(BlockState state) {
        return state.getValue(PART) != Part.CORE;
    }

    /** The column is drawn once, from its core. */
    @Override
    public RenderShape getRenderShape(BlockState state) {
        return isCellState(state) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return isCellState(state) ? null : createColumnEntity(pos, state);
    }

    /** The column's own block entity, placed at the core. */
    protected abstract BlockEntity createColumnEntity(BlockPos pos, BlockState state);
}
