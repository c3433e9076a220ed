/*
 * Defines the RTG furnace. All block behaviour is inherited from BlockRtgFurnaceBase; this
 * subclass only supplies TileEntityRtgFurnace as the block entity.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityRtgFurnace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** RTG furnace: smelts with the heat of the RTG pellets it holds. */
public class MachineRtgFurnace extends BlockRtgFurnaceBase {

    public MachineRtgFurnace(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every placed furnace gets its own new entity; the state is ignored.
        return new TileEntityRtgFurnace(pos, state);
    }
}
