package com.selnera.blocks.generic;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.deco.TileEntityLanternBehemoth;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The behemoth lantern of the dungeons: a tall lamp post whose core holds a {@link TileEntityLanternBehemoth}. */
public class BlockLanternBehemoth extends BlockMultiblockMachine {

    public BlockLanternBehemoth(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** A post four blocks tall above the core, one block wide. */
    @Override
    public int[] getDimensions() {
        return new int[] {4, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public int cellSound() {
        return 1;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityLanternBehemoth(pos, state);
    }
}
