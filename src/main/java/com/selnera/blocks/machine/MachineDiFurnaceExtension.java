/*
 * Gives the blast furnace extension block, whose only job here is to make a
 * TileEntityDiFurnaceExtension for each placed block.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityDiFurnaceExtension;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Blast furnace extension: sits on top of a blast furnace and widens its inventory. */
public class MachineDiFurnaceExtension extends CompatBlock implements TickingBlock {
    public MachineDiFurnaceExtension(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new entity is made on each call, bound to the given position and state; null is never
        // returned.
        return new TileEntityDiFurnaceExtension(pos, state);
    }
}
