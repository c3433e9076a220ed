package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityPylonMedium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The medium pylon, seven blocks tall, of wood or steel, with or without a transformer. */
public class PylonMedium extends PylonMultiblockBase {

    /** Whether it is the steel pylon rather than the wooden one. */
    public final boolean steel;
    /** Whether it carries a transformer. */
    public final boolean transformer;

    public PylonMedium(BlockBehaviour.Properties properties, boolean steel, boolean transformer) {
        super(properties);
        this.steel = steel;
        this.transformer = transformer;
    }

    @Override
    public int[] getDimensions() {
        return new int[] {6, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPylonMedium(pos, state);
    }
}
