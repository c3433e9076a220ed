/*
 * A single detector block with a TileEntityMachineDetector that acts as a redstone source. It
 * emits full strength 15 on every side while its POWERED state is true and 0 otherwise. This block
 * only reads POWERED after setting the default, so the value comes from whatever updates the
 * state. It declares power input and fe capabilities.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.ModEnergyNetBlockEntities;
import com.selnera.tileentity.machine.TileEntityMachineDetector;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

public class PowerDetectorBlock extends Block implements TickingEntityBlock, CapabilityBlock {

    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PowerDetectorBlock(Properties props) {
        super(props);
        // Starting false means a freshly placed detector emits no signal.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // This runs during the parent constructor, so POWERED is already defined when the
        // constructor calls registerDefaultState.
        builder.add(POWERED);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineDetector(pos, state);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Returning true makes neighbouring redstone query getSignal.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        // The direction is ignored, so every side gets the same strength.
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(ModEnergyNetBlockEntities.MACHINE_DETECTOR).powerIn().fe();
    }
}
