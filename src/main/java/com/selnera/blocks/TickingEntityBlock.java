package com.selnera.blocks;

import dev.golem.core.registry.TickingBlock;

/** A block whose block entity ticks with the ticker its type was declared with. */
public interface TickingEntityBlock extends TickingBlock {
}
