package com.selnera.api.event;

import com.selnera.interfaces.IBomb;

import dev.golem.core.hook.Hook;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Observable server-side events. Payloads are only built when something is
 * listening.
 */
public final class HbmEvents {

    private HbmEvents() {
    }

    /** An explosion, with its position, size, cause and kind. */
    public record Explosion(Level level, double x, double y, double z,
                            float size, @Nullable Entity exploder, String kind) {
    }

    /** An explosion having happened. */
    public static final Hook<Consumer<Explosion>> EXPLOSION = Hook.notifying();

    public static void explosion(Level level, double x, double y, double z,
                                 float size, @Nullable Entity exploder, String kind) {
        // The payload record is only allocated when something listens and the level is on the
        // server.
        if (EXPLOSION.isEmpty() || level.isClientSide()) {
            return;
        }
        Explosion event = new Explosion(level, x, y, z, size, exploder, kind);
        for (Consumer<Explosion> listener : EXPLOSION) {
            listener.accept(event);
        }
    }

    /** The bomb's block id and the outcome. The detonator may be unknown. */
    public record BombDetonated(Level level, BlockPos pos, String block,
                                @Nullable Entity detonator, String result, boolean success) {
    }

    /** A bomb having been detonated. */
    public static final Hook<Consumer<BombDetonated>> BOMB_DETONATED = Hook.notifying();

    /**
     * Detonates a bomb and notifies listeners of the outcome.
     */
    public static IBomb.BombReturnCode detonate(IBomb bomb, Level level, BlockPos pos, @Nullable Entity detonator) {
        // Without listeners or on the client the bomb still explodes; only the notification is
        // skipped.
        if (BOMB_DETONATED.isEmpty() || level.isClientSide()) {
            return bomb.explode(level, pos, detonator);
        }
        // read the block before it is gone
        String block = blockId(level, pos);
        IBomb.BombReturnCode result = bomb.explode(level, pos, detonator);
        bombDetonated(level, pos, block, detonator, result);
        return result;
    }

    /**
     * Detonates a bomb, passing the detonator's id along, and notifies
     * listeners of the outcome.
     */
    public static IBomb.BombReturnCode detonate(IBomb bomb, Level level, BlockPos pos,
                                                @Nullable Entity detonator, @Nullable UUID detonatorId) {
        if (BOMB_DETONATED.isEmpty() || level.isClientSide()) {
            return bomb.explode(level, pos, detonator, detonatorId);
        }
        String block = blockId(level, pos);
        IBomb.BombReturnCode result = bomb.explode(level, pos, detonator, detonatorId);
        bombDetonated(level, pos, block, detonator, result);
        return result;
    }

    private static void bombDetonated(Level level, BlockPos pos, String block,
                                      @Nullable Entity detonator, IBomb.BombReturnCode result) {
        // The position is made immutable because callers may pass a mutable position they reuse
        // after the event.
        BombDetonated event = new BombDetonated(level, pos.immutable(), block, detonator,
                result.name(), result.wasSuccessful());
        for (Consumer<BombDetonated> listener : BOMB_DETONATED) {
            listener.accept(event);
        }
    }

    /** Which missile launched from where, what it is heading for, and who launched it. */
    public record MissileLaunched(Level level, BlockPos launcher, Entity missile, String missileType,
                                  int targetX, int targetZ, @Nullable Entity launchedBy) {
    }

    /** A missile having been launched. */
    public static final Hook<Consumer<MissileLaunched>> MISSILE_LAUNCHED = Hook.notifying();

    public static void missileLaunched(Level level, BlockPos launcher, Entity missile,
                                       int targetX, int targetZ, @Nullable Entity launchedBy) {
        if (MISSILE_LAUNCHED.isEmpty() || level.isClientSide()) {
            return;
        }
        MissileLaunched event = new MissileLaunched(level, launcher.immutable(), missile,
                entityId(missile), targetX, targetZ, launchedBy);
        for (Consumer<MissileLaunched> listener : MISSILE_LAUNCHED) {
            listener.accept(event);
        }
    }

