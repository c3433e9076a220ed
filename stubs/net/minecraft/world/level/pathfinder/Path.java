// Stand-in for Minecraft: net.minecraft.world.level.pathfinder.Path, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final int accuracy;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.accuracy = 0;
        this.reached = reached;
    }

    /** A one-node path straight to the target, finished within {@code accuracy} blocks of it. */
    public Path(BlockPos target, int accuracy) {
        this.nodes = List.of(new Node(target.getX(), target.getY(), target.getZ()));
        this.target = target;
        this.accuracy = accuracy;
        this.reached = true;
    }

    public int getNodeCount() { return nodes.size(); }

    public Node getNode(int index) { return nodes.get(index); }

    public Node getEndNode() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }

    public BlockPos getTarget() { return target; }

    public int getAccuracy() { return accuracy; }

    public boolean canReach() { return reached; }

    public int getNextNodeIndex() { return nextNodeIndex; }

    public void advance() { nextNodeIndex++; }

    public boolean isDone() { return nextNodeIndex >= nodes.size(); }

    public BlockPos getNodePos(int index) { return nodes.get(index).asBlockPos(); }
}
