package com.selnera.blocks.generic;

import dev.golem.core.data.CompatBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A structure-wand marker standing in for another block when a structure is saved: the air wand
 * marks positions that must become air.
 */
public class BlockWand extends Block {

    private final Supplier<Block> target;

    public BlockWand(BlockBehaviour.Properties properties, Supplier<Block> target) {
        super(properties);
        this.target = target;
    }

    /** The block this marker stands for. */
    public Block target() {
        return target.get();
    }

    /**
     * The block entity of a configurable wand. Changes are marked with {@link #markDirty()} and go
     * out to the clients on the next server tick.
     */
    public abstract static class WandTile extends CompatBlockEntity {

        private boolean dirty;

        protected WandTile(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state);
        }

        /** Saves the change and has it sent to the clients. */
        public void markDirty() {
            setChanged();
            dirty = true;
        }

        /** Sends pending changes to the clients. */
        protected void syncIfDirty() {
            if (!dirty || level == null) return;
            dirty = false;
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }

        @Override
        public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
            return saveWithoutMetadata(registries);
        }

        @Override
        public Packet<ClientGamePacketListener> getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.create(this);
        }
    }
}