    /** What was hit where, by which missile, and by whom. */
    public record MissileImpact(Level level, Entity missile, String missileType,
                                double x, double y, double z, BlockPos hitPos,
                                int targetX, int targetZ, @Nullable LivingEntity thrower) {
    }

    /** A missile having hit. */
    public static final Hook<Consumer<MissileImpact>> MISSILE_IMPACT = Hook.notifying();

    public static void missileImpact(Entity missile, BlockPos hitPos, int targetX, int targetZ,
                                     @Nullable LivingEntity thrower) {
        Level level = missile.level();
        // The level is taken from the missile itself, so the event is fired for whichever level
        // the missile is in at impact.
        if (MISSILE_IMPACT.isEmpty() || level.isClientSide()) {
            return;
        }
        MissileImpact event = new MissileImpact(level, missile, entityId(missile),
                missile.getX(), missile.getY(), missile.getZ(), hitPos.immutable(),
                targetX, targetZ, thrower);
        for (Consumer<MissileImpact> listener : MISSILE_IMPACT) {
            listener.accept(event);
        }
    }

    /**
     * A recipe having been completed by a machine. Identities are given as
     * strings.
     */
    public record MachineRecipeCompleted(Level level, BlockPos pos, String machine,
                                         String table, String recipe) {
    }

    /** See {@link MachineRecipeCompleted}. */
    public static final Hook<Consumer<MachineRecipeCompleted>> MACHINE_RECIPE_COMPLETED = Hook.notifying();

    /** Whether anything is listening, for callers that would have to build
     * the payload. */
    public static boolean machineRecipeObserved() {
        return !MACHINE_RECIPE_COMPLETED.isEmpty();
    }

    public static void machineRecipeCompleted(@Nullable BlockEntity owner, String table, String recipe) {
        // A missing owner or owner without a level is ignored instead of failing, since the event
        // is informational only.
        if (owner == null || MACHINE_RECIPE_COMPLETED.isEmpty()) {
            return;
        }
        Level level = owner.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        Identifier type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(owner.getType());
        MachineRecipeCompleted event = new MachineRecipeCompleted(level, owner.getBlockPos(),
                type == null ? "" : type.toString(), table, recipe);
        for (Consumer<MachineRecipeCompleted> listener : MACHINE_RECIPE_COMPLETED) {
            listener.accept(event);
        }
    }

    /**
     * A living entity having been irradiated, with the exposure amount and the
     * resulting dose.
     */
    public record EntityIrradiated(LivingEntity entity, String hazard, String contamination,
                                   double amount, double dose) {
    }

    /** Only fired for a positive dose. */
    public static final Hook<Consumer<EntityIrradiated>> ENTITY_IRRADIATED = Hook.notifying();

    /** Whether anything is listening, so a source can skip building the event. */
    public static boolean irradiationObserved() {
        return !ENTITY_IRRADIATED.isEmpty();
    }

    public static void entityIrradiated(LivingEntity entity, String hazard, String contamination,
                                        double amount, double dose) {
        // A dose of zero or less is never reported, even when listeners exist.
        if (ENTITY_IRRADIATED.isEmpty() || dose <= 0 || entity.level().isClientSide()) {
            return;
        }
        EntityIrradiated event = new EntityIrradiated(entity, hazard, contamination, amount, dose);
        for (Consumer<EntityIrradiated> listener : ENTITY_IRRADIATED) {
            listener.accept(event);
        }
    }

    private static String blockId(Level level, BlockPos pos) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock());
        // An unregistered block yields an empty id so the event records always carry a non-null
        // string.
        return id == null ? "" : id.toString();
    }

    private static String entityId(Entity entity) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id == null ? "" : id.toString();
    }
}
