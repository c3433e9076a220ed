// Stand-in for Minecraft: net.minecraft.core.BlockPos, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** The position of a block: a point of three whole coordinates, packable into a long. */
public class BlockPos extends Vec3i {
    public static final Codec<BlockPos> CODEC = Vec3i.CODEC.xmap(v -> new BlockPos(v.getX(), v.getY(), v.getZ()), p -> p);
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of((buf, pos) -> buf.writeLong(pos.asLong()), buf -> BlockPos.of(buf.readLong()));
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    private static final int PACKED_HORIZONTAL_LENGTH = 26;
    private static final int PACKED_Y_LENGTH = 12;
    private static final long PACKED_X_MASK = (1L << PACKED_HORIZONTAL_LENGTH) - 1L;
    private static final long PACKED_Y_MASK = (1L << PACKED_Y_LENGTH) - 1L;
    private static final long PACKED_Z_MASK = (1L << PACKED_HORIZONTAL_LENGTH) - 1L;
    private static final int Z_OFFSET = PACKED_Y_LENGTH;
    private static final int X_OFFSET = PACKED_Y_LENGTH + PACKED_HORIZONTAL_LENGTH;

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(Vec3i other) { this(other.getX(), other.getY(), other.getZ()); }

    public static long asLong(int x, int y, int z) {
        return ((long) x & PACKED_X_MASK) << X_OFFSET | ((long) y & PACKED_Y_MASK) | ((long) z & PACKED_Z_MASK) << Z_OFFSET;
    }

    public static int getX(long packed) { return (int) (packed << 64 - X_OFFSET - PACKED_HORIZONTAL_LENGTH >> 64 - PACKED_HORIZONTAL_LENGTH); }

    public static int getY(long packed) { return (int) (packed << 64 - PACKED_Y_LENGTH >> 64 - PACKED_Y_LENGTH); }

    public static int getZ(long packed) { return (int) (packed << 64 - Z_OFFSET - PACKED_HORIZONTAL_LENGTH >> 64 - PACKED_HORIZONTAL_LENGTH); }

    public static BlockPos of(long packed) { return new BlockPos(getX(packed), getY(packed), getZ(packed)); }

    public static long offset(long packed, Direction direction) { return offset(packed, direction.getStepX(), direction.getStepY(), direction.getStepZ()); }

    public static long offset(long packed, int dx, int dy, int dz) { return asLong(getX(packed) + dx, getY(packed) + dy, getZ(packed) + dz); }

    public static long getFlatIndex(long packed) { return packed & -16L; }

    public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

    public static BlockPos containing(Position position) { return containing(position.x(), position.y(), position.z()); }

