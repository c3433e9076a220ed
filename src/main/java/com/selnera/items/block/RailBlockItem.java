/*
 * Block item for a rail; it only passes its block and properties to DescBlockItem.
 */
package com.selnera.items.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** A rail block item. */
public class RailBlockItem extends DescBlockItem {

    public RailBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
