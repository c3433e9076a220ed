package com.selnera.items.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** A jungle glyph brick's item, one per glyph. */
public class ItemGlyphBlock extends DescBlockItem {

    public final int glyph;

    public ItemGlyphBlock(Block block, Item.Properties properties, int glyph) {
        super(block, properties);
        this.glyph = glyph;
    }
}
