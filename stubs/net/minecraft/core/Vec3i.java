// Stand-in for Minecraft: net.minecraft.core.Vec3i, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.stream.IntStream;
import net.minecraft.util.Mth;

/** A point of three whole coordinates. */
public class Vec3i implements Comparable<Vec3i> {
    public static final Codec<Vec3i> CODEC = Codec.INT_STREAM.comapFlatMap(
            s -> {
                int[] a = s.limit(4).toArray();
                return a.length == 3 ? DataResult.success(new Vec3i(a[0], a[1], a[2])) : DataResult.error(() -> "Input is not a list of 3 ints");
            },
            v -> IntStream.of(v.getX(), v.getY(), v.getZ()));
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);

    /** Offsets with every coordinate within [-max, max]. */
    public static Codec<Vec3i> offsetCodec(int maxOffset) {
        return CODEC.validate(v -> Math.abs(v.getX()) <= maxOffset && Math.abs(v.getY()) <= maxOffset && Math.abs(v.getZ()) <= maxOffset
                ? DataResult.success(v) : DataResult.error(() -> "Position out of range, expected at most " + maxOffset + ": " + v));
    }

    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    protected Vec3i setX(int x) { this.x = x; return this; }

    protected Vec3i setY(int y) { this.y = y; return this; }

    protected Vec3i setZ(int z) { this.z = z; return this; }

    public Vec3i offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz); }

    public Vec3i offset(Vec3i other) { return offset(other.getX(), other.getY(), other.getZ()); }

    public Vec3i subtract(Vec3i other) { return offset(-other.getX(), -other.getY(), -other.getZ()); }

    public Vec3i multiply(int factor) { return factor == 1 ? this : new Vec3i(x * factor, y * factor, z * factor); }

    public Vec3i above() { return above(1); }

    public Vec3i above(int n) { return relative(Direction.UP, n); }

    public Vec3i below() { return below(1); }

    public Vec3i below(int n) { return relative(Direction.DOWN, n); }

    public Vec3i north() { return north(1); }

    public Vec3i north(int n) { return relative(Direction.NORTH, n); }

    public Vec3i south() { return south(1); }

    public Vec3i south(int n) { return relative(Direction.SOUTH, n); }

    public Vec3i west() { return west(1); }

    public Vec3i west(int n) { return relative(Direction.WEST, n); }

    public Vec3i east() { return east(1); }

    public Vec3i east(int n) { return relative(Direction.EAST, n); }

    public Vec3i relative(Direction direction) { return relative(direction, 1); }

    public Vec3i relative(Direction direction, int n) {
        return n == 0 ? this : new Vec3i(x + direction.getStepX() * n, y + direction.getStepY() * n, z + direction.getStepZ() * n);
    }

    public Vec3i relative(Direction.Axis axis, int n) {
        if (n == 0) return this;
        return new Vec3i(x + (axis == Direction.Axis.X ? n : 0), y + (axis == Direction.Axis.Y ? n : 0), z + (axis == Direction.Axis.Z ? n : 0));
    }

    public Vec3i cross(Vec3i o) { return new Vec3i(y * o.getZ() - z * o.getY(), z * o.getX() - x * o.getZ(), x * o.getY() - y * o.getX()); }

    public boolean closerThan(Vec3i other, double distance) { return distSqr(other) < Mth.square(distance); }

    public boolean closerToCenterThan(Position position, double distance) { return distToCenterSqr(position) < Mth.square(distance); }

    public double distSqr(Vec3i other) {
        double dx = x - other.getX(), dy = y - other.getY(), dz = z - other.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    public double distToCenterSqr(Position position) { return distToCenterSqr(position.x(), position.y(), position.z()); }

    public double distToCenterSqr(double px, double py, double pz) {
        double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distToLowCornerSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public int distManhattan(Vec3i other) {
        return Math.abs(other.getX() - x) + Math.abs(other.getY() - y) + Math.abs(other.getZ() - z);
    }

    public int distChessboard(Vec3i other) {
        return Math.max(Math.max(Math.abs(x - other.getX()), Math.abs(y - other.getY())), Math.abs(z - other.getZ()));
    }

    public int get(Direction.Axis axis) { return axis.choose(x, y, z); }

    public String toShortString() { return x + ", " + y + ", " + z; }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.getY()) return Integer.compare(y, o.getY());
        if (z != o.getZ()) return Integer.compare(z, o.getZ());
        return Integer.compare(x, o.getX());
    }

    @Override
    public boolean equals(Object o) { return this == o || o instanceof Vec3i v && x == v.getX() && y == v.getY() && z == v.getZ(); }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
