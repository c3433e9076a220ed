// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.VisualizerRegistry, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visualization;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.Nullable;

/** The visualizer of each block entity type; a type without one keeps its vanilla renderer only. */
public final class VisualizerRegistry {
    private static final Map<BlockEntityType<?>, BlockEntityVisualizer<?>> BLOCK_ENTITIES = new ConcurrentHashMap<>();

    private VisualizerRegistry() {
    }

    public static <T extends BlockEntity> void setVisualizer(BlockEntityType<T> type, BlockEntityVisualizer<? super T> visualizer) {
        BLOCK_ENTITIES.put(type, visualizer);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> @Nullable BlockEntityVisualizer<? super T> getVisualizer(BlockEntityType<T> type) {
        return (BlockEntityVisualizer<? super T>) BLOCK_ENTITIES.get(type);
    }
}
