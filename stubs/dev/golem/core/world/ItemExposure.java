// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ItemExposure, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The item containers a mod's blocks show to other mods' item transfer. */
public final class ItemExposure {
    private static final List<Exposure> EXPOSED = new CopyOnWriteArrayList<>();

    private ItemExposure() {}

    @FunctionalInterface
    public interface Contents {
        @Nullable Container at(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity be);
    }

    private record Exposure(Predicate<Block> blocks, Contents contents) {}

    public static void exposeContents(Predicate<Block> blocks, Contents contents) { EXPOSED.add(new Exposure(blocks, contents)); }

    /** Run by the host's item transfer: the container there, or null. */
    public static @Nullable Container contentsAt(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        for (Exposure e : EXPOSED) {
            if (!e.blocks.test(state.getBlock())) continue;
            Container container = e.contents.at(level, pos, state, level.getBlockEntity(pos));
            if (container != null) return container;
        }
        return null;
    }
}
