// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.FluidExposure, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Offers a mod's machines and fluid items to every other mod's fluid handling, through the library. */
public final class FluidExposure {

    private record Blocks(FluidPorts ports, Predicate<Block> blocks) {}

    private record Items(FluidContainer containers, Predicate<Item> items) {}

    private static final List<Blocks> BLOCKS = new CopyOnWriteArrayList<>();
    private static final List<Items> ITEMS = new CopyOnWriteArrayList<>();

    private FluidExposure() {}

    /** Exposes the machines of the matching blocks. */
    public static void exposeBlocks(FluidPorts ports, Predicate<Block> blocks) {
        BLOCKS.add(new Blocks(ports, blocks));
    }

    /** Exposes the matching fluid items. */
    public static void exposeItems(FluidContainer containers, Predicate<Item> items) {
        ITEMS.add(new Items(containers, items));
    }

    /** The exposed machine face at {@code pos}, or null. */
    static FluidMachine machine(ServerLevel level, BlockPos pos, Direction side) {
        Block block = level.getBlockState(pos).getBlock();
        for (Blocks b : BLOCKS) {
            if (!b.blocks().test(block)) continue;
            FluidMachine machine = b.ports().machineAt(level, pos, side);
            if (machine != null) return machine;
        }
        return null;
    }
}
