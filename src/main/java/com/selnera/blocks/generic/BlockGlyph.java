package com.selnera.blocks.generic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A jungle brick carved with one of the sixteen glyphs. */
public class BlockGlyph extends Block {

    /** Which glyph, 0 to 15. */
    public final int glyph;

    public BlockGlyph(BlockBehaviour.Properties properties, int glyph) {
        super(properties);
        this.glyph = glyph;
    }
}
