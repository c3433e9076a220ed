// Stand-in for Minecraft: net.minecraft.world.phys.shapes.VoxelShape, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A shape held as a list of boxes in block-local coordinates. */
public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return new ArrayList<>(boxes); }

    public AABB bounds() {
        if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB out = boxes.get(0);
        for (AABB b : boxes) out = out.minmax(b);
        return out;
    }

    public double min(Direction.Axis axis) {
        double v = Double.POSITIVE_INFINITY;
        for (AABB b : boxes) v = Math.min(v, axis == Direction.Axis.X ? b.minX : axis == Direction.Axis.Y ? b.minY : b.minZ);
        return v;
    }

    public double max(Direction.Axis axis) {
        double v = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) v = Math.max(v, axis == Direction.Axis.X ? b.maxX : axis == Direction.Axis.Y ? b.maxY : b.maxZ);
        return v;
    }

    public VoxelShape move(double dx, double dy, double dz) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.move(dx, dy, dz));
        return new VoxelShape(out);
    }

    public VoxelShape move(Vec3 v) { return move(v.x, v.y, v.z); }

    /** Drops boxes that lie inside another box of the shape. */
    public VoxelShape optimize() {
        // Only drops boxes covered by another one, so overlapping boxes stay; the game merges its
        // cell grid, so its toAabbs gives merged boxes that do not overlap.
        List<AABB> out = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            AABB b = boxes.get(i);
            boolean covered = false;
            for (int j = 0; j < boxes.size() && !covered; j++) {
                AABB o = boxes.get(j);
                covered = j != i && o.minX <= b.minX && o.minY <= b.minY && o.minZ <= b.minZ && o.maxX >= b.maxX && o.maxY >= b.maxY && o.maxZ >= b.maxZ
                        && (!o.equals(b) || j < i);
            }
            if (!covered) out.add(b);
        }
        return new VoxelShape(out);
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        for (AABB b : boxes) action.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
    }

    /**
     * Gives all twelve edges of each box, including those inside where boxes meet, unlike the
     * game, which gives the merged outline.
     */
    public void forAllEdges(Shapes.DoubleLineConsumer action) {
        for (AABB b : boxes) {
            double[] xs = {b.minX, b.maxX}, ys = {b.minY, b.maxY}, zs = {b.minZ, b.maxZ};
            for (double y : ys) for (double z : zs) action.consume(b.minX, y, z, b.maxX, y, z);
            for (double x : xs) for (double z : zs) action.consume(x, b.minY, z, x, b.maxY, z);
            for (double x : xs) for (double y : ys) action.consume(x, y, b.minZ, x, y, b.maxZ);
        }
    }

    /** How far {@code box} may move along {@code axis} (up to {@code delta}) before touching this shape. */
    public double collide(Direction.Axis axis, AABB box, double delta) {
        // The game returns 0 at once when delta is below 1.0E-7 and allows a 1.0E-7 tolerance at
        // box edges; this compares edges exactly.
        for (AABB b : boxes) {
            if (axis == Direction.Axis.X) {
                if (box.maxY <= b.minY || box.minY >= b.maxY || box.maxZ <= b.minZ || box.minZ >= b.maxZ) continue;
                if (delta > 0 && box.maxX <= b.minX) delta = Math.min(delta, b.minX - box.maxX);
                else if (delta < 0 && box.minX >= b.maxX) delta = Math.max(delta, b.maxX - box.minX);
            } else if (axis == Direction.Axis.Y) {
                if (box.maxX <= b.minX || box.minX >= b.maxX || box.maxZ <= b.minZ || box.minZ >= b.maxZ) continue;
                if (delta > 0 && box.maxY <= b.minY) delta = Math.min(delta, b.minY - box.maxY);
                else if (delta < 0 && box.minY >= b.maxY) delta = Math.max(delta, b.maxY - box.minY);
            } else {
                if (box.maxX <= b.minX || box.minX >= b.maxX || box.maxY <= b.minY || box.minY >= b.maxY) continue;
                if (delta > 0 && box.maxZ <= b.minZ) delta = Math.min(delta, b.minZ - box.maxZ);
                else if (delta < 0 && box.minZ >= b.maxZ) delta = Math.max(delta, b.maxZ - box.minZ);
            }
        }
        return delta;
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