    public static BlockPos min(BlockPos a, BlockPos b) { return new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ())); }

    public static BlockPos max(BlockPos a, BlockPos b) { return new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ())); }

    public long asLong() { return asLong(getX(), getY(), getZ()); }

    @Override
    public BlockPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }

    public BlockPos offset(double dx, double dy, double dz) { return offset((int) dx, (int) dy, (int) dz); }

    @Override
    public BlockPos offset(Vec3i other) { return offset(other.getX(), other.getY(), other.getZ()); }

    @Override
    public BlockPos subtract(Vec3i other) { return offset(-other.getX(), -other.getY(), -other.getZ()); }

    @Override
    public BlockPos multiply(int factor) { return factor == 1 ? this : new BlockPos(getX() * factor, getY() * factor, getZ() * factor); }

    @Override
    public BlockPos above() { return relative(Direction.UP); }

    @Override
    public BlockPos above(int n) { return relative(Direction.UP, n); }

    @Override
    public BlockPos below() { return relative(Direction.DOWN); }

    @Override
    public BlockPos below(int n) { return relative(Direction.DOWN, n); }

    @Override
    public BlockPos north() { return relative(Direction.NORTH); }

    @Override
    public BlockPos north(int n) { return relative(Direction.NORTH, n); }

    @Override
    public BlockPos south() { return relative(Direction.SOUTH); }

    @Override
    public BlockPos south(int n) { return relative(Direction.SOUTH, n); }

    @Override
    public BlockPos west() { return relative(Direction.WEST); }

    @Override
    public BlockPos west(int n) { return relative(Direction.WEST, n); }

    @Override
    public BlockPos east() { return relative(Direction.EAST); }

    @Override
    public BlockPos east(int n) { return relative(Direction.EAST, n); }

    @Override
    public BlockPos relative(Direction direction) { return new BlockPos(getX() + direction.getStepX(), getY() + direction.getStepY(), getZ() + direction.getStepZ()); }

    @Override
    public BlockPos relative(Direction direction, int n) {
        return n == 0 ? this : new BlockPos(getX() + direction.getStepX() * n, getY() + direction.getStepY() * n, getZ() + direction.getStepZ() * n);
    }

    @Override
    public BlockPos relative(Direction.Axis axis, int n) {
        if (n == 0) return this;
        return new BlockPos(getX() + (axis == Direction.Axis.X ? n : 0), getY() + (axis == Direction.Axis.Y ? n : 0), getZ() + (axis == Direction.Axis.Z ? n : 0));
    }

    @Override
    public BlockPos cross(Vec3i o) { return new BlockPos(getY() * o.getZ() - getZ() * o.getY(), getZ() * o.getX() - getX() * o.getZ(), getX() * o.getY() - getY() * o.getX()); }

    public Vec3 getCenter() { return Vec3.atCenterOf(this); }

    public Vec3 getBottomCenter() { return Vec3.atBottomCenterOf(this); }

    public BlockPos atY(int y) { return new BlockPos(getX(), y, getZ()); }

    public BlockPos immutable() { return this; }

    public MutableBlockPos mutable() { return new MutableBlockPos(getX(), getY(), getZ()); }

    /** All positions of the box between two corners (inclusive), x fastest; the position handed out is reused. */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        return betweenClosed(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }

    public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
        int sx = x1 - x0 + 1, sy = y1 - y0 + 1, sz = z1 - z0 + 1;
        long total = (long) sx * sy * sz;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            @Override public boolean hasNext() { return index < total; }

            @Override public BlockPos next() {
                if (index >= total) throw new java.util.NoSuchElementException();
                int x = (int) (index % sx), y = (int) (index / sx % sy), z = (int) (index / sx / sy);
                index++;
                return cursor.set(x0 + x, y0 + y, z0 + z);
            }
        };
    }

    public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) { return StreamSupport.stream(betweenClosed(a, b).spliterator(), false); }

    public static Stream<BlockPos> betweenClosedStream(int x0, int y0, int z0, int x1, int y1, int z1) {
        return StreamSupport.stream(betweenClosed(x0, y0, z0, x1, y1, z1).spliterator(), false);
    }

    /** The positions around a centre, nearest (by Manhattan distance) first, within the given reach on each axis. */
    public static Iterable<BlockPos> withinManhattan(BlockPos center, int rx, int ry, int rz) {
        // The whole list is built up front, with a fresh position for each entry. Minecraft yields
        // positions lazily through one reused mutable position, so callers there must call
        // immutable() to keep a position.
        List<BlockPos> list = new ArrayList<>();
        for (int d = 0; d <= rx + ry + rz; d++)
            for (int dx = -rx; dx <= rx; dx++)
                for (int dy = -ry; dy <= ry; dy++) {
                    int rest = d - Math.abs(dx) - Math.abs(dy);
                    if (rest < 0 || rest > rz) continue;
                    list.add(center.offset(dx, dy, rest));
                    if (rest != 0) list.add(center.offset(dx, dy, -rest));
                }
        return list;
    }

    public static Stream<BlockPos> withinManhattanStream(BlockPos center, int rx, int ry, int rz) {
        return StreamSupport.stream(withinManhattan(center, rx, ry, rz).spliterator(), false);
    }

    public static Optional<BlockPos> findClosestMatch(BlockPos center, int horizontal, int vertical, Predicate<BlockPos> predicate) {
        for (BlockPos pos : withinManhattan(center, horizontal, vertical, horizontal)) if (predicate.test(pos)) return Optional.of(pos);
        return Optional.empty();
    }

    /** A position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }

        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        public MutableBlockPos(double x, double y, double z) { this(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

        @Override public BlockPos offset(int dx, int dy, int dz) { return super.offset(dx, dy, dz).immutable(); }

        @Override public BlockPos multiply(int factor) { return super.multiply(factor).immutable(); }

        @Override public BlockPos relative(Direction direction, int n) { return super.relative(direction, n).immutable(); }

        @Override public BlockPos relative(Direction.Axis axis, int n) { return super.relative(axis, n).immutable(); }

        public MutableBlockPos set(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        public MutableBlockPos set(double x, double y, double z) { return set(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

        public MutableBlockPos set(Vec3i pos) { return set(pos.getX(), pos.getY(), pos.getZ()); }

        public MutableBlockPos set(long packed) { return set(getX(packed), getY(packed), getZ(packed)); }

        public MutableBlockPos setWithOffset(Vec3i pos, Direction direction) {
            return set(pos.getX() + direction.getStepX(), pos.getY() + direction.getStepY(), pos.getZ() + direction.getStepZ());
        }

        public MutableBlockPos setWithOffset(Vec3i pos, int dx, int dy, int dz) { return set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz); }

        public MutableBlockPos setWithOffset(Vec3i pos, Vec3i offset) { return setWithOffset(pos, offset.getX(), offset.getY(), offset.getZ()); }

        public MutableBlockPos move(Direction direction) { return move(direction, 1); }

        public MutableBlockPos move(Direction direction, int n) { return move(direction.getStepX() * n, direction.getStepY() * n, direction.getStepZ() * n); }

        public MutableBlockPos move(int dx, int dy, int dz) { return set(getX() + dx, getY() + dy, getZ() + dz); }

        public MutableBlockPos move(Vec3i offset) { return move(offset.getX(), offset.getY(), offset.getZ()); }

        public MutableBlockPos clamp(Direction.Axis axis, int min, int max) {
            return switch (axis) {
                case X -> set(Mth.clamp(getX(), min, max), getY(), getZ());
                case Y -> set(getX(), Mth.clamp(getY(), min, max), getZ());
                case Z -> set(getX(), getY(), Mth.clamp(getZ(), min, max));
            };
        }

        @Override public MutableBlockPos setX(int x) { super.setX(x); return this; }

        @Override public MutableBlockPos setY(int y) { super.setY(y); return this; }

        @Override public MutableBlockPos setZ(int z) { super.setZ(z); return this; }

        @Override public BlockPos immutable() { return new BlockPos(this); }
    }
}
