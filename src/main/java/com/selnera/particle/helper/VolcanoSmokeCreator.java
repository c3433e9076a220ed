/*
 * On a server level, sends one volcano smoke particle at the given point to each player within 250
 * blocks. On any other level it does nothing.
 */
package com.selnera.particle.helper;

import com.selnera.particle.HbmParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class VolcanoSmokeCreator {

    /**
     * Squared range compared with distanceToSqr; a player exactly 250 blocks away still gets the
     * particle.
     */
    private final static double RANGE_SQ = 250*250;

    public static void composeEffect(Level world, double x, double y, double z) {
        if (world instanceof ServerLevel sw) {
            for (ServerPlayer player : sw.players()) {
                if(player.distanceToSqr(x, y, z) > RANGE_SQ) continue;
                sw.sendParticles(player, HbmParticles.VOLCANO_SMOKE.get(),
                        true, true,x, y, z, 1, 0, 0, 0, 0
                );
            }
        }
    }
}
