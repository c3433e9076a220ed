/*
 * Defines a redstone source whose output depends only on its ON flag: strength 15 toward every
 * side while ON is true, 0 otherwise. The block never changes ON itself, so the state must be set
 * from outside; each placed block gets a TileEntityMachineDetector.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineDetector;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

/** Power detector: emits a full redstone signal while its block entity has switched it on. */
public class PowerDetector extends CompatBlock implements TickingBlock {

    /**
     * Registered in createBlockStateDefinition and read by getSignal on every query.
     */
    public static final BooleanProperty ON = BooleanProperty.create("on");

    public PowerDetector(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts switched off, so a freshly placed detector emits nothing.
        registerDefaultState(stateDefinition.any().setValue(ON, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ON);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineDetector(pos, state);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Always true, so neighbours keep querying getSignal even while ON is false.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction argument is not used, so every side gets the same strength.
        return state.getValue(ON) ? 15 : 0;
    }
}
