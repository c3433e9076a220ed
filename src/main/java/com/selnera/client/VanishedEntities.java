package com.selnera.client;

import com.selnera.client.particle.DisintegrationParticles;

import net.minecraft.world.entity.Entity;

/** Entities the client hides for now, such as a mob turned to a skeleton or giblets while the server still has it. */
public final class VanishedEntities {

    private VanishedEntities() {}

    public static boolean isVanished(Entity entity) {
        return DisintegrationParticles.isVanished(entity);
    }
}
