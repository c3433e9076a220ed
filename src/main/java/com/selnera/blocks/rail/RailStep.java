package com.selnera.blocks.rail;

/**
 * The result of moving a train along one rail block: the reached position, the distance not yet used up and, when
 * the rail was left, the cell it leads into.
 */
public final class RailStep {

    /// Owner data of the rail block, filled in by the implementations.
    public final NtmRailBlock.Owner owner = new NtmRailBlock.Owner();

    /// Position where the distance was used up, absolute world coordinates.
    public double x, y, z;
    /// Distance not used up on this block.
    public double leftover;
    /// Whether the rail was left; the cell it leads into is given by the exit coordinates.
    public boolean exits;
    public int exitX, exitY, exitZ;

    /**
     * Position and exit cell are kept from the previous use; only leftover and exits are reset.
     */
    public void clear() {
        leftover = 0;
        exits = false;
    }

    public RailStep reach(double px, double py, double pz) {
        x = px;
        y = py;
        z = pz;
        return this;
    }

    public RailStep leftover(double distance) {
        leftover = distance;
        return this;
    }

    /**
     * Exit cells are only meaningful while exits is true.
     */
    public RailStep exitAt(int cellX, int cellY, int cellZ) {
        exitX = cellX;
        exitY = cellY;
        exitZ = cellZ;
        exits = true;
        return this;
    }
}
