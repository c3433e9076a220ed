/*
 * One block class serves several decorative models: the Kind passed to the constructor selects the
 * outline shape, while drawing is left to the TileEntityDecoModel created for each placed block.
 * The block state holds only the horizontal facing, which is set from the placing player's
 * direction and updated by rotate and mirror. Toasters and the computer get facing-dependent
 * outlines, and the other kinds get a full cube. The nested Pole adds a waterlogged property and a
 * separate collision shape of three thin posts, precomputed per facing in a static block.
 */
package com.selnera.blocks.generic;

import com.selnera.tileentity.deco.TileEntityDecoModel;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Decorative block drawn by its block entity; the block state only stores the horizontal facing.
 */
public class DecoModelBlock extends CompatBlock implements EntityBlock {

    /**
     * Only the four horizontal directions can occur, so the shape switches and the Pole's
     * collision map need no up or down case.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** Which decorative model this block is. */
    public enum Kind {
        POLE, TOP, SATELLITE, TAPE_RECORDER,
        TOASTER_IRON, TOASTER_STEEL, TOASTER_WOOD,
        CRT_CLEAN, CRT_BROKEN, CRT_BLINKING, CRT_BSOD,
        COMPUTER;

        /**
         * toaster() selects the toaster outline in getShape; crt() groups the four CRT variants
         * the same way.
         */
        public boolean toaster() { return this == TOASTER_IRON || this == TOASTER_STEEL || this == TOASTER_WOOD; }
        public boolean crt() { return this == CRT_CLEAN || this == CRT_BROKEN || this == CRT_BLINKING || this == CRT_BSOD; }
    }

    /** Toaster bounds for facings along the Z axis and along the X axis. */
    private static final VoxelShape TOASTER_NS = Shapes.box(0.25, 0.0, 0.375, 0.75, 0.325, 0.625);
    /**
     * This is the same box with X and Z swapped: 8 pixels long, 4 deep and about 5.2 high.
     */
    private static final VoxelShape TOASTER_EW = Shapes.box(0.375, 0.0, 0.25, 0.625, 0.325, 0.75);

    /**
     * The kind is final and not part of the block state, so each Kind needs its own block
     * instance.
     */
    public final Kind kind;

    public DecoModelBlock(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    /** Rendering is done by the block entity. */
    @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new TileEntityDecoModel(pos, state); }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction look = state.getValue(FACING);
        if (kind.toaster()) return look.getAxis() == Direction.Axis.Z ? TOASTER_NS : TOASTER_EW;
        // The computer footprint is 12 pixels wide and 10 deep, and it stands 14 pixels high; the
        // deep side is flush with the edge the facing points to, so SOUTH spans z 0.375 to 1.0.
        if (kind == Kind.COMPUTER) {
            // The case sits against the side the block faces.
            VoxelShape rough = switch (look) {
                case SOUTH -> Shapes.box(0.125, 0.0, 0.375, 0.875, 0.875, 1.0);
                case NORTH -> Shapes.box(0.125, 0.0, 0.0, 0.875, 0.875, 0.625);
                case EAST -> Shapes.box(0.375, 0.0, 0.125, 1.0, 0.875, 0.875);
                // Only WEST reaches the default, because FACING is horizontal.
                default -> Shapes.box(0.0, 0.0, 0.125, 0.625, 0.875, 0.875);
            };
            return rough;
        }
        // Every other kind, the pole included, uses the full cube as its outline; the Pole's
        // narrow posts apply to collision only.
        return Shapes.block();
    }

    @Nullable @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block takes the horizontal direction the placing player is looking in.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override public BlockState rotate(BlockState state, Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }
    /**
     * mirror turns the mirror into the rotation it implies for the current facing and reuses
     * rotate, so FACING stays horizontal.
     */
    @Override public BlockState mirror(BlockState state, Mirror mirror) { return state.rotate(mirror.getRotation(state.getValue(FACING))); }

    /**
     * Waterloggable power pole; it collides only on its three posts but gives full-block support.
     */
    public static class Pole extends DecoModelBlock implements SimpleWaterloggedBlock {

        public Pole(BlockBehaviour.Properties properties) {
            super(properties, Kind.POLE);
            // This replaces the default set by the parent constructor so that a new pole starts
            // unwaterlogged as well as facing north.
            registerDefaultState(stateDefinition.any()
                    .setValue(FACING, Direction.NORTH)
                    .setValue(Waterlogging.WATERLOGGED, false));
        }

        @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // The parent is called first so that FACING stays in the state definition alongside
            // WATERLOGGED.
            super.createBlockStateDefinition(builder);
            builder.add(Waterlogging.WATERLOGGED);
        }

        @Nullable @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
            // The facing is computed by the parent, and Waterlogging then adjusts that state for
            // the placement context.
            return Waterlogging.place(super.getStateForPlacement(context), context);
        }

        @Override public FluidState getFluidState(BlockState state) { return Waterlogging.fluid(state); }

        @Override protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos,
                                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState) {
            Waterlogging.tick(state, level, ticks, pos);
            // The state is returned unchanged, so this method never alters the facing or the
            // waterlogged value in response to a neighbour.
            return state;
        }

        // Post offsets from the block centre in pixels, rotated by the facing's yaw.
        private static final double[][] POSTS = {{0, -5}, {5, 5}, {-5, 5}};
        private static final Map<Direction, VoxelShape> COLLISION = new EnumMap<>(Direction.class);

        static {
            for (Direction look : Direction.Plane.HORIZONTAL) {
                double yaw = Math.toRadians(switch (look) {
                    case NORTH -> 180.0;
                    case EAST -> 90.0;
                    case WEST -> -90.0;
                    default -> 0.0;
                });
                // The rotation is cardinal, so round away floating-point error.
                double cos = Math.round(Math.cos(yaw)), sin = Math.round(Math.sin(yaw));
                VoxelShape shape = Shapes.empty();
                for (double[] post : POSTS) {
                    // Each post is rotated around the centre (8, 8). For NORTH, cos is -1 and sin
                    // is 0, so post (0, -5) lands at x 8, z 13 and (5, 5) at x 3, z 3. For EAST,
                    // cos is 0 and sin is 1, so (0, -5) lands at x 3, z 8.
                    double x = 8.0 + post[0] * cos + post[1] * sin;
                    double z = 8.0 - post[0] * sin + post[1] * cos;
                    // Each post is 2 by 2 pixels and the full 16 pixels high, centred on its
                    // rotated point.
                    shape = Shapes.or(shape, Block.box(x - 1, 0, z - 1, x + 1, 16, z + 1));
                }
                COLLISION.put(look, shape);
            }
        }

        @Override public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // The static block fills all four horizontal facings, so this lookup is never null for
            // a valid state.
            return COLLISION.get(state.getValue(FACING));
        }

        @Override public VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.block(); }
    }
}
