package com.selnera.blocks.machine.pile;

import com.selnera.tileentity.machine.pile.TileEntityPileBaseMK2;
import com.selnera.tileentity.machine.pile.TileEntityPileCore;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jspecify.annotations.Nullable;

/**
 * Pile casing block. META is its role in the pile: 1 the core, 3 and 5 inputs, 4 and 6 outputs,
 * 7 the control port; 0, 2 and 8 are plain casing.
 */
public class BlockPile extends CompatBlock implements TickingBlock {

    public static final IntegerProperty META = IntegerProperty.create("meta", 0, 8);

    public BlockPile(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(META, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(META);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        int meta = state.getValue(META);
        // The core runs the pile; the ports pass items and air in and out; plain casing has none.
        if (meta == 1) return new TileEntityPileCore(pos, state);
        if (meta >= 3 && meta <= 7) return new TileEntityPileBaseMK2(pos, state);
        return null;
    }
}
