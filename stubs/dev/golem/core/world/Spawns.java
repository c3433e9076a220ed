// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Spawns, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;

/** Mob spawning: checks that may deny a spawn, listeners on the spawn lists asked for, and where each mob may spawn. */
public final class Spawns {
    private static final List<SpawnCheck> CHECKS = new CopyOnWriteArrayList<>();
    private static final List<PotentialSpawns> POTENTIAL = new CopyOnWriteArrayList<>();
    private static final Map<Supplier<? extends EntityType<?>>, Object[]> PLACEMENTS = new LinkedHashMap<>();

    private Spawns() {}

    public enum Reason { WORLD_SPAWNER, CHUNK_GENERATION, SPAWNER, SPAWN_EGG, OTHER }

    /** Where a mob stands when it spawns. */
    public enum Placement { ON_GROUND, IN_WATER }

    /** What a spawn position must offer. */
    public enum Rule { MOB, MONSTER, LIQUID_BELOW }

    /** true denies the spawn. */
    @FunctionalInterface
    public interface SpawnCheck {
        boolean deny(Mob mob, ServerLevel level, Reason reason);
    }

    @FunctionalInterface
    public interface PotentialSpawns {
        void listed(ServerLevel level, MobCategory category, BlockPos pos);
    }

    public static void onSpawnCheck(SpawnCheck check) { CHECKS.add(check); }

    public static void onPotentialSpawns(PotentialSpawns listener) { POTENTIAL.add(listener); }

    public static <T extends Mob> void placement(Supplier<? extends EntityType<T>> type, Placement placement, Rule rule) {
        PLACEMENTS.put(type, new Object[]{placement, rule});
    }

    /** Run by the host before the mob spawns: whether any check denies it (every check runs). */
    public static boolean denied(Mob mob, ServerLevel level, Reason reason) {
        boolean denied = false;
        for (SpawnCheck c : CHECKS) denied |= c.deny(mob, level, reason);
        return denied;
    }

    /** Run by the host when it lists the spawns possible there. */
    public static void listed(ServerLevel level, MobCategory category, BlockPos pos) { POTENTIAL.forEach(l -> l.listed(level, category, pos)); }
}
