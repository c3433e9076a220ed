/*
 * Indicator mini-panel: it inherits the screwdriver-opened menu from ConfigurableMiniPanelBlock
 * and supplies an RBMKIndicatorBlockEntity, which must be a MenuProvider for that menu to open.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blockentity.machine.rbmk.RBMKIndicatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKIndicatorBlock extends ConfigurableMiniPanelBlock {

    public RBMKIndicatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RBMKIndicatorBlockEntity(pos, state);
    }
}
