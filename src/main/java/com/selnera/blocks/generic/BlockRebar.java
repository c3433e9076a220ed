/*
 * A rebar cage whose block entity fills with concrete. Once startPouring has been called,
 * serverTick adds 10 progress each tick until progress reaches 1000, then replaces the block with
 * reinforced concrete. Progress and the pouring flag are saved and loaded under fixed keys. The
 * same saved data is sent to clients as the update tag and packet, so clients know how full the
 * cage is.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModDecoContent;
import com.selnera.tileentity.ModDungeonBlockEntities;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A cage of rebar. Once concrete is being poured into it, its {@link TileEntityRebar} fills up
 * and the cage turns into reinforced concrete.
 */
public class BlockRebar extends CompatBlock implements TickingBlock {

    public BlockRebar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityRebar(pos, state);
    }

    /** The rebar's fill state: {@link #progress} runs from 0 to {@link #FULL} while concrete pours in. */
    public static class TileEntityRebar extends CompatBlockEntity {

        /** The progress of a full cage. */
        public static final int FULL = 1000;
        /** Progress gained per tick: a cage fills in five seconds. */
        private static final int RATE = 10;

        /**
         * serverTick caps it at FULL, so ticking never pushes it past 1000.
         */
        public int progress;
        private boolean pouring;

        public TileEntityRebar(BlockPos pos, BlockState state) {
            super(ModDungeonBlockEntities.REBAR.get(), pos, state);
        }

        /** Starts pouring concrete into the cage. */
        public void startPouring() {
            // A second call while already pouring does nothing and marks nothing as changed.
            if (pouring) return;
            pouring = true;
            setChanged();
        }

        public boolean isPouring() {
            return pouring;
        }

        public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityRebar rebar) {
            if (!rebar.pouring) return;
            // At 10 per tick, an empty cage needs 100 ticks. Math.min caps any overshoot: a loaded
            // value of 995 plus 10 would be 1005 and is held at 1000.
            rebar.progress = Math.min(FULL, rebar.progress + RATE);
            if (rebar.progress >= FULL) {
                level.setBlock(pos, ModDecoContent.concrete_rebar.get().defaultBlockState(), Block.UPDATE_ALL);
                // The block entity is replaced along with the block, so no save mark or client
                // update is sent for it afterwards.
                return;
            }
            rebar.setChanged();
            // Passing the same state as old and new only flags the position for clients, so the
            // new progress is sent along with it.
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
        }

        @Override
        protected void loadData(DataIn input) {
            super.loadData(input);
            // Missing keys fall back to 0 and false, so an empty tag loads as an idle, empty cage.
            progress = input.getIntOr("progress", 0);
            pouring = input.getBooleanOr("pouring", false);
        }

        @Override
        protected void saveData(DataOut output) {
            super.saveData(output);
            output.putInt("progress", progress);
            output.putBoolean("pouring", pouring);
        }

        @Override
        public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
            // Clients receive the same fields as a save: progress and pouring.
            return saveWithoutMetadata(registries);
        }

        @Override
        public Packet<ClientGamePacketListener> getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.create(this);
        }
    }
}
