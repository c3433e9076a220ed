package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ExplosionVNT;

import java.util.HashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The returned map has the type IPlayerProcessor.process takes.
 */
public interface IEntityProcessor {

    /**
     * Calculates how much a player's knockback gets scaled by.
     */
    HashMap<Player, Vec3> process(ExplosionVNT explosion, Level level, double x, double y, double z, float size);
}
