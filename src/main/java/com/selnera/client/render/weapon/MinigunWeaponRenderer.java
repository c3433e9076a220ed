/*
 * Draws the minigun at 0.375 scale, turned by EQUIP about (0, 3, -6) and kicked by RECOIL. Gun and
 * Grip stay fixed, while Barrels is a separate child rolled about Z by ROTATE Z.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The minigun; the skin names the variant. The barrels spin by the ROTATE bus. */
public class MinigunWeaponRenderer extends ObjWeaponRenderer {

    public MinigunWeaponRenderer(String texture) {
        super("minigun", texture, -1.4F, -1.4F, 2.8F, 0D, -0.78125D, 1.0D);
    }

    /**
     * Used by akimbo subclasses: the given hip offset places each gun, and the aim offset is zero
     * because a pair is not aimed.
     */
    MinigunWeaponRenderer(String texture, float x, float y, float z) {
        super("minigun", texture, x, y, z, 0D, 0D, 0D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return kick(equip(held.scale(0.375F), rail, 0F, 3F, -6F), rail);
    }

    @Override
    protected void held(Gem.Part<WeaponPose> root, int rail) {
        root.child(model().parts("Gun", "Grip"), body);
        root.child(model().part("Barrels"), body).angle(Gem.Axes.Z, p -> (float) p.bus("ROTATE", rail)[2]);
    }
}
