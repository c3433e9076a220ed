package com.selnera.blocks.generic;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A glass block: faces against the same glass are not drawn, and light passes through. Reinforced
 * kinds are also radiation shielding.
 */
public class BlockNTMGlass extends Block {

    /** Whether the glass shields from radiation. */
    public final boolean radResistant;

    public BlockNTMGlass(BlockBehaviour.Properties properties, boolean radResistant) {
        super(properties);
        this.radResistant = radResistant;
    }

    @Override
    protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) {
        return neighbor.is(this);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        return true;
    }
}
