package com.selnera.items.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The client end of a PWR print: it turns a received print into the printer's screen. */
public final class PwrPrintSyncHandlers {

    private PwrPrintSyncHandlers() {}

    /** The block state a received state id stands for. */
    public static BlockState state(int id) {
        return Block.BLOCK_STATE_REGISTRY.byId(id);
    }

    /** Opens the printer's screen on the received area and cells. */
    public static void open(BlockPos min, BlockPos max, Direction direction, long[] positions, BlockState[] states) {
        ItemPWRPrinter.OPEN_SCREEN.open(min.getX(), min.getY(), min.getZ(), max.getX(), max.getY(), max.getZ(),
                direction, new PwrPrintData(positions, states));
    }
}
