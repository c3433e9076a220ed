// Stand-in for Malilib: fi.dy.masa.malilib.util.position.LayerRange, which no registry serves. Only what the mod calls.
package fi.dy.masa.malilib.util.position;

import net.minecraft.core.BlockPos;

/** The layers, along the y axis, an operation is limited to; by default all. */
public final class LayerRange {
    private final int minY;
    private final int maxY;

    public LayerRange() {
        this(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public LayerRange(int minY, int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    public boolean isPositionWithinRange(BlockPos pos) {
        return pos.getY() >= minY && pos.getY() <= maxY;
    }
}
