/*
 * Block item for the template crate; it only passes its block and properties to DescBlockItem.
 */
package com.selnera.items.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The template crate block item. */
public class ItemBlockTemplateCrate extends DescBlockItem {

    public ItemBlockTemplateCrate(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
