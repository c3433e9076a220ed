// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.ConnectedTextures, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Blocks whose faces join with their neighbours': each names its sheets (the plain texture, then
 * the connected one) and which neighbours it joins.
 */
public final class ConnectedTextures {
    private static final Map<Supplier<? extends Block>, Entry> ENTRIES = new ConcurrentHashMap<>();

    private ConnectedTextures() {}

    /** The sheets of a state, the same on every face. */
    @FunctionalInterface
    public interface Sheets {
        String[] sheets(BlockState state);
    }

    /** The sheets of a state's face. */
    @FunctionalInterface
    public interface FaceSheets {
        String[] sheets(BlockState state, Direction side);
    }

    /** Whether the block joins with the neighbour state {@code side}. */
    @FunctionalInterface
    public interface Connects {
        boolean connects(BlockGetter level, BlockPos pos, BlockState state, BlockState side);
    }

    public record Entry(FaceSheets sheets, Connects connects) {}

    public static void register(Supplier<? extends Block> block, Sheets sheets, Connects connects) {
        register(block, (state, side) -> sheets.sheets(state), connects);
    }

    public static void register(Supplier<? extends Block> block, FaceSheets sheets, Connects connects) {
        ENTRIES.put(block, new Entry(sheets, connects));
    }

    /** What is registered for the block, or null. */
    public static @Nullable Entry of(Block block) {
        for (Map.Entry<Supplier<? extends Block>, Entry> e : ENTRIES.entrySet()) if (e.getKey().get() == block) return e.getValue();
        return null;
    }
}
