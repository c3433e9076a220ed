/*
 * Builds the pneumatic tube's block mesh from a cache key. meshKey folds the block state's
 * connection mask and the block entity's port directions, air mask and compressor/endpoint flag
 * into a Key record, so equal combinations give equal keys. mesh turns a key into boxes. It draws
 * either one full-length bar or a core-plus-arms frame, then adds a collar and a textured cap on
 * each port face. armBounds supplies the coordinates for every arm, collar and cap.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.PneumoTube;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;

import dev.golem.core.render.Disguises;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Baked {@link Disguises.Look} for the pneumatic tube block: the auto-connecting frame (straight
 * bar vs box-arms) plus the port markers for insertion, ejection and air ports. One mesh is
 * cached per shape/port combination.
 */
public final class PneumoTubeModel implements Disguises.Look {

    private static final String BASE = "hbm:blocks/pneumatic_tube";
    private static final String STRAIGHT = "hbm:blocks/pneumatic_tube_straight";
    private static final String IN = "hbm:blocks/pneumatic_tube_in";
    private static final String OUT = "hbm:blocks/pneumatic_tube_out";
    private static final String CONNECTOR = "hbm:blocks/pneumatic_tube_connector";

    /**
     * The tube body is the 0.3125..0.6875 square, 6/16 wide; port caps use the wider 0.25..0.75
     * square, 8/16 wide.
     */
    private static final double LOWER = 0.3125, UPPER = 0.6875;
    private static final double C_LOWER = 0.25, C_UPPER = 0.75;

    /**
     * These masks are compared for equality with PneumoTube.faceMask, so both must set the same
     * bit for each direction as has() tests, 1 << ordinal.
     */
    private static final int X_STRAIGHT = TubeBoxes.mask(Direction.EAST, Direction.WEST);
    private static final int Y_STRAIGHT = TubeBoxes.mask(Direction.UP, Direction.DOWN);
    private static final int Z_STRAIGHT = TubeBoxes.mask(Direction.NORTH, Direction.SOUTH);

    /** Connection mask (0 when not a tube), insertion/ejection face ordinals (-1 = none), the
     *  air-port mask, and whether the tube is a compressor or endpoint (never drawn as a bar). */
    private record Key(int arms, int insertion, int ejection, int air, boolean hasConnections) {
    }

    @Override
    public Object meshKey(BlockGetter level, BlockPos pos, BlockState state) {
        // Any block other than a PneumoTube gets no arms at all.
        int arms = state.getBlock() instanceof PneumoTube ? PneumoTube.faceMask(state) : 0;
        // Without a tube block entity there are no ports, and the fallback key below is used.
        if (level.getBlockEntity(pos) instanceof TileEntityPneumoTube tube) {
            return new Key(arms,
                    tube.insertionDir == null ? -1 : tube.insertionDir.ordinal(),
                    tube.ejectionDir == null ? -1 : tube.ejectionDir.ordinal(),
                    tube.airMask & 63,
                    tube.isCompressor() || tube.isEndpoint());
        }
        return new Key(arms, -1, -1, 0, false);
    }

