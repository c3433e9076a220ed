/*
 * Gives the deuterium extractor block, a single plain block whose only job here is to create a
 * TileEntityDeuteriumExtractor wherever it is placed.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityDeuteriumExtractor;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Deuterium extractor: extracts heavy water from water. */
public class MachineDeuteriumExtractor extends CompatBlock implements TickingBlock {
    public MachineDeuteriumExtractor(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Returns a new entity on every call and never null, even though the signature allows
        // null.
        return new TileEntityDeuteriumExtractor(pos, state);
    }
}
