// Stand-in for Minecraft: net.minecraft.core.Direction, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

/** The six faces of a block, with the maths of their axes. */
public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

    public static final StringRepresentable.EnumCodec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
    public static final Direction[] VALUES = values();
    public static final StreamCodec<ByteBuf, Direction> STREAM_CODEC = ByteBufCodecs.idMapper(Direction::from3DDataValue, Direction::get3DDataValue);
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int oppositeIndex, int data2d, String name, AxisDirection axisDirection, Axis axis, Vec3i normal) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.name = name;
        this.axisDirection = axisDirection;
        this.axis = axis;
        this.normal = normal;
    }

    public int get3DDataValue() { return data3d; }

    public int get2DDataValue() { return data2d; }

    /**
     * Negative values wrap with floorMod in this stub, so -1 gives EAST; Minecraft takes the
     * absolute value of the remainder, so -1 gives UP there.
     */
    public static Direction from3DDataValue(int value) { return VALUES[Math.floorMod(value, VALUES.length)]; }

    /**
     * The same wrapping applies here: -1 gives floorMod(-1, 4) = 3, which is EAST, but Minecraft
     * takes the absolute remainder, giving 1 and so WEST.
     */
    public static Direction from2DDataValue(int value) { return BY_2D[Math.floorMod(value, BY_2D.length)]; }

    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

    public float toYRot() { return (data2d & 3) * 90; }

    public AxisDirection getAxisDirection() { return axisDirection; }

    public Axis getAxis() { return axis; }

    public Direction getOpposite() { return VALUES[oppositeIndex]; }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() {
        return switch (this) {
            case NORTH -> WEST;
            case EAST -> NORTH;
            case SOUTH -> EAST;
            case WEST -> SOUTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    /** The face this one turns to by a quarter turn clockwise about the axis (seen from its positive end). */
    public Direction getClockWise(Axis about) {
        return switch (about) {
            case X -> this == WEST || this == EAST ? this : switch (this) {
                case NORTH -> DOWN; case DOWN -> SOUTH; case SOUTH -> UP; default -> NORTH; };
            case Y -> this == UP || this == DOWN ? this : getClockWise();
            case Z -> this == NORTH || this == SOUTH ? this : switch (this) {
                case EAST -> DOWN; case DOWN -> WEST; case WEST -> UP; default -> EAST; };
        };
    }

    public Direction getCounterClockWise(Axis about) { return getClockWise(about).getClockWise(about).getClockWise(about); }

    public int getStepX() { return normal.getX(); }

    public int getStepY() { return normal.getY(); }

    public int getStepZ() { return normal.getZ(); }

    public Vec3i getUnitVec3i() { return normal; }

    public String getName() { return name; }

    @Override
    public String getSerializedName() { return name; }

    public static Direction byName(String name) { return name == null ? null : CODEC.byName(name.toLowerCase(Locale.ROOT)); }

    public static Direction get(AxisDirection axisDirection, Axis axis) {
        for (Direction d : VALUES) if (d.axisDirection == axisDirection && d.axis == axis) return d;
        throw new IllegalArgumentException("No such direction: " + axisDirection + " " + axis);
    }

    public static Direction fromAxisAndDirection(Axis axis, AxisDirection axisDirection) { return get(axisDirection, axis); }

    public static Direction fromDelta(int dx, int dy, int dz) {
        for (Direction d : VALUES) if (d.getStepX() == dx && d.getStepY() == dy && d.getStepZ() == dz) return d;
        return null;
    }

    public static Direction getApproximateNearest(double x, double y, double z) {
        Direction best = NORTH;
        // Starting from negative infinity makes a zero vector give DOWN, the first face. Minecraft
        // starts from the smallest positive float, so a zero vector gives NORTH there.
        double max = Double.NEGATIVE_INFINITY;
        for (Direction d : VALUES) {
            double dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (dot > max) { max = dot; best = d; }
        }
        return best;
    }

    public static Direction getNearest(double x, double y, double z) { return getApproximateNearest(x, y, z); }

    public static Direction getRandom(RandomSource random) { return VALUES[random.nextInt(VALUES.length)]; }

    public static Stream<Direction> stream() { return Arrays.stream(VALUES); }

    public static java.util.Collection<Direction> allShuffled(RandomSource random) {
        List<Direction> list = new ArrayList<>(Arrays.asList(VALUES));
        for (int i = list.size() - 1; i > 0; i--) Collections.swap(list, i, random.nextInt(i + 1));
        return list;
    }

    public boolean isFacingAngle(float yRot) {
        float r = yRot * (float) (Math.PI / 180.0);
        return getStepX() * -Math.sin(r) + getStepZ() * Math.cos(r) > 0;
    }

    @Override
    public String toString() { return name; }

    /** The three axes of space. */
    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"), Y("y"), Z("z");

        public static final Axis[] VALUES = values();
        public static final StringRepresentable.EnumCodec<Axis> CODEC = StringRepresentable.fromEnum(Axis::values);

        private final String name;

        Axis(String name) { this.name = name; }

        public static Axis byName(String name) { return CODEC.byName(name); }

        public String getName() { return name; }

        public boolean isVertical() { return this == Y; }

        public boolean isHorizontal() { return this != Y; }

        public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }

        public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }

        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }

        public boolean choose(boolean x, boolean y, boolean z) { return this == X ? x : this == Y ? y : z; }

        public Direction getPositive() { return Direction.get(AxisDirection.POSITIVE, this); }

        public Direction getNegative() { return Direction.get(AxisDirection.NEGATIVE, this); }

        public Direction[] getDirections() { return new Direction[] {getNegative(), getPositive()}; }

        public static Axis getRandom(RandomSource random) { return VALUES[random.nextInt(VALUES.length)]; }

        @Override
        public boolean test(Direction direction) { return direction != null && direction.getAxis() == this; }

        @Override
        public String getSerializedName() { return name; }

        @Override
        public String toString() { return name; }
    }

    /** Whether a face points along its axis or against it. */
    public enum AxisDirection {
        POSITIVE(1, "Towards positive"), NEGATIVE(-1, "Towards negative");

        private final int step;
        private final String name;

        AxisDirection(int step, String name) {
            this.step = step;
            this.name = name;
        }

        public int getStep() { return step; }

        public String getName() { return name; }

        public AxisDirection opposite() { return this == POSITIVE ? NEGATIVE : POSITIVE; }

        @Override
        public String toString() { return name; }
    }

    /** The horizontal faces, or the vertical ones. */
    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[] {NORTH, EAST, SOUTH, WEST}, new Axis[] {Axis.X, Axis.Z}),
        VERTICAL(new Direction[] {UP, DOWN}, new Axis[] {Axis.Y});

        private final Direction[] faces;
        private final Axis[] axes;

        Plane(Direction[] faces, Axis[] axes) {
            this.faces = faces;
            this.axes = axes;
        }

        public Direction getRandomDirection(RandomSource random) { return faces[random.nextInt(faces.length)]; }

        public Axis getRandomAxis(RandomSource random) { return axes[random.nextInt(axes.length)]; }

        public List<Direction> shuffledCopy(RandomSource random) {
            List<Direction> list = new ArrayList<>(Arrays.asList(faces));
            for (int i = list.size() - 1; i > 0; i--) Collections.swap(list, i, random.nextInt(i + 1));
            return list;
        }

        public Stream<Direction> stream() { return Arrays.stream(faces); }

        public int length() { return faces.length; }

        @Override
        public boolean test(Direction direction) { return direction != null && direction.getAxis().getPlane() == this; }

        @Override
        public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
    }
}
