// Stand-in for Minecraft: net.minecraft.world.phys.shapes.Shapes, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    public static final AABB INFINITY = new AABB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape create(AABB box) { return create(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ); }
    public static VoxelShape create(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x2 - x1 < 1.0E-7 || y2 - y1 < 1.0E-7 || z2 - z1 < 1.0E-7) return EMPTY;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return create(x1, y1, z1, x2, y2, z2);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        VoxelShape out = first;
        for (VoxelShape s : others) out = joinUnoptimized(out, s, BooleanOp.OR);
        return out.optimize();
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) { return joinUnoptimized(a, b, op).optimize(); }

    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        // Only OR is handled here; the game's Shapes joins with any BooleanOp, such as AND or
        // ONLY_FIRST.
        if (op != BooleanOp.OR) throw new UnsupportedOperationException("only OR joins are kept");
        List<AABB> out = new ArrayList<>(a.boxes);
        out.addAll(b.boxes);
        return new VoxelShape(out);
    }

    public static double collide(Direction.Axis axis, AABB box, Iterable<VoxelShape> shapes, double delta) {
        for (VoxelShape s : shapes) {
            if (Math.abs(delta) < 1.0E-7) return 0;
            delta = s.collide(axis, box, delta);
        }
        return delta;
    }

    @FunctionalInterface
    public interface DoubleLineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
