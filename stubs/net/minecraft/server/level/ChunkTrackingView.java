// Stand-in for Minecraft: net.minecraft.server.level.ChunkTrackingView, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import java.util.function.Consumer;
import net.minecraft.world.level.ChunkPos;

/** The chunks a player sees: a square of view distance around a centre. */
public interface ChunkTrackingView {
    ChunkTrackingView EMPTY = new ChunkTrackingView() {
        @Override public boolean contains(int x, int z, boolean includeNeighbors) { return false; }
        @Override public void forEach(Consumer<ChunkPos> action) {}
    };

    static ChunkTrackingView of(ChunkPos center, int viewDistance) { return new Positioned(center, viewDistance); }

    boolean contains(int x, int z, boolean includeNeighbors);

    void forEach(Consumer<ChunkPos> action);

    default boolean contains(int x, int z) { return contains(x, z, true); }

    default boolean contains(ChunkPos pos) { return contains(pos.x(), pos.z()); }

    record Positioned(ChunkPos center, int viewDistance) implements ChunkTrackingView {
        @Override
        public boolean contains(int x, int z, boolean includeNeighbors) {
            // This stub tests a square, here and in forEach, while Minecraft's view is roughly
            // circular, so corner chunks the game leaves out count here.
            int reach = includeNeighbors ? viewDistance + 1 : viewDistance;
            return Math.abs(x - center.x()) <= reach && Math.abs(z - center.z()) <= reach;
        }

        @Override
        public void forEach(Consumer<ChunkPos> action) {
            for (int x = center.x() - viewDistance; x <= center.x() + viewDistance; x++)
                for (int z = center.z() - viewDistance; z <= center.z() + viewDistance; z++) action.accept(new ChunkPos(x, z));
        }
    }
}
