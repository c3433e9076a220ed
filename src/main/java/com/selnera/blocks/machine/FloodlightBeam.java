package com.selnera.blocks.machine;

import com.selnera.tileentity.ModDecoBlockEntities;
import com.selnera.tileentity.machine.TileEntityFloodlight;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * An invisible light block laid along a floodlight's beam. Its block entity remembers the
 * floodlight that placed it and removes the block once that floodlight is gone.
 */
public class FloodlightBeam extends CompatBlock implements TickingBlock {

    public FloodlightBeam(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFloodlightBeam(pos, state);
    }

    public static class TileEntityFloodlightBeam extends BlockEntity {

        /** The floodlight that placed this light, or null while unknown. */
        public @Nullable BlockPos source;

        public TileEntityFloodlightBeam(BlockPos pos, BlockState state) {
            super(ModDecoBlockEntities.FLOODLIGHT_BEAM.get(), pos, state);
        }

        public void setSource(BlockPos source) {
            this.source = source;
            setChanged();
        }

        public void serverTick() {
            // A light whose floodlight is gone (or never known) clears itself.
            if (level == null || (level.getGameTime() + worldPosition.asLong()) % 20 != 0) return;
            if (source == null || !(level.getBlockEntity(source) instanceof TileEntityFloodlight)) {
                level.setBlock(worldPosition, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        @Override
        protected void loadAdditional(ValueInput input) {
            source = input.getLongOr("source", Long.MIN_VALUE) == Long.MIN_VALUE ? null : BlockPos.of(input.getLongOr("source", 0L));
        }

        @Override
        protected void saveAdditional(ValueOutput output) {
            if (source != null) output.putLong("source", source.asLong());
        }
    }
}
