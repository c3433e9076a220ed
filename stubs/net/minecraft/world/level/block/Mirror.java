// Stand-in for Minecraft: net.minecraft.world.level.block.Mirror, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

public enum Mirror implements StringRepresentable {
    NONE("none"), LEFT_RIGHT("left_right"), FRONT_BACK("front_back");

    private final String id;

    Mirror(String id) { this.id = id; }

    public int mirror(int rotation, int steps) {
        int half = steps / 2;
        int r = rotation > half ? rotation - steps : rotation;
        return switch (this) {
            case LEFT_RIGHT -> (half - r + steps) % steps;
            case FRONT_BACK -> (steps - r) % steps;
            default -> rotation;
        };
    }

    public Rotation getRotation(Direction direction) {
        Direction.Axis axis = direction.getAxis();
        return (this != LEFT_RIGHT || axis != Direction.Axis.Z) && (this != FRONT_BACK || axis != Direction.Axis.X)
                ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }

    public Direction mirror(Direction direction) {
        if (this == FRONT_BACK && direction.getAxis() == Direction.Axis.X) return direction.getOpposite();
        if (this == LEFT_RIGHT && direction.getAxis() == Direction.Axis.Z) return direction.getOpposite();
        return direction;
    }

    @Override
    public String getSerializedName() { return id; }
}
