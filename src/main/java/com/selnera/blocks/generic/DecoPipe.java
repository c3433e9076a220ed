/*
 * A decorative pipe block whose state holds the axis it runs along and a waterlogged flag. Each
 * instance builds its style's collision once for a vertical pipe, from unions of octagon
 * approximations and boxes in pixel units. along() derives the X and Z versions by swapping box
 * coordinates, and all three are stored by axis ordinal. getCollisionShape then only indexes that
 * array, while support stays a full cube.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Decorative waterloggable pipe placed along an axis, with octagonal collision per style.
 */
public class DecoPipe extends CompatBlock implements SimpleWaterloggedBlock {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    /** Pipe style and its template model name. */
    public enum Style {
        PLAIN("template_pipe"),
        RIM("template_pipe_rim"),
        QUAD("template_pipe_quad"),
        FRAMED("template_pipe_framed");

        public final String template;

        Style(String template) { this.template = template; }
    }

    public final Style style;

    /** Collision shape per axis, built once in the constructor. */
    private final VoxelShape[] collision = new VoxelShape[3];

    public DecoPipe(BlockBehaviour.Properties properties, Style style) {
        super(properties);
        this.style = style;
        VoxelShape y = collisionY(style);
        // Axis.values() runs X, Y, Z, so slots 0 to 2 match the ordinal read in getCollisionShape;
        // slot 1 reuses the Y shape unchanged.
        for (Direction.Axis axis : Direction.Axis.values()) collision[axis.ordinal()] = along(y, axis);
        registerDefaultState(stateDefinition.any()
                .setValue(AXIS, Direction.Axis.Y)
                .setValue(Waterlogging.WATERLOGGED, false));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS, Waterlogging.WATERLOGGED);
    }

    @Override public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the top or bottom of a block places a vertical pipe; clicking a side places a
        // horizontal pipe along that side's axis.
        return Waterlogging.place(defaultBlockState().setValue(AXIS, context.getClickedFace().getAxis()), context);
    }

    @Override public FluidState getFluidState(BlockState state) { return Waterlogging.fluid(state); }

    @Override protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos,
                                                 Direction direction, BlockPos neighbourPos, BlockState neighbourState) {
        Waterlogging.tick(state, level, ticks, pos);
        return state;
    }

    /** Rotates the axis the same way a pillar block does. */
    @Override public BlockState rotate(BlockState state, Rotation rotation) {
        // A quarter turn swaps X and Z; a Y pipe is unchanged.
        return RotatedPillarBlock.rotatePillar(state, rotation);
    }

    @Override public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return collision[state.getValue(AXIS).ordinal()];
    }

    @Override public VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.block(); }

    /** Collision shape of the style when running along Y. */
    private static VoxelShape collisionY(Style style) {
        return switch (style) {
            // With a = 5.543, the plain pipe spans 2.457 to 13.543 pixels across the flats and the
            // full 16 pixels of height.
            case PLAIN -> octagon(8, 8, 5.543, 0, 16);
            case RIM -> rimmed();
            // These are four thin octagons centred at the quarter points of the block face.
            case QUAD -> Shapes.or(octagon(4, 4, 1.848, 0, 16), octagon(4, 12, 1.848, 0, 16),
                    octagon(12, 4, 1.848, 0, 16), octagon(12, 12, 1.848, 0, 16));
            // This is the rimmed pipe plus four 2 by 2 corner posts and four 1-pixel bars between
            // them, each inset half a pixel from a block face.
            case FRAMED -> Shapes.or(rimmed(),
                    Block.box(0, 0, 0, 2, 16, 2), Block.box(0, 0, 14, 2, 16, 16),
                    Block.box(14, 0, 0, 16, 16, 2), Block.box(14, 0, 14, 16, 16, 16),
                    Block.box(2, 0, 0.5, 14, 16, 1.5), Block.box(2, 0, 14.5, 14, 16, 15.5),
                    Block.box(0.5, 0, 2, 1.5, 16, 14), Block.box(14.5, 0, 2, 15.5, 16, 14));
        };
    }

    /**
     * The body runs from y 1 to 15, and a wider octagon (a = 6.467) forms a 1-pixel collar at each
     * end, so the three slabs fill the full 16 pixels.
     */
    private static VoxelShape rimmed() {
        return Shapes.or(
                octagon(8, 8, 5.543, 1, 15),
                octagon(8, 8, 6.467, 0, 1), octagon(8, 8, 6.467, 15, 16));
    }

    private static VoxelShape octagon(double cx, double cz, double a, double y0, double y1) {
        // a is the half-width across the flats. half is a times tan 22.5 degrees, which gives half
        // a side length, and corner is a over root two, so the square's corners touch the diagonal
        // faces.
        double half = a * 0.41421356, corner = a * 0.70710678;
        // Two crossed bars cover the four straight faces, and the square fills in the four
        // diagonal faces.
        return Shapes.or(
                Block.box(cx - a, y0, cz - half, cx + a, y1, cz + half),
                Block.box(cx - half, y0, cz - a, cx + half, y1, cz + a),
                Block.box(cx - corner, y0, cz - corner, cx + corner, y1, cz + corner));
    }

    /** Turns a Y-axis shape onto the given axis by swapping box coordinates. */
    private static VoxelShape along(VoxelShape y, Direction.Axis axis) {
        if (axis == Direction.Axis.Y) return y;
        VoxelShape out = Shapes.empty();
        for (AABB box : y.toAabbs()) {
            // toAabbs returns boxes in block units, which matches Shapes.box. For X, the y and x
            // coordinates are swapped so the length runs along X; for Z, the y and z coordinates
            // are swapped.
            out = Shapes.or(out, axis == Direction.Axis.X
                    ? Shapes.box(box.minY, box.minX, box.minZ, box.maxY, box.maxX, box.maxZ)
                    : Shapes.box(box.minX, box.minZ, box.minY, box.maxX, box.maxZ, box.maxY));
        }
        // optimize merges the box-by-box unions into a simpler shape before it is stored.
        return out.optimize();
    }
}
