// Stand-in for Minecraft: net.minecraft.world.level.pathfinder.Node, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** A block on a path with its costs: g so far, h estimated to the target, f their sum. */
public class Node {
    public final int x;
    public final int y;
    public final int z;
    public float g;
    public float h;
    public float f;

    public Node(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos asBlockPos() { return new BlockPos(x, y, z); }

    public float distanceTo(BlockPos pos) {
        float dx = pos.getX() - x, dy = pos.getY() - y, dz = pos.getZ() - z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
