package com.selnera.explosion;

import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.SmokeBurstLayout;
import com.selnera.packet.layout.SmokeCloudLayout;
import com.selnera.packet.layout.SmokeFoamLayout;
import com.selnera.packet.layout.SmokeRadialLayout;
import com.selnera.packet.layout.SmokeShockLayout;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The smoke and flame effects that follow a detonation. They play on every client within
 * {@value #AUDIENCE} blocks, except the flame ring, which reaches {@value #FLAME_AUDIENCE}.
 */
public final class BlastSmoke {

    /** How far the smoke is broadcast. */
    private static final double AUDIENCE = 250;
    /** How far the flame ring is broadcast. */
    private static final double FLAME_AUDIENCE = 150;

    private BlastSmoke() {}

    private static TargetPoint around(Level level, double x, double y, double z, double range) {
        // Casts to ServerLevel, so every effect here must be sent from the server side.
        return new TargetPoint((ServerLevel) level, x, y, z, range);
    }

    /**
     * A shock effect, lifted half a block above the given position.
     */
    public static void shock(Level level, double x, double y, double z, int quantity, double radius) {
        // Only the shock effect is raised half a block; the broadcast centre stays at the given y.
        PacketWire.sendToAllAround(SmokeShockLayout.encode(x, y + 0.5, z, quantity, radius),
                around(level, x, y, z, AUDIENCE));
    }

    /** A ring of fire; {@link SmokeBurstLayout} is what figures the ring. */
    public static void flameRing(Level level, double x, double y, double z, int quantity, double radius) {
        // The flame ring uses the shorter 150 block audience rather than the 250 of the other
        // effects.
        PacketWire.sendToAllAround(SmokeBurstLayout.encode(x, y, z, quantity, radius),
                around(level, x, y, z, FLAME_AUDIENCE));
    }

    /** A radial smoke spread. */
    public static void radial(Level level, double x, double y, double z, int radius) {
        PacketWire.sendToAllAround(SmokeRadialLayout.encode(x, y, z, radius),
                around(level, x, y, z, AUDIENCE));
    }

    /** A foam effect. */
    public static void foam(Level level, double x, double y, double z, int radius) {
        PacketWire.sendToAllAround(SmokeFoamLayout.encode(x, y, z, radius),
                around(level, x, y, z, AUDIENCE));
    }

    /** A smoke cloud. */
    public static void cloud(Level level, double x, double y, double z, int radius) {
        PacketWire.sendToAllAround(SmokeCloudLayout.encode(x, y, z, radius),
                around(level, x, y, z, AUDIENCE));
    }
}
