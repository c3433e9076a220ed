package com.selnera.explosion;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;

/**
 * Visits every block cell around a center whose squared offset
 * {@code dx*dx + dy*dy + dz*dz} stays below {@code radius * radius / 2}.
 */
public final class SphereTraversal {

    private SphereTraversal() {}

    /**
     * The same mutable position is passed to every call of {@code action}.
     */
    public static void forEach(final BlockPos center, final int radius,
                               final Consumer<BlockPos.MutableBlockPos> action) {

        // Integer division: radius 5 gives budget 12, so the sphere reaches only about radius /
        // sqrt(2).
        final int budget = radius * radius / 2;

        // Reused for every visited cell.
        final BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos();

        final int cx = center.getX();
        final int cy = center.getY();
        final int cz = center.getZ();

        // Each axis range is derived from what the earlier axes left, so every visited cell stays
        // strictly under the budget.
        int dx = -reach(budget);
        final int xEnd = -dx;
        for (; dx <= xEnd; dx++) {
            final int afterX = budget - dx * dx;
            int dy = -reach(afterX);
            final int yEnd = -dy;
            for (; dy <= yEnd; dy++) {
                final int afterY = afterX - dy * dy;
                int dz = -reach(afterY);
                final int zEnd = -dz;
                for (; dz <= zEnd; dz++) {
                    // Callers that keep the position must copy it; it changes on the next call.
                    action.accept(cell.set(cx + dx, cy + dy, cz + dz));
                }
            }
        }
    }

    /**
     * Largest component whose square stays below {@code budget}; -1 when the
     * budget is used up, which makes the axis loop visit nothing.
     */
    private static int reach(final int budget) {
        // sqrt(budget - 1) keeps the square strictly below the budget: budget 12 gives 3, since 9
        // < 12 but 16 is not.
        return budget > 0 ? (int) Math.sqrt(budget - 1) : -1;
    }
}
