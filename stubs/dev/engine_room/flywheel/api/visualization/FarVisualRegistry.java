// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.FarVisualRegistry, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visualization;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Which blocks are drawn as far visuals, and how each of their states is modelled. */
public final class FarVisualRegistry {
    private static final Map<Block, Entry> BY_BLOCK = new ConcurrentHashMap<>();

    private FarVisualRegistry() {
    }

    public static void register(Identifier id, Function<BlockState, FarVisualModel> factory, Block... blocks) {
        Entry entry = new Entry(id, factory);
        for (Block block : blocks) BY_BLOCK.put(block, entry);
    }

    public static @Nullable Entry get(Block block) {
        return BY_BLOCK.get(block);
    }

    /** The far model of a state, or null when its block has no far visual. */
    public static @Nullable FarVisualModel model(BlockState state) {
        Entry entry = BY_BLOCK.get(state.getBlock());
        return entry == null ? null : entry.factory().apply(state);
    }

    public record Entry(Identifier id, Function<BlockState, FarVisualModel> factory) {
    }
}
