package com.selnera.blocks.rail;

import com.selnera.tileentity.BlockEntityRail;
import com.selnera.items.special.ItemTrain;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A switch: the main line runs straight through, the side track splays off it. Which of the two a train takes past
 * the frog depends on the state of the rail block entity at the core, toggled by using the block.
 */
public final class RailSwitchBlock extends NtmRailBlock {

    /// Lane indices in the baked path arrays; 0 is the main line, 1 the side track.
    private static final int MAIN = 0, SIDE = 1;

    /// Sentinel: no switch state is known, so no lane is rejected.
    private static final int UNKNOWN = -1;

    /// Distance of the frog from the core block centre, along the facing.
    private static final int FROG = 7;

    /**
     * Riding height above the block floor, the same 3/16 the standard-gauge straight uses.
     */
    private static final double RIDE = 3 / 16.0;

    /// Lane 0: the main line straight through.
    private static final double[] MAIN_PATH = {
        -8.5, 0.5,
        -7.5, 0.5,
         6.5, 0.5,
         7.5, 0.5,
         8.5, 0.5
    };

    /// Side track of the clockwise switch.
    private static final double[] CLOCKWISE_SIDE_PATH = {
        -8.5, 4.5,
        -7.5, 4.5,
        -6.5, 4.5,
        -5.5, 4.5,
        -4.5, 4.5,
        -3.5, 4.5,
        -2.5, 4.5,
        -1.5, 4.5,
        -0.5, 4.25,
         0.5, 3.9375,
         1.5, 3.375,
         2.5, 2.4625,
         3.5, 1.75,
         4.5, 1.1875,
         5.5, 0.875,
         6.5, 0.625,
         7.5, 0.5,
         8.5, 0.5
    };

    /// Side track of the counter-clockwise switch.
    private static final double[] COUNTER_CLOCKWISE_SIDE_PATH = {
        -8.5, -3.5,
        -7.5, -3.5,
        -6.5, -3.5,
        -5.5, -3.5,
        -4.5, -3.5,
        -3.5, -3.5,
        -2.5, -3.5,
        -1.5, -3.5,
        -0.5, -3.25,
         0.5, -2.9375,
         1.5, -2.375,
         2.5, -1.4625,
         3.5, -0.75,
         4.5, -0.1875,
         5.5, 0.125,
         6.5, 0.375,
         7.5, 0.5,
         8.5, 0.5
    };

    /// Reusable position for looking up the core block entity.
    private static final ThreadLocal<BlockPos.MutableBlockPos> CORE = ThreadLocal.withInitial(BlockPos.MutableBlockPos::new);

    /**
     * Picks the side track drawn to the counter-clockwise side; the main line is shared.
     */
    private final boolean mirrored;

    /// Baked geometry, `[facing][lane]`.
    private final RailPolyline[][] paths = new RailPolyline[4][];

