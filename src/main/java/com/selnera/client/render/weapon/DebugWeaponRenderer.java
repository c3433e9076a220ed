/*
 * Draws the debug gun from the lilmac model in the debug_gun skin, at an eighth size and turned 90
 * degrees about Y.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The debug gun, a revolver in its own skin. */
public final class DebugWeaponRenderer extends ObjWeaponRenderer {

    public DebugWeaponRenderer() {
        super("lilmac", "debug_gun", -0.8F, -0.6F, 0.8F, 0D, -0.484375D, 0D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // The first value of the ROTATE bus sets the angle about Z as it is, with no scaling.
        return held.scale(0.125F).rotate(Gem.Axes.Y, 90F).angle(Gem.Axes.Z, p -> (float) p.bus("ROTATE", rail)[0]);
    }
}
