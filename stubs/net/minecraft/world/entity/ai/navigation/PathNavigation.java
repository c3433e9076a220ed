// Stand-in for Minecraft: net.minecraft.world.entity.ai.navigation.PathNavigation, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import org.jspecify.annotations.Nullable;

/** Leads a mob in a straight line to a path's target through its move control. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected @Nullable Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public @Nullable Path createPath(double x, double y, double z, int accuracy) { return createPath(BlockPos.containing(x, y, z), accuracy); }
    /**
     * No search is made: any spot within follow range plus 16 gets a one-step path, even through
     * walls, where Minecraft's navigation returns null for unreachable spots.
     */
    public @Nullable Path createPath(BlockPos pos, int accuracy) {
        double range = mob.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE) + 16.0;
        if (mob.position().distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5) > range * range) return null;
        return new Path(pos, accuracy);
    }
    public @Nullable Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(x, y, z, 1), speed); }
    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity, 1), speed); }
    public boolean moveTo(@Nullable Path path, double speed) {
        this.path = path;
        if (path == null) return false;
        speedModifier = speed;
        return true;
    }

    public @Nullable Path getPath() { return path; }
    public boolean isDone() { return path == null; }
    public boolean isInProgress() { return !isDone(); }
    public void stop() { path = null; }
    public void setSpeedModifier(double speed) { speedModifier = speed; }

    /**
     * Steers straight at the target every tick with no stuck check, unlike Minecraft's
     * node-by-node following.
     */
    public void tick() {
        if (path == null) return;
        BlockPos target = path.getTarget();
        double dx = target.getX() + 0.5 - mob.getX(), dz = target.getZ() + 0.5 - mob.getZ();
        double reach = Math.max(0.5, path.getAccuracy());
        if (dx * dx + dz * dz <= reach * reach && Math.abs(target.getY() - mob.getY()) < 1.5) {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speedModifier);
    }
}
