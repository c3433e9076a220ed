/*
 * Stores one ItemStack in a block entity and lets players swap it in or out through
 * BlockPedestal's shared take-or-place logic, with the skeleton facing whoever placed it. Each
 * change to the item goes through setItem, which marks the entity dirty and, on the server, pushes
 * a block update whose packet carries the saved data to clients. The item is written only when
 * present, and it is handed to BlockPedestal for dropping when the block is removed.
 */
package com.selnera.blocks.generic;

import com.selnera.tileentity.ModDungeonBlockEntities;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A skeleton slumped on soul sand, holding out one item. Items are put into and taken from its
 * hand like on a pedestal; breaking it drops what it holds.
 */
public class BlockSkeletonHolder extends CompatBlock implements EntityBlock {

    /**
     * Horizontal only, so the skeleton never faces up or down.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public BlockSkeletonHolder(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is opposite to the placer's heading, so the skeleton looks back at the player who
        // set it down.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntitySkeletonHolder(pos, state);
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        // Both use paths hand the work to BlockPedestal.takeOrPlace, which reaches the item
        // through the ItemHolder methods of the block entity.
        return BlockPedestal.takeOrPlace(level, pos, player, hand);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // An empty-handed click is treated as a main-hand use.
        return BlockPedestal.takeOrPlace(level, pos, player, InteractionHand.MAIN_HAND);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is turned into the rotation the mirror applies to the current facing, and that
        // rotation is then carried out through rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    /** Holds the one item in the skeleton's hand. */
    public static class TileEntitySkeletonHolder extends CompatBlockEntity implements BlockPedestal.ItemHolder {

        /**
         * Never null: setItem and loadData both fall back to ItemStack.EMPTY.
         */
        private ItemStack item = ItemStack.EMPTY;

        public TileEntitySkeletonHolder(BlockPos pos, BlockState state) {
            super(ModDungeonBlockEntities.SKELETON_HOLDER.get(), pos, state);
        }

        @Override
        public ItemStack getItem() {
            return item;
        }

        @Override
        public void setItem(ItemStack stack) {
            // A null argument becomes EMPTY, which keeps getItem and saveData free of null.
            item = stack == null ? ItemStack.EMPTY : stack;
            setChanged();
            // Only the server broadcasts. sendBlockUpdated with the same old and new state just
            // marks the spot for resync, so the entity's update packet goes out to watching
            // clients.
            if (level != null && !level.isClientSide()) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }

        @Override
        public void preRemoveSideEffects(BlockPos pos, BlockState state) {
            super.preRemoveSideEffects(pos, state);
            // Runs while the block is being removed and item still holds the stack, so the stack
            // can be spilled at pos.
            BlockPedestal.dropHeld(level, pos, item);
        }

        @Override
        protected void loadData(DataIn input) {
            super.loadData(input);
            // A missing key reads as EMPTY, which matches saveData leaving the key out for an
            // empty hand.
            item = input.read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        }

        @Override
        protected void saveData(DataOut output) {
            super.saveData(output);
            if (!item.isEmpty()) output.store("item", ItemStack.CODEC, item);
        }

        @Override
        public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
            // Clients loading the chunk get the saved form without the id and position metadata,
            // so the held item shows at once.
            return saveWithoutMetadata(registries);
        }

        @Override
        public Packet<ClientGamePacketListener> getUpdatePacket() {
            // The standard data packet is built from getUpdateTag, so later updates carry the same
            // fields.
            return ClientboundBlockEntityDataPacket.create(this);
        }
    }
}
