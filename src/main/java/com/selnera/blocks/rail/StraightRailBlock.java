package com.selnera.blocks.rail;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The straight rail line: a plain straight, a buffer stop or a ramp.
 */
public final class StraightRailBlock extends NtmRailBlock {

    /// What the line does to the rolling stock.
    public enum Profile {
        /// plain straight
        FLAT,
        /// stops the car before the end of the run
        BUFFER,
        /// rises by one block across the run
        RAMP
    }

    private final RailGauge gauge;
    /// Rail cells on either side of the core block.
    private final int reach;
    private final Profile profile;

    /// The shape of this line relative to the core block.
    private final StraightRun run;

    public StraightRailBlock(BlockBehaviour.Properties props, RailGauge gauge, int reach, Profile profile) {
        super(props);
        this.gauge = gauge;
        this.reach = reach;
        this.profile = profile;
        boolean standard = gauge == RailGauge.STANDARD;
        // The run spans reach cells either side of the core plus the core itself; for example
        // reach 2 gives from -2 and to 3. Narrow gauge rides at floor height with no lateral
        // offset.
        run = new StraightRun(-reach, reach + 1, reach + 1, standard ? 3 / 16.0 : 0.0, standard ? 0.5 : 0.0);
    }

    @Override
    public RailGauge gauge(Level level, int x, int y, int z) {
        return gauge;
    }

    @Override
    public void travel(Level level, int x, int y, int z,
                       double posX, double posY, double posZ, double dirX, double dirY, double dirZ,
                       double distance, RailStep out, double headroom) {
        travelStraight(run, y, posX, posZ, dirX, dirZ, distance, out, headroom);
    }

    @Override
    protected double straightFloor(Owner self, int y, int core, double along) {
        // Flat and buffer lines ride at the cell's own floor.
        if (profile != Profile.RAMP) return y;
        /// linear rise over the run, one block in total, up toward the end opposite the facing
        double rise = (core + run.to() - along) / (run.to() - run.from());
        double floor = facesPositive(self.facing) ? self.coreY + rise : self.coreY + 1 - rise;
        // The clamp keeps the floor within the one-block rise when along falls outside the run.
        return Mth.clamp(floor, self.coreY, self.coreY + 1);
    }

    @Override
    protected int straightExitY(Owner self, int y, boolean towardPositive) {
        if (profile != Profile.RAMP) return y;
        /// leaving against the facing exits at the top of the ramp
        return towardPositive != facesPositive(self.facing) ? self.coreY + 1 : self.coreY;
    }

    @Override
    protected boolean straightStop(int core, double target, double along, double lateral, double floor, RailStep out, double headroom) {
        if (profile != Profile.BUFFER) return false;
        /// keep the car within the run, short of the buffer by the collision reach
        double stopped = facesPositive(out.owner.facing)
            ? Mth.clamp(target, core + 1 + headroom, core + run.to())
            : Mth.clamp(target, core + run.from(), core - headroom);
        // Returning false when nothing changed lets the normal move proceed unaltered.
        if (stopped == target) return false;
        placeOnRun(out, stopped, lateral, floor);
        return true;
    }

    private static boolean facesPositive(Direction facing) {
        return facing.getAxisDirection() == Direction.AxisDirection.POSITIVE;
    }
}
