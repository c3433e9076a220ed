/*
 * Builds the splitter on BlockMultiblockMachine, supplying its dimensions, its offset and the
 * block entity for its core.
 */
package com.selnera.blocks.network;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.network.TileEntityCraneSplitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The conveyor splitter: a two-wide unit dealing incoming items out to its two belts in turn. */
public class CraneSplitter extends BlockMultiblockMachine {

    public CraneSplitter(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        // A new array on each call, so a caller changing it leaves later calls unaffected.
        return new int[] {0, 0, 0, 0, 0, 1};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // Always a TileEntityCraneSplitter, whatever the state passed in.
        return new TileEntityCraneSplitter(pos, state);
    }
}
