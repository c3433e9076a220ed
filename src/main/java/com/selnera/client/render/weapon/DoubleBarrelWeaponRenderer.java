/*
 * Draws the double-barrelled shotgun from its own model, in whichever skin the constructor is
 * given.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The double-barrelled shotgun; the skin names the variant. */
public final class DoubleBarrelWeaponRenderer extends ObjWeaponRenderer {

    public DoubleBarrelWeaponRenderer(String texture) {
        super("double_barrel", texture, -1.0F, -0.8F, 1.6F, 0D, -0.25D, 1.0D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // Scaled to 0.375, wrapped by equip (0, -1, -4), then by kick.
        return kick(equip(held.scale(0.375F), rail, 0F, -1F, -4F), rail);
    }
}
