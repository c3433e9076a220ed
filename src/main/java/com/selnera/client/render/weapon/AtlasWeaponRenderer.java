/*
 * Draws the light revolver on the bio_revolver model; the no-argument constructor picks the
 * bio_revolver skin, and the other takes any skin.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The light revolver; the skin names the variant. */
public final class AtlasWeaponRenderer extends ObjWeaponRenderer {

    public AtlasWeaponRenderer() {
        this("bio_revolver");
    }

    public AtlasWeaponRenderer(String texture) {
        super("bio_revolver", texture, -0.8F, -0.6F, 0.8F, 0D, -0.390625D, 0.25D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // The part is cut to an eighth, wrapped by recoil with 10, then by equipNeg offset -7 on
        // the last axis.
        return equipNeg(recoil(held.scale(0.125F), rail, 10F), rail, 0F, 0F, -7F);
    }
}
