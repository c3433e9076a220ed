/*
 * A plain structure block adding no state, block entity or behaviour to CompatBlock.
 */
package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Custom machine structure part. */
public class BlockCM extends CompatBlock {
    public BlockCM(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
