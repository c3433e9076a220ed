/*
 * Client entry point for spent casings. `init` hooks one shared `CasingParticleGroup` into
 * end-of-tick ticking, world-effect drawing and resource reload. The `spawn` overloads turn either
 * eject packet into a `CasingCreator.Event`, resolve the named casing config and add a particle to
 * that group. The group is emptied whenever the client level changes or there is none, so casings
 * never carry over between worlds.
 */
package com.selnera.client.particle;

import com.selnera.packet.CasingEjectPayload;
import com.selnera.packet.GunCasingEjectPayload;
import com.selnera.particle.SpentCasing;
import com.selnera.particle.helper.CasingCreator;

import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.render.WorldEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public final class CasingParticles {
    private static final CasingParticleGroup GROUP = new CasingParticleGroup();
    private static boolean initialized;
    private static ClientLevel lastLevel;

    private CasingParticles() {
    }

    /**
     * Idempotent, so repeated calls never register the hooks twice.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        WorldEffects.init();
        ClientTicks.onEndTick(CasingParticles::tick);
        WorldEffects.onBegin(camera -> {
            ClientLevel level = Minecraft.getInstance().level;
            if (level != null) {
                GROUP.submit(level, camera);
            }
        });
        ClientResourceReloads.register("hbm", "casing_particles", GROUP::reload);
    }

    public static void spawn(CasingCreator.Event event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }
        // Ignored when no level is loaded, since the particle must be built against a client
        // level.
        SpentCasingLookup.add(level, event, GROUP);
    }

    /**
     * The two packet forms differ only in the last two event flags: this one passes false, false,
     * while the gun form passes true and the packet's `legacy` value.
     */
    public static void spawn(CasingEjectPayload payload) {
        spawn(new CasingCreator.Event(payload.x(), payload.y(), payload.z(), payload.mX(), payload.mY(), payload.mZ(),
                payload.yaw(), payload.pitch(), payload.mPitch(), payload.mYaw(), payload.casing(), payload.smoking(),
                payload.smokeLife(), payload.smokeLift(), payload.nodeLife(),
                false, false));
    }

    public static void spawn(GunCasingEjectPayload payload) {
        spawn(new CasingCreator.Event(payload.x(), payload.y(), payload.z(), payload.mX(), payload.mY(), payload.mZ(),
                payload.yaw(), payload.pitch(), payload.mPitch(), payload.mYaw(), payload.casing(), payload.smoking(),
                payload.smokeLife(), payload.smokeLift(), payload.nodeLife(),
                true, payload.legacy()));
    }

    /**
     * Ticks only while a level exists. A new level first empties the group, and having no level
     * both empties it and forgets the last level, so re-entering the same level also starts clean.
     */
    private static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null) {
            if (lastLevel != level) {
                GROUP.clear();
                lastLevel = level;
            }
            GROUP.tick(level);
        } else {
            GROUP.clear();
            lastLevel = null;
        }
    }

    private static final class SpentCasingLookup {
        private static void add(ClientLevel level, CasingCreator.Event event, CasingParticleGroup group) {
            // An unknown casing name or a config without colors spawns nothing.
            SpentCasing config = SpentCasing.fromName(event.casing());
            if (config == null || config.getColors() == null) {
                return;
            }

            int smokeLife = event.smokeLife();
            double smokeLift = event.smokeLift();
            int nodeLife = event.nodeLife();
            // A smoking event with no smoke life of its own takes duration, lift and node life
            // from the config, but only if the config's duration is positive. Example: `smoking`
            // true, `smokeLife` 0 and a config duration of 40 give 40 plus the config's lift and
            // node life. Otherwise the event's values pass through unchanged.
            if (event.smoking() && smokeLife <= 0 && config.getSmokeDuration() > 0) {
                smokeLife = config.getSmokeDuration();
                smokeLift = config.getSmokeLift();
                nodeLife = config.getSmokeNodeLife();
            }

            ParticleSpentCasing particle = new ParticleSpentCasing(level, event.x(), event.y(), event.z(),
                    event.mX(), event.mY(), event.mZ(), event.mPitch(), event.mYaw(), config,
                    event.smoking(), smokeLife, smokeLift, nodeLife);
            // Previous rotations are set equal to the current ones so the first interpolated frame
            // starts at the event's angles rather than swinging from zero.
            particle.rotationYaw = particle.prevRotationYaw = event.yaw();
            particle.rotationPitch = particle.prevRotationPitch = event.pitch();
            group.add(particle);
        }
    }
}
