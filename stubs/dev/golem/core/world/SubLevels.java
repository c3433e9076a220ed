// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.SubLevels, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Sub-levels: parts of a level that a physics mod moves as one body, with local coordinates of their own. The stand-in
 * host has no such mod, so every position is already a world position and no sub-level exists; the rules a mod gives
 * for moving its blocks are kept for when one moves.
 */
public final class SubLevels {
    private static final List<Consumer<Move>> MOVE_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<BiFunction<Level, BlockPos, Collection<BlockPos>>> STRUCTURES = new CopyOnWriteArrayList<>();
    private static final List<ToDoubleFunction<Block>> MASS_RULES = new CopyOnWriteArrayList<>();

    private SubLevels() {}

    /** Blocks moved from one place to another, turned by the rotation. */
    public record Move(ServerLevel from, ServerLevel to, Map<BlockPos, BlockPos> moved, Rotation rotation) {
        public boolean carried(BlockPos pos) { return moved.containsKey(pos); }

        public BlockPos apply(BlockPos pos) { return moved.getOrDefault(pos, pos); }
    }

    /** A sub-level seen from a world point: that point in its coordinates, and the box of its blocks. */
    public record Local(Vec3 point, AABB blocks) {}

    public static BlockPos toWorldBlock(Level level, BlockPos pos) { return pos; }

    public static Vec3 toWorld(Level level, Vec3 pos) { return pos; }

    public static Vec3 toWorld(Level level, double x, double y, double z) { return new Vec3(x, y, z); }

    public static double distanceSq(Level level, Vec3 a, Vec3 b) { return toWorld(level, a).distanceToSqr(toWorld(level, b)); }

    public static double distanceSq(Level level, double ax, double ay, double az, double bx, double by, double bz) {
        return distanceSq(level, new Vec3(ax, ay, az), new Vec3(bx, by, bz));
    }

    /** Pushes the sub-level holding the position; world blocks do not move. */
    public static void push(Level level, Vec3 at, Vec3 impulse) {}

    /** The sub-levels within radius of the world point. */
    public static List<Local> intoSubLevels(Level level, Vec3 worldPoint, double radius) { return List.of(); }

    public static void addMoveListener(Consumer<Move> listener) { MOVE_LISTENERS.add(listener); }

    /** Which other blocks move together with the one at a position. */
    public static void addStructureResolver(BiFunction<Level, BlockPos, Collection<BlockPos>> resolver) { STRUCTURES.add(resolver); }

    /** A block's mass in iron blocks, NaN to leave it to other rules. */
    public static void addMassRule(ToDoubleFunction<Block> rule) { MASS_RULES.add(rule); }
}
