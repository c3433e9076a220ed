/*
 * Receives a player-to-vector map of the same type that IEntityProcessor.process returns, to set
 * each player's knockback and send it to the client.
 */
package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ExplosionVNT;

import java.util.HashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface IPlayerProcessor {

    /**
     * Set players' knockback and send to client.
     */
    void process(ExplosionVNT explosion, Level level, double x, double y, double z, HashMap<Player, Vec3> players);
}