    private RailSwitchBlock(BlockBehaviour.Properties props, boolean mirrored) {
        super(props);
        this.mirrored = mirrored;
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            // Both lanes are baked for every horizontal facing up front, so travel only indexes by
            // get2DDataValue.
            paths[facing.get2DDataValue()] = new RailPolyline[] {
                laid(MAIN_PATH, facing),
                laid(mirrored ? COUNTER_CLOCKWISE_SIDE_PATH : CLOCKWISE_SIDE_PATH, facing)
            };
        }
    }

    /// The clockwise switch.
    public static RailSwitchBlock clockwise(BlockBehaviour.Properties props) {
        return new RailSwitchBlock(props, false);
    }

    /// The counter-clockwise, mirrored switch.
    public static RailSwitchBlock counterClockwise(BlockBehaviour.Properties props) {
        return new RailSwitchBlock(props, true);
    }

    public boolean mirrored() {
        return mirrored;
    }

    /// Turns a path given as (ahead, aside) pairs to `facing`, lifted to the riding height.
    private static RailPolyline laid(double[] lane, Direction facing) {
        // The aside axis is the clockwise neighbour of the facing, so a positive aside value lies
        // clockwise of the track direction.
        Direction side = facing.getClockWise();
        ArrayList<Vec3> nodes = new ArrayList<>(lane.length / 2);
        for (int i = 0; i < lane.length; i += 2) {
            double along = lane[i];
            double across = lane[i + 1];
            nodes.add(new Vec3(
                along * facing.getStepX() + across * side.getStepX(),
                RIDE,
                along * facing.getStepZ() + across * side.getStepZ()));
        }
        // Nodes are already turned to the facing here, so the polyline adds no further rotation.
        return new RailPolyline(nodes, 0);
    }

    @Override
    public RailGauge gauge(Level level, int x, int y, int z) {
        return RailGauge.STANDARD;
    }

    @Override
    public void travel(Level level, int x, int y, int z,
                       double posX, double posY, double posZ, double dirX, double dirY, double dirZ,
                       double distance, RailStep out, double headroom) {
        Owner self = out.owner;
        Direction facing = self.facing;
        boolean alongX = facing.getAxis() == Direction.Axis.X;
        int ahead = facing.getAxisDirection().getStep();
        /// position of the frog on the facing axis
        double exit = (alongX ? self.coreX : self.coreZ) + 0.5 + FROG * ahead;

        /// the switch state decides which lane may be taken past the frog
        int forced = UNKNOWN;
        // Without a rail block entity at the core the state stays UNKNOWN and both lanes stay
        // open.
        if (level.getBlockEntity(CORE.get().set(self.coreX, self.coreY, self.coreZ))
            instanceof BlockEntityRail track) {
            forced = track.isSwitched ? SIDE : MAIN;
        }

        double lx = self.coreX + 0.5;
        double ly = self.coreY;
        double lz = self.coreZ + 0.5;
        RailPolyline[] lanes = paths[facing.get2DDataValue()];

        /// snap to the nearest point on a lane the car may take; the links' direction against the heading decides
        /// whether the lane is walked backwards
        double carAlong = alongX ? posX : posZ;
        int chosen = -1, chosenLink = 0;
        double best = Double.POSITIVE_INFINITY;
        double cx = posX, cy = posY, cz = posZ;
        boolean flipped = false;
        // Every link of both lanes is tried; links the car may not reach are skipped before the
        // distance test.
        for (int lane = 0; lane <= SIDE; lane++) {
            RailPolyline path = lanes[lane];
            for (int link = 0; link < path.links(); link++) {
                // Clamping keeps the snap point on the link, so a car beyond an end snaps to that
                // end node.
                double t = Mth.clamp(path.project(link, lx, lz, posX, posZ), 0, 1);
                double ex = path.along(link, RailPolyline.X, lx, t);
                double ey = path.along(link, RailPolyline.Y, ly, t);
                double ez = path.along(link, RailPolyline.Z, lz, t);
                // A lane is rejected only when stepping from the car onto it would cross the frog
                // against the set route.
                if (!crosses(lane, forced, ahead, exit, carAlong, alongX ? ex : ez)) continue;
                double wx = path.node(link + 1, RailPolyline.X, 0) - path.node(link, RailPolyline.X, 0);
                double wz = path.node(link + 1, RailPolyline.Z, 0) - path.node(link, RailPolyline.Z, 0);
                // flipped turns true if any allowed link points against the heading, not only the
                // chosen one.
                if (wx * dirX + wz * dirZ < 0) flipped = true;
                // Squared distance is enough for picking the closest point and avoids a square
                // root per link.
                double d2 = (ex - posX) * (ex - posX) + (ey - posY) * (ey - posY) + (ez - posZ) * (ez - posZ);
                if (d2 < best) {
                    best = d2;
                    chosen = lane;
                    chosenLink = link;
                    cx = ex;
                    cy = ey;
                    cz = ez;
                }
            }
        }
        // chosen stays -1 only when every link was rejected, which needs a known switch state.
        if (chosen < 0) {
            /// no lane this car may take: it stays where it is
            out.reach(posX, posY, posZ);
            return;
        }
        RailPolyline path = lanes[chosen];

        double px = cx, py = cy, pz = cz;
        double left = distance;
        /// walk the chosen lane node by node, stopping before any stretch this car may not take
        int dir = flipped ? -1 : 1;
        // Walking forward starts at the link's far node; walking backward starts at its near node.
        int node = flipped ? chosenLink : chosenLink + 1;
        // The loop ends past either end of the lane, which is where the step reports an exit.
        while (node >= 0 && node <= path.links()) {
            double nx = path.node(node, RailPolyline.X, lx);
            double ny = path.node(node, RailPolyline.Y, ly);
            double nz = path.node(node, RailPolyline.Z, lz);
            // Stops at the node before the frog on a lane the switch does not set; the car is left
            // at px, py, pz without leftover.
            if (!crosses(chosen, forced, ahead, exit, alongX ? px : pz, alongX ? nx : nz)) {
                out.reach(px, py, pz);
                return;
            }
            double ddx = nx - px, ddy = ny - py, ddz = nz - pz;
            double gap = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz);
            // Whole gaps are used up; the remainder is spent inside the next gap.
            if (gap < left) {
                left -= gap;
                px = nx;
                py = ny;
                pz = nz;
                node += dir;
                continue;
            }
            // A zero gap means the car already sits on the node, so no fraction is taken and no
            // division by zero occurs.
            if (gap > 0) {
                double f = left / gap;
                px += ddx * f;
                py += ddy * f;
                pz += ddz * f;
            }
            out.reach(px, py, pz);
            return;
        }
        // Running off the end keeps the unused distance as leftover and names the cell just past the
        // reached point for the next rail block.
        int leave = node < 0 ? -ahead : ahead;
        double sx = alongX ? 0.5 * leave : 0, sz = alongX ? 0 : 0.5 * leave;
        out.reach(px, py, pz)
            .leftover(left)
            .exitAt(Mth.floor(px + sx), Mth.floor(py), Mth.floor(pz + sz));
    }

    /// Whether lane `lane` may be travelled from `from` to `to`: always when the switch state is unknown, when moving
    /// toward the facing side, while still short of the frog at `toward`, or when the lane is the set route.
    private static boolean crosses(int lane, int forced, int dir, double toward, double from, double to) {
        // Example with dir 1 and frog at 7: moving from 8 to 6 on the wrong lane is refused,
        // moving from 5 to 6 is allowed.
        return forced == UNKNOWN
            || (to - from) * dir > 0
            || (from - toward) * dir < 0
            || lane == forced;
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        // Sneak-use is consumed without toggling.
        if (player.isSecondaryUseActive()) return InteractionResult.SUCCESS;
        // Passing keeps the switch from toggling when a train item is being placed on it.
        if (player.getMainHandItem().getItem() instanceof ItemTrain) return InteractionResult.PASS;
        // Only the server toggles, so the state is changed in one place.
        if (!level.isClientSide() && level.getBlockEntity(core) instanceof BlockEntityRail track) {
            track.toggleSwitch();
        }
        return InteractionResult.SUCCESS;
    }
}