    @Override
    public void mesh(Object key, Disguises.Meshes out) {
        Key k = (Key) key;
        // A bar needs exactly one opposite pair of arms and no compressor or endpoint. For
        // example, EAST+WEST on a plain tube gives the X bar, while EAST alone or EAST+UP falls
        // through to the frame.
        boolean straight = !k.hasConnections()
                && (k.arms() == X_STRAIGHT || k.arms() == Y_STRAIGHT || k.arms() == Z_STRAIGHT);
        if (straight) {
            // One bar spanning the whole block along its axis.
            if (k.arms() == X_STRAIGHT) {
                out.add(TubeBoxes.box("pneumo_tube_straight_x", 0, LOWER, LOWER, 1, UPPER, UPPER,
                        TubeBoxes.lateral(Direction.Axis.X), 0), STRAIGHT, -1);
            } else if (k.arms() == Z_STRAIGHT) {
                out.add(TubeBoxes.box("pneumo_tube_straight_z", LOWER, LOWER, 0, UPPER, UPPER, 1,
                        TubeBoxes.lateral(Direction.Axis.Z), TubeBoxes.mask(Direction.UP, Direction.DOWN)), STRAIGHT, -1);
            } else {
                out.add(TubeBoxes.box("pneumo_tube_straight_y", LOWER, 0, LOWER, UPPER, 1, UPPER,
                        TubeBoxes.lateral(Direction.Axis.Y), TubeBoxes.lateral(Direction.Axis.Y)), STRAIGHT, -1);
            }
        } else {
            // In the frame, each connected direction gets an arm box and each other direction gets
            // the centre cube, with only that direction's bit passed.
            for (Direction dir : Direction.values()) {
                if (has(k.arms(), dir)) {
                    // Along dir, the arm runs from UPPER to the block edge. For DOWN this mirrors
                    // to y 0..0.3125, with x and z at 0.3125..0.6875.
                    double[] b = armBounds(dir, LOWER, UPPER, UPPER, 1);
                    out.add(TubeBoxes.box("pneumo_tube_arm_" + dir.getName(),
                            b[0], b[1], b[2], b[3], b[4], b[5], TubeBoxes.lateral(dir.getAxis()), 0), BASE, -1);
                } else {
                    out.add(TubeBoxes.box("pneumo_tube_core_" + dir.getName(),
                            LOWER, LOWER, LOWER, UPPER, UPPER, UPPER, 1 << dir.ordinal(), 0), BASE, -1);
                }
            }
        }
        // Port heads are added on top of either body shape. When one face is both the insertion
        // and ejection face, IN wins; then OUT wins over an air connector.
        for (Direction dir : Direction.values()) {
            int ordinal = dir.ordinal();
            String head = k.insertion() == ordinal ? IN
                    : k.ejection() == ordinal ? OUT
                    : has(k.air(), dir) ? CONNECTOR : null;
            if (head == null) {
                continue;
            }
            // The collar (0.3125..0.75) and the textured cap (0.25..0.75) are separate boxes.
            double[] collar = armBounds(dir, LOWER, UPPER, UPPER, 0.75);
            // Along dir, the collar fills UPPER..0.75 and the cap 0.75..1. For NORTH the cap
            // mirrors to z 0..0.25, with x and y at 0.25..0.75.
            double[] cap = armBounds(dir, C_LOWER, C_UPPER, 0.75, 1);
            out.add(TubeBoxes.box("pneumo_tube_collar_" + dir.getName(),
                    collar[0], collar[1], collar[2], collar[3], collar[4], collar[5],
                    TubeBoxes.lateral(dir.getAxis()), 0), BASE, -1);
            out.add(TubeBoxes.box("pneumo_tube_head_" + dir.getName(),
                    cap[0], cap[1], cap[2], cap[3], cap[4], cap[5], 0b111111, 0), head, -1);
        }
    }

    @Override
    public boolean ambientOcclusion() {
        return false;
    }

    /**
     * This tests the bit at the direction's ordinal, so DOWN is bit 0 and EAST is bit 5.
     */
    private static boolean has(int mask, Direction dir) {
        return (mask & (1 << dir.ordinal())) != 0;
    }

    /** Bounds of an arm/collar/cap toward {@code dir}: the {@code [lo,hi]} square on the two
     *  lateral axes, spanning {@code [from,to]} along the direction (negative directions are
     *  mirrored). */
    private static double[] armBounds(Direction dir, double lo, double hi,
                                      double from, double to) {
        // The method starts from the lo..hi cube on all three axes and then overwrites only dir's
        // axis. Axis ordinals X, Y and Z index these arrays as 0, 1 and 2.
        double[] min = {lo, lo, lo}, max = {hi, hi, hi};
        int axis = dir.getAxis().ordinal();
        if (dir.getAxisDirection() == Direction.AxisDirection.POSITIVE) {
            min[axis] = from;
            max[axis] = to;
        } else {
            // Negative directions mirror the range around the block so that min stays below max.
            // For from=0.6875 and to=1 this gives 0..0.3125.
            min[axis] = 1 - to;
            max[axis] = 1 - from;
        }
        // The order is minX, minY, minZ, maxX, maxY, maxZ, matching the argument order of
        // TubeBoxes.box.
        return new double[]{min[0], min[1], min[2], max[0], max[1], max[2]};
    }
}
