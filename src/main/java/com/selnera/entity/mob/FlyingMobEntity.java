package com.selnera.entity.mob;

import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Shared locomotion for airborne mobs: ghast movement control, no gravity,
 *  no fall damage, and waypoint helpers. */
public abstract class FlyingMobEntity extends Mob {

    private BlockPos waypoint = BlockPos.ZERO;

    protected FlyingMobEntity(EntityType<? extends FlyingMobEntity> type, Level level) {
        super(type, level);
        // Without gravity, height comes only from the movement control and the waypoint steering.
        this.setNoGravity(true);
        this.moveControl = new Ghast.GhastMoveControl(this, false, () -> false);
    }

    @Override
    public void travel(Vec3 travelVector) {
        // The 0.02 acceleration is used in every medium, so water and lava do not change how it
        // flies.
        travelFlying(travelVector, 0.02F);
    }

    @Override
    public boolean onClimbable() {
        return false;
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    public void setWaypoint(int x, int y, int z) {
        this.waypoint = new BlockPos(x, y, z);
    }

    public int getWaypointX() { return this.waypoint.getX(); }

    public int getWaypointY() { return this.waypoint.getY(); }

    public int getWaypointZ() { return this.waypoint.getZ(); }

    /** Height of the world surface in the given column. */
    protected int surfaceAt(int x, int z) {
        return this.level().getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
    }

    /** Horizontal offset from {@code prey} to this mob. */
    protected final Vec3 offsetFrom(Entity prey) {
        return new Vec3(this.getX() - prey.getX(), 0, this.getZ() - prey.getZ());
    }

    /** Put the waypoint past {@code prey}, {@code distance} blocks against
     *  {@code bearing}, at the height {@code altitude} picks from the column
     *  surface and the prey's y. */
    protected final void setWaypointPast(Entity prey, Vec3 bearing, double distance,
                                         IntBinaryOperator altitude) {
        double length = bearing.length();
        // The bearing is normalised, so a distance of 10 always lands 10 blocks from the prey,
        // whatever the bearing's length. A zero bearing gives NaN here.
        int x = Mth.floor(prey.getX() - bearing.x / length * distance);
        int z = Mth.floor(prey.getZ() - bearing.z / length * distance);
        // altitude receives the column surface height first and the prey's truncated y second.
        setWaypoint(x, altitude.applyAsInt(surfaceAt(x, z), (int) prey.getY()), z);
    }

    /** Put the waypoint {@code offset} blocks above the surface of the given column. */
    protected final void setWaypointOver(double x, double z, int offset) {
        int cx = Mth.floor(x);
        int cz = Mth.floor(z);
        setWaypoint(cx, surfaceAt(cx, cz) + offset, cz);
    }

    /** Step toward the waypoint at {@code speed}; false if the course is blocked. */
    protected final boolean steerToWaypoint(double speed) {
        double dx = this.waypoint.getX() - this.getX();
        double dy = this.waypoint.getY() - this.getY();
        double dz = this.waypoint.getZ() - this.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Within 5 blocks the waypoint counts as reached and the motion is left untouched.
        if (distance <= 5.0D) return true;
        if (!clearCourse(dx, dy, dz, distance)) return false;
        // The velocity is scaled so its length equals speed, pointing at the waypoint.
        this.setDeltaMovement(dx * speed / distance, dy * speed / distance, dz * speed / distance);
        return true;
    }

    /** Line check: is this displacement unobstructed? */
    protected final boolean canReach(Vec3 travel) {
        return clearCourse(travel.x, travel.y, travel.z, travel.length());
    }

    /**
     * Moves the hitbox one block per step along the unit direction and checks each position. The
     * final fraction of a block is not tested, and a distance of 1 or less checks nothing.
     */
    private boolean clearCourse(double vx, double vy, double vz, double distance) {
        double x = vx / distance;
        double y = vy / distance;
        double z = vz / distance;
        AABB box = this.getBoundingBox();
        for (int step = 1; step < distance; step++) {
            box = box.move(x, y, z);
            if (!this.level().noCollision(this, box)) return false;
        }
        return true;
    }
}
