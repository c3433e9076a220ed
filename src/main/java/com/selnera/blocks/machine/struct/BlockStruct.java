/*
 * A block whose block entity is built by the factory handed in at construction, so one block class
 * can serve any block entity that factory produces; it also carries a block entity type supplier
 * and takes part in block ticking.
 */
package com.selnera.blocks.machine.struct;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockStruct extends CompatBlock implements TickingBlock {
    private final BlockEntities.Factory<?> factory;
    private final Supplier<BlockEntityType<?>> type;

    public BlockStruct(BlockBehaviour.Properties properties, BlockEntities.Factory<?> factory, Supplier<BlockEntityType<?>> type) {
        super(properties);
        this.factory = factory;
        this.type = type;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The position and state pass straight to the factory, so each placed block gets a fresh
        // entity from the same factory.
        return factory.create(pos, state);
    }
}
