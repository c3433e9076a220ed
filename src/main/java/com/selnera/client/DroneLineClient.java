package com.selnera.client;

import com.selnera.client.particle.ParticleDebug;
import com.selnera.packet.DroneLinePayload;

import dev.golem.core.net.GolemNetwork;
import dev.golem.core.render.Particles;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;

/** Shows the drone network's routes: each line packet draws a moving marker, seen only while a drone item is held. */
public final class DroneLineClient {
    /** Whether the local player holds a drone item; set during client setup. */
    public static BooleanSupplier holdsDroneItem = () -> false;

    private DroneLineClient() {}

    public static void handle(DroneLinePayload payload, GolemNetwork.ClientContext context) {
        if (Minecraft.getInstance().level == null || !holdsDroneItem.getAsBoolean()) return;
        Particles.add(new ParticleDebug(Minecraft.getInstance().level, payload.x(), payload.y(), payload.z(),
                payload.dx(), payload.dy(), payload.dz(), payload.color()));
    }
}
