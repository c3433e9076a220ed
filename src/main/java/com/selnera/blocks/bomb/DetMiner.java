package com.selnera.blocks.bomb;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A mining charge set off like the other detonation blocks: its blast drops everything it breaks. */
public class DetMiner extends ExplosiveCharge {

    public DetMiner(BlockBehaviour.Properties properties) {
        super(properties, Kind.MINER);
    }
}
