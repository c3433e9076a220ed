package com.selnera.blocks.bomb;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Grass frozen solid by an endothermic blast; it breaks like glass and drops snow. */
public class BlockFrozenGrass extends Block {

    public BlockFrozenGrass(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
