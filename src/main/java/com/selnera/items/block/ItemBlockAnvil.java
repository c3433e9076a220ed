package com.selnera.items.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** An anvil block item; its lore names the anvil. */
public class ItemBlockAnvil extends DescBlockItem {

    public ItemBlockAnvil(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
