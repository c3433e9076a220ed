/*
 * Gives the RTG-heated blast furnace, which takes everything from BlockRtgFurnaceBase except the
 * entity it creates.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityDiFurnaceRTG;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** RTG-heated blast furnace. */
public class MachineDiFurnaceRTG extends BlockRtgFurnaceBase {

    public MachineDiFurnaceRTG(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The only override: each placed block gets its own new TileEntityDiFurnaceRTG.
        return new TileEntityDiFurnaceRTG(pos, state);
    }
}
