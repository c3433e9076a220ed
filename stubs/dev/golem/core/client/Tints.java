// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Tints, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

/** Block tints, one per tint index, kept for the blocks they are registered for. */
public final class Tints {
    private static final Map<Supplier<? extends Block>, List<BlockTint>> BLOCK_TINTS = new ConcurrentHashMap<>();

    private Tints() {}

    /** The tint of index 0 for each block. */
    @SafeVarargs
    public static void registerBlockTint(BlockTint tint, Supplier<? extends Block>... blocks) {
        registerBlockTints(List.of(tint), blocks);
    }

    /** The tints by index for each block. */
    @SafeVarargs
    public static void registerBlockTints(List<BlockTint> tints, Supplier<? extends Block>... blocks) {
        for (Supplier<? extends Block> block : blocks) BLOCK_TINTS.put(block, List.copyOf(tints));
    }

    /** The tints by index of each block they are registered for. */
    public static Map<Supplier<? extends Block>, List<BlockTint>> blockTints() {
        return Map.copyOf(BLOCK_TINTS);
    }

    /** Hands the namespace's tints to the game's block colours; drawing does nothing, so they stay kept here. */
    public static void install(String namespace) {}
}
