/*
 * Block item for a dungeon trap; it only passes its block and properties to DescBlockItem.
 */
package com.selnera.items.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** A dungeon trap block item. */
public class ItemTrapBlock extends DescBlockItem {

    public ItemTrapBlock(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
