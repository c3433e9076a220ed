package com.selnera.api.environment;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;

import dev.golem.core.hook.Hook;
import dev.golem.core.hook.Verdict;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;

/**
 * Environmental questions about a {@link Level}: breathable air, pressure,
 * vacuum, surface, orbit, sunlight, groundwater, gravity and satellites.
 *
 * <p>Each question has a default answer; listeners registered on the
 * matching hook may answer instead. For {@link Verdict} questions the first
 * listener that answers decides.
 */
public final class Environment {

    private Environment() {
    }

    /**
     * Whether this volume of air is breathable.
     *
     * <p>Arguments: the level, the position and how much air is being
     * breathed. Listeners return an answer, or nothing to pass the question
     * on; the first answer wins.
     */
    public static final Hook<Breathing> BREATHING =
            Hook.of(listeners -> (level, pos, consumption) -> Verdict.first(listeners,
                    listener -> listener.breathe(level, pos, consumption)));

    /** See {@link #BREATHING}. */
    @FunctionalInterface
    public interface Breathing {
        Verdict breathe(Level level, BlockPos pos, int consumption);
    }

    /** Whether the air here is breathable; breathable unless a listener says otherwise. */
    public static boolean breatheAir(Level level, BlockPos pos, int consumption) {
        return breatheAir(level, pos, consumption, true);
    }

    /**
     * Whether the air here is breathable. When no listener answers,
     * {@code unanswered} is returned.
     */
    public static boolean breatheAir(Level level, BlockPos pos, int consumption, boolean unanswered) {
        return BREATHING.invoker().breathe(level, pos, consumption).orElse(unanswered);
    }

    /**
     * How heavy the air is here, as a multiple of earth's at sea level.
     * Listeners return {@code NaN} to pass the question on.
     */
    public static final Hook<Pressure> PRESSURE = Hook.of(listeners -> (level, pos) -> {
        for (Pressure listener : listeners) {
            double pressure = listener.pressure(level, pos);
            if (!Double.isNaN(pressure)) {
                return pressure;
            }
        }
        // NaN is the "no answer" marker, so an empty listener list also yields NaN and the public
        // accessor substitutes the earth default.
        return Double.NaN;
    });

    /** See {@link #PRESSURE}. */
    @FunctionalInterface
    public interface Pressure {
        double pressure(Level level, BlockPos pos);
    }

    /** The pressure answered by a listener, or earth sea level. */
    public static double pressure(Level level, BlockPos pos) {
        double pressure = PRESSURE.invoker().pressure(level, pos);
        // A listener that really means zero pressure must return 0.0, not NaN; NaN always falls
        // back to 1.0 here.
        return Double.isNaN(pressure) ? EARTH_PRESSURE : pressure;
    }

    /** Pressure of earth's sea level. */
    public static final double EARTH_PRESSURE = 1.0D;

    /** Pressure below which a position counts as vacuum. */
    public static final double VACUUM_PRESSURE = 0.01D;

    /** A level in orbit, or a position whose pressure is below {@link #VACUUM_PRESSURE}. */
    public static boolean isVacuum(Level level, BlockPos pos) {
        // Orbit is checked first, so a level in orbit is vacuum whatever pressure listeners
        // report, and the pressure hook is not asked then.
        return inOrbit(level) || pressure(level, pos) < VACUUM_PRESSURE;
    }

    /** Whether this level is a surface. The first listener answer wins. */
    public static final Hook<Surface> SURFACE =
            Hook.of(listeners -> level -> Verdict.first(listeners, listener -> listener.surface(level)));

    /** See {@link #SURFACE}. */
    @FunctionalInterface
    public interface Surface {
        Verdict surface(Level level);
    }

    /** Without an answer, only the overworld is a surface. */
    public static boolean isSurface(Level level) {
        // Returns true for the overworld only when no listener decides; a listener answering false
        // can make the overworld a non-surface.
        return SURFACE.invoker().surface(level).orElse(level.dimension() == Level.OVERWORLD);
    }

    /** Whether this level is in orbit. The first listener answer wins. */
    public static final Hook<Orbit> ORBIT =
            Hook.of(listeners -> level -> Verdict.first(listeners, listener -> listener.orbit(level)));

    /** See {@link #ORBIT}. */
    @FunctionalInterface
    public interface Orbit {
        Verdict orbit(Level level);
    }

    /** Without an answer, no level is in orbit. */
    public static boolean inOrbit(Level level) {
        return ORBIT.invoker().orbit(level).orElse(false);
    }

