/*
 * Stair block that copies its look and behavior from the given base state and properties, and adds
 * no members of its own.
 */
package com.selnera.blocks.generic;

import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class HbmStairBlock extends StairBlock {
    public HbmStairBlock(BlockState baseState, BlockBehaviour.Properties properties) {
        super(baseState, properties);
    }
}
