/*
 * Picks a frame orientation and paint when the block is placed, and derives everything else from
 * those two state properties: the outline from ORIENT, and the dropped and picked item from
 * VARIANT. ORIENT comes from the clicked face and the placer's heading, and VARIANT from the held
 * item's LegacyMeta number. Rotating by a quarter turn swaps the frame's axis. The block entity is
 * a TileEntityDeco, and the block's own model pass is switched off.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModSteelBlocks;
import com.selnera.items.LegacyMeta;
import com.selnera.tileentity.deco.TileEntityDeco;

import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A steel scaffold frame in one of four paints, drawn from an OBJ model. Set against the top or
 * bottom of a block it lies flat; set against a side it stands upright. Either way it runs along
 * the axis its placer looks along.
 */
public class BlockScaffold extends CompatBlock implements EntityBlock {

    /**
     * Holds both the lie and the run of the frame; each value carries its own outline box.
     */
    public static final EnumProperty<Orient> ORIENT = EnumProperty.create("orient", Orient.class);
    public static final EnumProperty<Paint> VARIANT = EnumProperty.create("variant", Paint.class);

    /** How the frame lies. */
    public enum Orient implements StringRepresentable {
        /**
         * Flat frames share one slab from y 6 to 10 across the whole block, so both horizontal
         * values give the same outline and differ only in state.
         */
        HORIZONTAL_NORTH_SOUTH(Block.box(0, 6, 0, 16, 10, 16)),
        HORIZONTAL_EAST_WEST(Block.box(0, 6, 0, 16, 10, 16)),
        /**
         * Upright frames are a 4-pixel wall: north-south is thin along x (6 to 10) and spans z,
         * while east-west is thin along z and spans x.
         */
        VERTICAL_NORTH_SOUTH(Block.box(6, 0, 0, 10, 16, 16)),
        VERTICAL_EAST_WEST(Block.box(0, 0, 6, 16, 16, 10));

        final VoxelShape shape;

        Orient(VoxelShape shape) {
            this.shape = shape;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }

        /**
         * Swaps north-south and east-west while keeping flat or upright; rotate uses this for
         * quarter turns.
         */
        Orient turned() {
            return switch (this) {
                case HORIZONTAL_NORTH_SOUTH -> HORIZONTAL_EAST_WEST;
                case HORIZONTAL_EAST_WEST -> HORIZONTAL_NORTH_SOUTH;
                case VERTICAL_NORTH_SOUTH -> VERTICAL_EAST_WEST;
                case VERTICAL_EAST_WEST -> VERTICAL_NORTH_SOUTH;
            };
        }
    }

    /** The paints, in the order of the scaffold items. */
    public enum Paint implements StringRepresentable {
        STEEL, RED, WHITE, YELLOW;

        /**
         * Cached once so placement does not copy the array on each call; its index order is the
         * ordinal order that getDrops relies on.
         */
        private static final Paint[] VALUES = values();

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public BlockScaffold(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ORIENT, Orient.VERTICAL_NORTH_SOUTH).setValue(VARIANT, Paint.STEEL));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ORIENT, VARIANT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking a top or bottom face lays the frame flat, and any side face stands it up. The
        // run follows the axis the placer faces: looking north or south gives a north-south frame.
        boolean flat = context.getClickedFace().getAxis() == Direction.Axis.Y;
        boolean northSouth = context.getHorizontalDirection().getAxis() == Direction.Axis.Z;
        Orient orient = flat
                ? (northSouth ? Orient.HORIZONTAL_NORTH_SOUTH : Orient.HORIZONTAL_EAST_WEST)
                : (northSouth ? Orient.VERTICAL_NORTH_SOUTH : Orient.VERTICAL_EAST_WEST);
        // floorMod keeps any number in 0 to 3: meta 5 gives 1 (RED) and meta -1 gives 3 (YELLOW),
        // so an out-of-range item still yields a valid paint.
        int paint = Math.floorMod(LegacyMeta.of(context.getItemInHand()), Paint.VALUES.length);
        return defaultBlockState().setValue(ORIENT, orient).setValue(VARIANT, Paint.VALUES[paint]);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDeco(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block model pass draws nothing here; the outline from getShape is still used for
        // selection and, by default, for collision.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(ORIENT).shape;
    }

    /** The scaffold drops as the item of its paint. */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The paint's ordinal is passed as the item index, so the Paint order must match the order
        // ModSteelBlocks uses for scaffold items.
        return List.of(ModSteelBlocks.scaffoldItem(state.getValue(VARIANT).ordinal()));
    }

    @Override
    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        // Picking gives the same painted item as breaking.
        return ModSteelBlocks.scaffoldItem(state.getValue(VARIANT).ordinal());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only quarter turns change the axis. A half turn leaves a north-south frame north-south,
        // so 180 degrees returns the state unchanged, just like no rotation.
        return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90
                ? state.setValue(ORIENT, state.getValue(ORIENT).turned()) : state;
    }
}