    /**
     * Strength of the sun here, as a multiple of earth's sun. Listeners
     * return {@code NaN} to pass the question on.
     */
    public static final Hook<Sunlight> SUNLIGHT = Hook.of(listeners -> (level, pos) -> {
        for (Sunlight listener : listeners) {
            double sunlight = listener.sunlight(level, pos);
            if (!Double.isNaN(sunlight)) {
                return sunlight;
            }
        }
        return Double.NaN;
    });

    /** See {@link #SUNLIGHT}. */
    @FunctionalInterface
    public interface Sunlight {
        double sunlight(Level level, BlockPos pos);
    }

    /** The sunlight answered by a listener, or earth's. */
    public static double sunlight(Level level, BlockPos pos) {
        double sunlight = SUNLIGHT.invoker().sunlight(level, pos);
        // Sunlight falls back to 1.0, earth's sun; a listener meaning darkness returns 0.0, since
        // NaN passes the question on.
        return Double.isNaN(sunlight) ? 1.0D : sunlight;
    }

    /**
     * What lies under this ground. Listeners return {@code null} when they
     * don't know; the first non-null answer wins.
     */
    public static final Hook<Groundwater> GROUNDWATER = Hook.of(listeners -> (level, pos) -> {
        for (Groundwater listener : listeners) {
            FluidType table = listener.groundwater(level, pos);
            if (table != null) {
                return table;
            }
        }
        return null;
    });

    /**
     * The groundwater a listener declared here, or {@code null} if none did.
     * Levels in orbit have {@link Fluids#NONE}.
     */
    @Nullable
    public static FluidType declaredGroundwater(Level level, BlockPos pos) {
        // Orbit takes priority over listeners, so a groundwater listener is never consulted for a
        // level in orbit.
        if (inOrbit(level)) {
            return Fluids.NONE;
        }
        // A null here means no listener declared anything, which differs from groundwater()
        // returning water by default.
        return GROUNDWATER.invoker().groundwater(level, pos);
    }

    /**
     * What lies under this ground: {@link Fluids#NONE} in orbit, otherwise the
     * listener answer or {@link Fluids#WATER}.
     */
    public static FluidType groundwater(Level level, BlockPos pos) {
        if (inOrbit(level)) {
            return Fluids.NONE;
        }
        FluidType table = GROUNDWATER.invoker().groundwater(level, pos);
        // The water default applies only outside orbit; callers wanting to tell "declared" from
        // "assumed" use declaredGroundwater.
        return table == null ? Fluids.WATER : table;
    }

    /** See {@link #GROUNDWATER}. */
    @FunctionalInterface
    public interface Groundwater {
        @Nullable FluidType groundwater(Level level, BlockPos pos);
    }

    /**
     * Gravity acting on an entity, as a fraction of earth's. Listeners return
     * {@code NaN} to pass the question on.
     */
    public static final Hook<Gravity> GRAVITY = Hook.of(listeners -> entity -> {
        for (Gravity listener : listeners) {
            double gravity = listener.gravity(entity);
            if (!Double.isNaN(gravity)) {
                return gravity;
            }
        }
        return Double.NaN;
    });

    /** See {@link #GRAVITY}. */
    @FunctionalInterface
    public interface Gravity {
        double gravity(Entity entity);
    }

    /** The gravity multiple answered by a listener, or {@code 1.0}. */
    public static double gravity(Entity entity) {
        double gravity = GRAVITY.invoker().gravity(entity);
        // This multiple is relative to earth; EARTH_GRAVITY below is a separate absolute value
        // used by callers to scale against.
        return Double.isNaN(gravity) ? 1.0D : gravity;
    }

    /** Earth's gravity. */
    public static final float EARTH_GRAVITY = 9.81F;

    /** Gas released into the world; only gaseous fluids are passed on, and only on the server. */
    public static final Hook<GasRelease> GAS_RELEASE = Hook.notifying();

    public static void releaseGas(Level level, BlockPos pos, FluidType type, double mB) {
        // The cheap checks come first, so with no listeners or on the client the fluid traits are
        // never inspected.
        if (level.isClientSide() || GAS_RELEASE.isEmpty()) {
            return;
        }
        // A fluid passes if it has either gaseous trait; liquids are dropped silently and
        // listeners never see them.
        if (!type.hasTrait(FluidTraitSimple.FT_Gaseous.class)
                && !type.hasTrait(FluidTraitSimple.FT_Gaseous_ART.class)) {
            return;
        }
        for (GasRelease listener : GAS_RELEASE) {
            listener.release(level, pos, type, mB);
        }
    }

