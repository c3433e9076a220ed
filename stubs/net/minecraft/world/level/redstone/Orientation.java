// Stand-in for Minecraft: net.minecraft.world.level.redstone.Orientation, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

/** The direction an update travels in and which way is up for it. */
public final class Orientation {
    private final Direction front;
    private final Direction up;

    private Orientation(Direction front, Direction up) {
        this.front = front;
        this.up = up;
    }

    public static Orientation of(Direction front, Direction up) { return new Orientation(front, up); }

    public Direction getFront() { return front; }

    public Direction getUp() { return up; }

    @Override
    public boolean equals(Object o) { return o instanceof Orientation other && other.front == front && other.up == up; }

    @Override
    public int hashCode() { return front.hashCode() * 31 + up.hashCode(); }
}
