/*
 * A cable conductor block subtype that adds no behaviour, passing its properties unchanged to the
 * parent constructor.
 */
package com.selnera.blocks.network;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CoatedWireBlock extends CableConductorBlock {

    public CoatedWireBlock(BlockBehaviour.Properties props) {
        super(props);
    }

}
