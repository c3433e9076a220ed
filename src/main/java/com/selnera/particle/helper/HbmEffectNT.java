/*
 * Keeps a name-keyed registry of particle effects, where each effect is a wire name sent from
 * server to clients in a ParticlePayload, plus an optional client handler that spawns it. Built-in
 * effects are added by the static field initializers during class initialization; addon effects
 * come through register and need a namespaced name. The server-side senders build the payload,
 * using an empty tag when data is null. On the client, setHandler binds a handler and
 * summonParticle calls it. Registry reads and writes share the class lock, but the handler field
 * does not.
 */
package com.selnera.particle.helper;

import com.selnera.packet.ParticlePayload;

import dev.golem.core.net.GolemNetwork;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A particle effect in the NT particle-packet system. An effect is both a
 * wire id (sent over the network by name) and an optional client-side handler.
 */
public final class HbmEffectNT {

    /** Client-side behaviour for a received particle packet. */
    @FunctionalInterface
    public interface EffectHandler {
        /**
         * When called through HbmEffectNT.summonParticle, data is never null because an empty tag
         * is passed in its place.
         */
        void summonParticle(Level level, double x, double y, double z, CompoundTag data);
    }

    /* ---------------- registry ---------------- */

    private static final Map<String, HbmEffectNT> BY_NAME = new LinkedHashMap<>();

    /* ---------------- built-in effects ---------------- */

    public static final HbmEffectNT Flamethrower = hbm("Flamethrower");
    /**
     * Static initializers run in textual order, so BY_NAME, declared above, already exists when
     * each hbm call runs, and values() lists these effects in this field order.
     */
    public static final HbmEffectNT ExplosionSmall = hbm("ExplosionSmall");
    public static final HbmEffectNT ExplosionLarge = hbm("ExplosionLarge");
    public static final HbmEffectNT BlackPowder = hbm("BlackPowder");
    public static final HbmEffectNT Ashes = hbm("Ashes");
    public static final HbmEffectNT Skeleton = hbm("Skeleton");
    public static final HbmEffectNT Giblets = hbm("Giblets");
    public static final HbmEffectNT RBMKMush = hbm("RBMKMush");
    public static final HbmEffectNT RBMKSteam = hbm("RBMKSteam");
    public static final HbmEffectNT Muke = hbm("Muke");
    public static final HbmEffectNT TinyTot = hbm("TinyTot");
    public static final HbmEffectNT RBMKMushSmall = hbm("RBMKMushSmall");
    public static final HbmEffectNT MissileContrail = hbm("MissileContrail");
    public static final HbmEffectNT SawmillDamage = hbm("SawmillDamage");
    public static final HbmEffectNT Tower = hbm("Tower");
    public static final HbmEffectNT FluidFill = hbm("FluidFill");
    public static final HbmEffectNT Jetpack = hbm("Jetpack");
    public static final HbmEffectNT Jetpack_BJ = hbm("Jetpack_BJ");
    public static final HbmEffectNT Jetpack_DNS = hbm("Jetpack_DNS");
    public static final HbmEffectNT BlockBurst = hbm("BlockBurst");
    public static final HbmEffectNT Smoke_Cloud = hbm("Smoke_Cloud");
    public static final HbmEffectNT Smoke_Shock = hbm("Smoke_Shock");
    public static final HbmEffectNT Smoke_Radial = hbm("Smoke_Radial");
    public static final HbmEffectNT Smoke_FoamSplash = hbm("Smoke_FoamSplash");
    public static final HbmEffectNT VanillaExt_BlockDust = hbm("VanillaExt_BlockDust");
    public static final HbmEffectNT GasFlame = hbm("GasFlame");
    public static final HbmEffectNT GasFlameFlare = hbm("GasFlameFlare");
    public static final HbmEffectNT GasFlameVent = hbm("GasFlameVent");
    public static final HbmEffectNT AnnihilatorFlame = hbm("AnnihilatorFlame");
    public static final HbmEffectNT ExplosionStandard = hbm("ExplosionStandard");
    public static final HbmEffectNT TeslaArc = hbm("TeslaArc");
    public static final HbmEffectNT Hadron = hbm("Hadron");
    public static final HbmEffectNT DeconAura = hbm("DeconAura");
    public static final HbmEffectNT Bnuuy = hbm("Bnuuy");
    public static final HbmEffectNT AmatFlash = hbm("AmatFlash");
    public static final HbmEffectNT ProperJolt = hbm("ProperJolt");
    public static final HbmEffectNT Tau = hbm("Tau");
    public static final HbmEffectNT Marker = hbm("Marker");
    public static final HbmEffectNT DebugText = hbm("DebugText");
    public static final HbmEffectNT LaunchSmoke = hbm("LaunchSmoke");
    public static final HbmEffectNT VanillaBurst_BlockDust = hbm("VanillaBurst_BlockDust");
    public static final HbmEffectNT DeadLeaf = hbm("DeadLeaf");
    public static final HbmEffectNT RadFog = hbm("RadFog");
    public static final HbmEffectNT Sweat = hbm("Sweat");
    public static final HbmEffectNT Vomit = hbm("Vomit");

    public static final HbmEffectNT Radiation = hbm("Radiation");
    public static final HbmEffectNT Exhaust = hbm("Exhaust");
    public static final HbmEffectNT Haze = hbm("Haze");
    public static final HbmEffectNT Ufo = hbm("Ufo");
    public static final HbmEffectNT VanillaExt_Cloud = hbm("VanillaExt_Cloud");
    /**
     * The wire name is lower-case "network", and map keys are case-sensitive, so byName("Network")
     * returns null while byName("network") returns this effect.
     */
    public static final HbmEffectNT Network = hbm("network");