    /** See {@link #GAS_RELEASE}. */
    @FunctionalInterface
    public interface GasRelease {
        void release(Level level, BlockPos pos, FluidType type, double mB);
    }

    /** Whether this volume of air may be compressed. The first listener answer wins. */
    public static final Hook<Compression> COMPRESSION =
            Hook.of(listeners -> (level, pos, consumption) -> Verdict.first(listeners,
                    listener -> listener.compress(level, pos, consumption)));

    @FunctionalInterface
    public interface Compression {
        Verdict compress(Level level, BlockPos pos, int consumption);
    }

    /** Allowed unless a listener says otherwise. */
    public static boolean compressAir(Level level, BlockPos pos, int consumption) {
        return COMPRESSION.invoker().compress(level, pos, consumption).orElse(true);
    }

    /** Whether plants grow here. The first listener answer wins. */
    public static final Hook<Growth> GROWTH =
            Hook.of(listeners -> (level, pos) -> Verdict.first(listeners, listener -> listener.grow(level, pos)));

    @FunctionalInterface
    public interface Growth {
        Verdict grow(Level level, BlockPos pos);
    }

    /** Allowed unless a listener says otherwise. */
    public static boolean canGrow(Level level, BlockPos pos) {
        return GROWTH.invoker().grow(level, pos).orElse(true);
    }

    /**
     * Called for a living entity once per tick. Listeners must decide cheaply:
     * the hook runs for every living entity, every tick.
     */
    public static final Hook<Consumer<LivingEntity>> LIVING_TICK = Hook.notifying();

    /** See {@link #LIVING_TICK}. */
    public static void livingTick(LivingEntity entity) {
        // Early return keeps this per-entity, per-tick path from creating an iterator when nothing
        // is registered.
        if (LIVING_TICK.isEmpty()) {
            return;
        }
        for (Consumer<LivingEntity> listener : LIVING_TICK) {
            listener.accept(entity);
        }
    }

    /** Ambient radiation floor at a position; the highest listener answer is used. */
    public static final Hook<AmbientRadiation> AMBIENT_RADIATION = Hook.notifying();

    /** See {@link #AMBIENT_RADIATION}. Zero where no listener answers higher. */
    public static float ambientRadiationFloor(Level level, BlockPos pos, LivingEntity entity) {
        // Starting at zero means negative listener answers are ignored and the result is never
        // below zero.
        double floor = 0.0D;
        for (AmbientRadiation listener : AMBIENT_RADIATION) {
            double value = listener.floor(level, pos, entity);
            // Every listener is asked, unlike the first-answer hooks; the highest value wins, so
            // listener order does not matter.
            if (value > floor) {
                floor = value;
            }
        }
        // Narrowed to float after the maximum is taken in double precision.
        return (float) floor;
    }

    /** See {@link #AMBIENT_RADIATION}. */
    @FunctionalInterface
    public interface AmbientRadiation {
        double floor(Level level, BlockPos pos, LivingEntity entity);
    }

    /** An impact at a position. */
    public static final Hook<Impact> IMPACT = Hook.notifying();

    /**
     * Unlike the other notifiers there is no client check here; the ServerLevel parameter
     * restricts callers to the server.
     */
    public static void impact(ServerLevel level, BlockPos pos) {
        for (Impact listener : IMPACT) {
            listener.impact(level, pos);
        }
    }

    /** See {@link #IMPACT}. */
    @FunctionalInterface
    public interface Impact {
        void impact(ServerLevel level, BlockPos pos);
    }

    /** A light turned on at a position. */
    public static final Hook<LightOn> LIGHT_ON = Hook.notifying();

    public static void lightOn(ServerLevel level, BlockPos pos, BlockState state) {
        for (LightOn listener : LIGHT_ON) {
            listener.lightOn(level, pos, state);
        }
    }

    /** See {@link #LIGHT_ON}. */
    @FunctionalInterface
    public interface LightOn {
        void lightOn(ServerLevel level, BlockPos pos, BlockState state);
    }

    /** A nuclear blast going off: where it is and how big it is. */
    public static final Hook<NuclearBlast> NUCLEAR_BLAST = Hook.notifying();

    public static void nuclearBlast(ServerLevel level, double x, double z, float size) {
        for (NuclearBlast listener : NUCLEAR_BLAST) {
            listener.blast(level, x, z, size);
        }
    }

