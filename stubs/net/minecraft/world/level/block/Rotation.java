// Stand-in for Minecraft: net.minecraft.world.level.block.Rotation, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Rotation implements StringRepresentable {
    NONE("none"), CLOCKWISE_90("clockwise_90"), CLOCKWISE_180("180"), COUNTERCLOCKWISE_90("counterclockwise_90");

    private final String id;

    Rotation(String id) { this.id = id; }

    public Rotation getRotated(Rotation other) { return values()[(ordinal() + other.ordinal()) & 3]; }

    public Direction rotate(Direction direction) {
        if (direction.getAxis() == Direction.Axis.Y) return direction;
        return switch (this) {
            case CLOCKWISE_90 -> direction.getClockWise();
            case CLOCKWISE_180 -> direction.getOpposite();
            case COUNTERCLOCKWISE_90 -> direction.getCounterClockWise();
            default -> direction;
        };
    }

    public int rotate(int rotation, int steps) {
        return switch (this) {
            case CLOCKWISE_90 -> (rotation + steps / 4) % steps;
            case CLOCKWISE_180 -> (rotation + steps / 2) % steps;
            case COUNTERCLOCKWISE_90 -> (rotation + steps * 3 / 4) % steps;
            default -> rotation;
        };
    }

    public static Rotation getRandom(RandomSource random) { return values()[random.nextInt(4)]; }

    @Override
    public String getSerializedName() { return id; }
}
