/*
 * Stores a floor pile of items in a TileEntityLoot at each block and gives it out in two ways.
 * Using the block with an empty hand moves every stored stack to the player, drops what does not
 * fit, clears the list and sets the block to air. Any other removal drops each stored stack
 * through BlockPedestal.dropHeld. The list is saved as an "items" child list with a stack and x,
 * y, z for each entry, and the whole saved data is sent to clients.
 */
package com.selnera.blocks.generic;

import com.selnera.tileentity.ModDungeonBlockEntities;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.CompatBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A pile of loot lying on the floor. Using it hands everything to the player and clears the pile;
 * breaking it spills the items.
 */
public class BlockLoot extends CompatBlock implements EntityBlock {

    /**
     * A 4-pixel slab for selection; collision is empty so entities walk through the pile.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 4, 16);

    public BlockLoot(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityLoot(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Without a TileEntityLoot at this position the use is passed on.
        if (!(level.getBlockEntity(pos) instanceof TileEntityLoot loot)) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        for (LootItem entry : loot.items) {
            // Copied so the stored stack is not the one handed out; add may shrink the stack it is
            // given, and whatever is left is dropped at the player.
            ItemStack stack = entry.stack().copy();
            if (!player.getInventory().add(stack)) player.drop(stack, false);
        }
        // Cleared before the block is set to air, so the removal hook that drops stored stacks
        // finds nothing left and items are not handed out twice.
        loot.items.clear();
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }

    /** One item of the pile and where on the block it lies. */
    public record LootItem(ItemStack stack, double x, double y, double z) {
    }

    /** The items of the pile. */
    public static class TileEntityLoot extends CompatBlockEntity {

        /**
         * Kept in insertion order, which is also the order used to save and load the entries.
         */
        public final List<LootItem> items = new ArrayList<>();

        public TileEntityLoot(BlockPos pos, BlockState state) {
            super(ModDungeonBlockEntities.LOOT.get(), pos, state);
        }

        /** Adds {@code stack} to the pile, lying at {@code x, y, z} within the block. */
        public TileEntityLoot addItem(ItemStack stack, double x, double y, double z) {
            // Stores a copy, so later changes to the caller's stack do not reach the pile; returns
            // this so calls can chain.
            items.add(new LootItem(stack.copy(), x, y, z));
            setChanged();
            return this;
        }

        @Override
        public void preRemoveSideEffects(BlockPos pos, BlockState state) {
            super.preRemoveSideEffects(pos, state);
            // Each stored stack is dropped as the block goes, then the list is emptied so nothing
            // is dropped twice.
            for (LootItem entry : items) BlockPedestal.dropHeld(level, pos, entry.stack());
            items.clear();
        }

        @Override
        protected void loadData(DataIn input) {
            super.loadData(input);
            // Cleared first so loading replaces the pile rather than appending to it.
            items.clear();
            for (DataIn entry : input.childrenListOrEmpty("items")) {
                // Entries that fail to decode or hold an empty stack are skipped; a missing
                // position defaults to the middle of the floor, 0.5, 0, 0.5.
                ItemStack stack = entry.read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
                if (!stack.isEmpty()) {
                    items.add(new LootItem(stack, entry.getDoubleOr("x", 0.5), entry.getDoubleOr("y", 0),
                            entry.getDoubleOr("z", 0.5)));
                }
            }
        }

        @Override
        protected void saveData(DataOut output) {
            super.saveData(output);
            // One child per entry, with the stack under item and the position under x, y and z,
            // the keys loadData reads back.
            DataOut.ChildList list = output.childrenList("items");
            for (LootItem entry : items) {
                DataOut child = list.addChild();
                child.store("item", ItemStack.CODEC, entry.stack());
                child.putDouble("x", entry.x());
                child.putDouble("y", entry.y());
                child.putDouble("z", entry.z());
            }
        }

        @Override
        public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
            // The full saved data without metadata becomes the update tag, so clients receive the
            // same list of items.
            return saveWithoutMetadata(registries);
        }

        @Override
        public Packet<ClientGamePacketListener> getUpdatePacket() {
            // A block entity data packet, built from the update tag above.
            return ClientboundBlockEntityDataPacket.create(this);
        }
    }
}
