package com.selnera.blockentity.machine.rbmk;

import com.selnera.util.ChunkUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Square column grid of width {@code side} — the column at grid index {@code z * side + x},
 * centered on the linked target and rotated in quarter turns. Every column access is chunk-guarded.
 */
public final class ColumnWindow {

    private final int side;

    private int targetX;
    private int targetY;
    private int targetZ;
    private int rotation;

    /** Reused across window lookups. */
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    public ColumnWindow(int side) {
        this.side = side;
    }

    public int targetX() { return this.targetX; }
    public int targetY() { return this.targetY; }
    public int targetZ() { return this.targetZ; }
    public int rotation() { return this.rotation; }

    public void link(int x, int y, int z) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
    }

    /** Rotates the column window a quarter turn. */
    public void rotate() {
        // The mask keeps rotation in 0..3, the range load accepts.
        this.rotation = (this.rotation + 1) & 3;
    }

    public int offsetX(int index) {
        // Centers the grid on the target: with side 5, index 7 gives x = 2 - 2 = 0 and z = 1 - 2 =
        // -1. An even side leaves the grid one column off center.
        int x = index % this.side - this.side / 2;
        int z = index / this.side - this.side / 2;
        // Each rotation step turns (x, z) a quarter turn; offsetZ must use the matching case or
        // columns swap places.
        return switch (this.rotation) {
            case 1 -> -z;
            case 2 -> -x;
            case 3 -> z;
            default -> x;
        };
    }

    public int offsetZ(int index) {
        int x = index % this.side - this.side / 2;
        int z = index / this.side - this.side / 2;
        return switch (this.rotation) {
            case 1 -> x;
            case 2 -> -z;
            case 3 -> -x;
            default -> z;
        };
    }

    /** Column at grid {@code index} relative to the linked target, or {@code null} when absent or unloaded. */
    public @Nullable RBMKBaseBlockEntity column(Level level, int index) {
        // Only x and z are offset; every column in the window shares the target's y.
        this.cursor.set(this.targetX + this.offsetX(index), this.targetY, this.targetZ + this.offsetZ(index));
        return ChunkUtil.blockEntityIfLoaded(level, this.cursor) instanceof RBMKBaseBlockEntity column ? column : null;
    }

    public void load(ValueInput input) {
        // Missing keys default to the origin and no rotation.
        this.targetX = input.getIntOr("tX", 0);
        this.targetY = input.getIntOr("tY", 0);
        this.targetZ = input.getIntOr("tZ", 0);
        this.rotation = input.getIntOr("rotation", 0);
        // Saved rotation outside 0..3 fails the load instead of being clamped.
        if (this.rotation < 0 || this.rotation > 3) {
            throw new IllegalArgumentException("Invalid panel rotation " + this.rotation);
        }
    }

    public void save(ValueOutput output) {
        output.putInt("tX", this.targetX);
        output.putInt("tY", this.targetY);
        output.putInt("tZ", this.targetZ);
        output.putInt("rotation", this.rotation);
    }
}
