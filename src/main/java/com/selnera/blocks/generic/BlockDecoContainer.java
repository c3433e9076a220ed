/*
 * Places a filing cabinet that has a horizontal facing and a finish stored in TYPE. The finish is
 * read from the placed item's variant index, and drops and pick-block turn it back into an item by
 * its ordinal, so item variant numbers and the order of CabinetType must match. The storage lives
 * in a TileEntityFileCabinet and opens through BlockMenus on an empty-handed use. Rotation and
 * mirroring change only FACING.
 */
package com.selnera.blocks.generic;

import com.selnera.inventory.BlockMenus;
import com.selnera.items.block.ItemBlockDecoVariant;
import com.selnera.tileentity.machine.storage.TileEntityFileCabinet;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A filing cabinet: a small storage whose drawers slide open while it is in use. Comes green or in steel. */
public class BlockDecoContainer extends CompatBlock implements TickingBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The values in block state data are the names returned by getSerializedName, "green" and
     * "steel".
     */
    public static final EnumProperty<CabinetType> TYPE = EnumProperty.create("type", CabinetType.class);

    /** The cabinet finishes, in the order of their item variants. */
    public enum CabinetType implements StringRepresentable {
        /**
         * The declaration order is the item variant index, so a new finish must go at the end to
         * keep existing variants mapped to the same finish.
         */
        GREEN("green"), STEEL("steel");

        /**
         * Cached because values() returns a fresh array on every call.
         */
        private static final CabinetType[] VALUES = values();

        private final String name;

        CabinetType(String name) {
            this.name = name;
        }

        /** The finish of an item variant; anything out of range wraps into the list. */
        public static CabinetType of(int variant) {
            // floorMod also wraps negative input: variant 2 gives GREEN and variant -1 gives
            // STEEL.
            return VALUES[Math.floorMod(variant, VALUES.length)];
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public BlockDecoContainer(BlockBehaviour.Properties properties) {
        super(properties);
        // GREEN is the default, matching variant 0.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TYPE, CabinetType.GREEN));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, TYPE);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        ItemStack stack = context.getItemInHand();
        // A stack that is not an ItemBlockDecoVariant counts as variant 0, which is GREEN.
        int variant = stack.getItem() instanceof ItemBlockDecoVariant item ? item.variant(stack) : 0;
        // The front faces the placer.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(TYPE, CabinetType.of(variant));
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every cabinet gets the same entity type, whatever its finish.
        return new TileEntityFileCabinet(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Opening the menu is handed off to BlockMenus for the core position.
        return BlockMenus.openOnUse(level, pos, player);
    }

    /** The cabinet drops as the item of its finish. */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The loot params are ignored, so tool and enchantments do not change this drop.
        return List.of(ItemBlockDecoVariant.stackOf(this, state.getValue(TYPE).ordinal()));
    }

    @Override
    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        // Picking the block yields the same stack as breaking it.
        return ItemBlockDecoVariant.stackOf(this, state.getValue(TYPE).ordinal());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns; the finish is kept.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation that matches the current FACING.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