    /** See {@link #NUCLEAR_BLAST}. */
    @FunctionalInterface
    public interface NuclearBlast {
        void blast(ServerLevel level, double x, double z, float size);
    }

    /**
     * The level a satellite launched from here ends up in. Listeners return
     * {@code null} to pass the question on; the first non-null answer wins.
     */
    public static final Hook<Satellites> SATELLITES = Hook.of(listeners -> (level, pos, stack) -> {
        for (Satellites listener : listeners) {
            ServerLevel satellites = listener.satellites(level, pos, stack);
            if (satellites != null) {
                return satellites;
            }
        }
        return null;
    });

    /** See {@link #SATELLITES}. Never returns null: falls back to the given level. */
    public static ServerLevel satelliteLevel(ServerLevel level, @Nullable BlockPos pos, ItemStack stack) {
        ServerLevel satellites = SATELLITES.invoker().satellites(level, pos, stack);
        // The launch level is the fallback, so satellites stay in the level they were launched
        // from when no listener redirects them.
        return satellites == null ? level : satellites;
    }

    /** See {@link #SATELLITES}. */
    @FunctionalInterface
    public interface Satellites {
        @Nullable ServerLevel satellites(ServerLevel level, @Nullable BlockPos pos, ItemStack stack);
    }

    /** Where level-wide questions are asked: the origin column at sea level. */
    private static BlockPos levelPoint(Level level) {
        return new BlockPos(0, level.getSeaLevel(), 0);
    }

    /** Whether there is air to move at {@code pos}, i.e. it is no vacuum. */
    public static boolean hasAir(ServerLevel level, BlockPos pos) {
        return !isVacuum(level, pos);
    }

    /** The pressure particles feel in this level, asked at the {@linkplain #levelPoint level's point}. */
    public static double particlePressure(Level level) {
        return pressure(level, levelPoint(level));
    }

    /** Whether machines in this level cannot escape gravity: everywhere but in orbit. */
    public static boolean unavoidableGravity(Level level) {
        return !inOrbit(level);
    }

    /** See {@link #inOrbit}. */
    public static boolean orbital(Level level) {
        return inOrbit(level);
    }

    /** The level's groundwater as a vanilla fluid, asked at the level's point. */
    public static Fluid groundwater(ServerLevel level) {
        return Fluids.toVanilla(groundwater(level, levelPoint(level)));
    }

    /** Releases gas into the level as a whole, at the level's point. */
    public static void releaseGas(ServerLevel level, Fluid fluid, int mB) {
        releaseGas(level, levelPoint(level), Fluids.fromVanilla(fluid), mB);
    }

    /** Told after a block in a loaded chunk changed on the server. */
    public static final Hook<BlockChange> BLOCK_CHANGE = Hook.notifying();

    /** See {@link #BLOCK_CHANGE}. */
    @FunctionalInterface
    public interface BlockChange {
        void changed(ServerLevel level, BlockPos pos, BlockState previous, BlockState state);
    }

    /** Whether anything listens for block changes, so chunks need not report them otherwise. */
    public static boolean installed() {
        return !BLOCK_CHANGE.isEmpty();
    }

    public static void blockChanged(ServerLevel level, BlockPos pos, BlockState previous, BlockState state) {
        for (BlockChange listener : BLOCK_CHANGE) listener.changed(level, pos, previous, state);
    }

    /**
     * Why a parcel (Bobmazon and the like) cannot be delivered into this level, or {@code null} to
     * pass the question on; the first non-null answer wins.
     */
    public static final Hook<DeliveryRefusal> DELIVERY_REFUSAL = Hook.of(listeners -> level -> {
        for (DeliveryRefusal listener : listeners) {
            net.minecraft.network.chat.Component refusal = listener.refusal(level);
            if (refusal != null) {
                return refusal;
            }
        }
        return null;
    });

    /** See {@link #DELIVERY_REFUSAL}. */
    @FunctionalInterface
    public interface DeliveryRefusal {
        net.minecraft.network.chat.@Nullable Component refusal(ServerLevel level);
    }

    /**
     * The reason deliveries are refused here, or {@code null} when they arrive. Without an answer,
     * a level in orbit refuses them (nothing drops a crate there).
     */
    public static net.minecraft.network.chat.@Nullable Component deliveryRefusal(ServerLevel level) {
        net.minecraft.network.chat.Component refusal = DELIVERY_REFUSAL.invoker().refusal(level);
        if (refusal != null) return refusal;
        return inOrbit(level) ? net.minecraft.network.chat.Component.translatable("chat.bobmazonPurchase.noDelivery") : null;
    }
}