    /**
     * The constructor is private and its only caller is add, so every instance is stored in
     * BY_NAME under its name.
     */
    private HbmEffectNT(String name) {
        this.name = name;
    }

    /**
     * Unlike register, this skips the namespace check, so only this class can create effects whose
     * names have no colon.
     */
    private static HbmEffectNT hbm(String name) {
        return add(name);
    }

    /** Registers an addon-owned effect. The name must be namespaced
     * (`modid:effect`) so it can never collide with an HBM effect. */
    public static HbmEffectNT register(String name) {
        // A missing colon gives -1 and a leading colon gives 0, and both are rejected;
        // "modid:flame" has its colon at 5 and passes. Built-in names have no colon, so an
        // accepted name can never equal one.
        if (name.indexOf(':') <= 0) {
            throw new IllegalArgumentException("Addon effect names are namespaced: " + name);
        }
        return add(name);
    }

    /**
     * Uses the same class lock as values and byName. A duplicate name throws and leaves the first
     * registration in place.
     */
    private static synchronized HbmEffectNT add(String name) {
        if (BY_NAME.containsKey(name)) {
            throw new IllegalArgumentException("Effect " + name + " is registered twice");
        }
        HbmEffectNT effect = new HbmEffectNT(name);
        BY_NAME.put(name, effect);
        return effect;
    }


    /* ---------------- identity ---------------- */

    private final String name;
    /**
     * Stored as Object and cast in summonParticle; the cast holds because setHandler, its only
     * writer, accepts only an EffectHandler or null.
     */
    private Object handler;

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns a fresh array in LinkedHashMap insertion order: built-ins in field order, then addon
     * effects in the order they were registered.
     */
    public static synchronized HbmEffectNT[] values() {
        return BY_NAME.values().toArray(new HbmEffectNT[0]);
    }

    /* ---------------- server-side sending ---------------- */

    /** Sends this effect to a single player. */
    public void sendTo(ServerPlayer player, double x, double y, double z, @Nullable CompoundTag data) {
        // A null data argument becomes a new empty CompoundTag, so the payload always carries a
        // tag.
        GolemNetwork.sendToPlayer(player, ParticlePayload.CODEC,
                new ParticlePayload(name(), x, y, z,
                        data == null ? new CompoundTag() : data));
    }

    /** Binds (or rebinds) the client-side handler. */
    public void setHandler(EffectHandler handler) {
        // A later call replaces the earlier handler; passing null unbinds it, so hasHandler turns
        // false and summonParticle does nothing.
        this.handler = handler;
    }

    /** Whether a client handler is bound. */
    public boolean hasHandler() {
        return handler != null;
    }

    /** Spawns this effect through the bound handler. A missing handler
     * is a no-op. */
    public void summonParticle(Level level, double x, double y, double z, @Nullable CompoundTag data) {
        // With no handler bound, the call returns silently and nothing is spawned.
        if (handler == null) {
            return;
        }
        ((EffectHandler) handler).summonParticle(level, x, y, z, data == null ? new CompoundTag() : data);
    }

    /* ---------------- distribution senders ---------------- */

    /** Sends to every player tracking the given position. */
    public void send(Level level, double x, double y, double z, @Nullable CompoundTag data) {
        // Only a ServerLevel can send; on any other Level, such as a client one, the call does
        // nothing.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // BlockPos.containing floors each coordinate, e.g. (10.7, 64.2, -3.5) becomes (10, 64,
        // -4), and players tracking that position receive the packet.
        GolemNetwork.sendToTracking(serverLevel, BlockPos.containing(x, y, z),
                ParticlePayload.CODEC,
                new ParticlePayload(name(), x, y, z,
                        data == null ? new CompoundTag() : data));
    }

    /** Sends to every player within {@code range} blocks of the position. */
    public void send(Level level, double x, double y, double z, @Nullable CompoundTag data, double range) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // One payload is built and reused for every recipient in the loop.
        ParticlePayload payload = new ParticlePayload(name(), x, y, z,
                data == null ? new CompoundTag() : data);
        // Squared distances are compared, so no square root is needed. With range 25, rangeSq is
        // 625, and a player 20 blocks away (400) receives the packet. A negative range squares to
        // the same value as its positive.
        double rangeSq = range * range;
        for (ServerPlayer player : serverLevel.players()) {
            if (player.distanceToSqr(x, y, z) <= rangeSq) {
                GolemNetwork.sendToPlayer(player, ParticlePayload.CODEC, payload);
            }
        }
    }

    /** Sends to every player within {@code range} of an arbitrary point,
     * even when the particle originates elsewhere. */
    public void sendAround(Level level, double x, double y, double z, @Nullable CompoundTag data,
            double refX, double refY, double refZ, double range) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Distance is measured from the reference point, not from where the particle spawns. Each
        // match goes through sendTo, which builds a separate payload per player.
        double rangeSq = range * range;
        for (ServerPlayer player : serverLevel.players()) {
            if (player.distanceToSqr(refX, refY, refZ) <= rangeSq) {
                sendTo(player, x, y, z, data);
            }
        }
    }

    /** Centered block sender: spawns at the block's centre. */
    public void send(Level level, BlockPos pos, @Nullable CompoundTag data) {
        // Adding 0.5 to each axis gives the block centre, e.g. (3, 70, -2) becomes (3.5, 70.5,
        // -1.5), which is then sent to tracking players.
        send(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, data);
    }

    /* ---------------- lookup ---------------- */

    @Nullable
    public static synchronized HbmEffectNT byName(String name) {
        // Returns null for a name that has never been registered.
        return BY_NAME.get(name);
    }

}
