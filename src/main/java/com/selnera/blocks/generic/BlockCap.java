/*
 * Plain block carrying one of six cap variants, fixed at construction in the public type field,
 * with no behaviour of its own.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockCap extends CompatBlock {
    public static enum EnumCapBlock {
        NUKA,
        QUANTUM,
        SPARKLE,
        RAD,
        KORL,
        FRITZ
    }

    public final EnumCapBlock type;

    public BlockCap(BlockBehaviour.Properties properties, EnumCapBlock type) {
        super(properties);
        this.type = type;
    }
}
