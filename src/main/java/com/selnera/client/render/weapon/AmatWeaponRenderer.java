/*
 * Draws the anti-materiel rifle from the amat model, in whichever skin the constructor is given.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The anti-materiel rifle; the skin names the variant. */
public final class AmatWeaponRenderer extends ObjWeaponRenderer {

    public AmatWeaponRenderer(String texture) {
        super("amat", texture, -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // The part is scaled to 0.375 and then wrapped by kick, then lift, then equip; lift and
        // equip get the same offsets (0, -3, -8).
        return equip(lift(kick(held.scale(0.375F), rail), rail, 0F, -3F, -8F), rail, 0F, -3F, -8F);
    }
}
