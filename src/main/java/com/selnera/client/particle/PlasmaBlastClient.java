/*
 * Turns a plasma blast payload into a PlasmaBlastParticle on the client. handle unpacks the
 * payload's position, colour, pitch, yaw and scale in the order spawn takes them, and spawn adds
 * the particle to the particle system.
 */
package com.selnera.client.particle;

import com.selnera.packet.PlasmaBlastPayload;
import com.selnera.particle.PlasmaBlastParticle;

import dev.golem.core.render.Particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/** Client side of a plasma blast: the coloured shock ring, turned to the blast's pitch and yaw. */
public final class PlasmaBlastClient {

    private PlasmaBlastClient() {}

    public static void handle(Level level, PlasmaBlastPayload payload) {
        spawn(level, payload.x(), payload.y(), payload.z(), payload.r(), payload.g(), payload.b(), payload.pitch(),
                payload.yaw(), payload.scale());
    }

    public static void spawn(Level level, double x, double y, double z, float r, float g, float b, float pitch, float yaw,
                             float scale) {
        // A level that is not a ClientLevel, such as a server level, gets no particle and the call
        // just returns.
        if (level instanceof ClientLevel client)
            Particles.add(new PlasmaBlastParticle(client, x, y, z, r, g, b, pitch, yaw, scale));
    }
}
