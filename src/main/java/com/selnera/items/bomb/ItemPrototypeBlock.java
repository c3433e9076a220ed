/*
 * Block item that places the prototype bomb block; all its behaviour comes from DescBlockItem.
 */
package com.selnera.items.bomb;

import com.selnera.items.block.DescBlockItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The prototype bomb's block item. */
public class ItemPrototypeBlock extends DescBlockItem {

    public ItemPrototypeBlock(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
