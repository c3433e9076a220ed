/*
 * Turns a computed custom-nuke Charge into a world explosion on the server, choosing the blast
 * routine from the charge's stage.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class HbmCustomNukeBlast {
    private HbmCustomNukeBlast() {
    }

    /**
     * Callers should check charge.supported() first. Antimatter and euphemium stages make this
     * method throw.
     */
    public static void start(ServerLevel level, BlockPos pos, HbmCustomNukeCharge.Charge charge) {
        if (!charge.supported()) {
            throw new IllegalArgumentException("Custom Nuke stage is not ported: " + charge.stage());
        }
        // Truncates toward zero, so a radius of 74.9 becomes 74.
        int radius = (int)charge.radius();
        switch (charge.stage()) {
            case TNT -> {
                // Weaker TNT charges, for example tnt 40, use a vanilla fire-starting explosion
                // centred on the block. From 75 upward the nuclear routine runs with fallout
                // disabled.
                if (charge.tnt() >= 75.0F) {
                    HbmNuclearBlast.startCustom(level, pos, radius, false, 0);
                } else {
                    level.explode(null, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, charge.tnt(), true, Level.ExplosionInteraction.TNT);
                }
            }
            // Nuclear blasts start five blocks above the device, while hydrogen blasts start at
            // the device itself.
            case NUCLEAR -> HbmNuclearBlast.startCustom(level, pos.above(5), radius, true, charge.falloutAddition());
            case HYDROGEN -> HbmNuclearBlast.startCustom(level, pos, radius, true, charge.falloutAddition());
            case SCHRABIDIUM -> HbmFleijaBlast.start(level, pos, radius);
            case EMPTY -> {
            }
            default -> throw new IllegalStateException("Unsupported custom stage");
        }
    }
}
