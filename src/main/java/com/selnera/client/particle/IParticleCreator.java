package com.selnera.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

/**
 * A code-defined effect, driven by position and an NBT payload.
 */
@FunctionalInterface
public interface IParticleCreator {

    /**
     * @param level  the client level to spawn into
     * @param player the local player (may be null)
     * @param rand   the level's RNG
     * @param data   the synced NBT payload
     */
    void makeParticle(ClientLevel level, Player player, RandomSource rand, double x, double y, double z, CompoundTag data);
}
