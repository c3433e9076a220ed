package com.selnera.items.machine;

import net.minecraft.world.level.block.state.BlockState;

/** The cells of a PWR print: packed block positions and the block state at each. */
public record PwrPrintData(long[] positions, BlockState[] states) {
}
