/*
 * A plain block built from the given properties. It declares SectionGeometryProvider but defines
 * no methods of its own.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.SectionGeometryProvider;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BoatBlock extends Block implements SectionGeometryProvider {
    public BoatBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
