/*
 * Draws two minigun models with the minigun_dual skin, one per rail, set apart by the mirrored hip
 * offset.
 */
package com.selnera.client.render.weapon;

/** A minigun in each hand. */
public final class MinigunDualWeaponRenderer extends MinigunWeaponRenderer {

    public MinigunDualWeaponRenderer() {
        super("minigun_dual", -2.2F, -1.4F, 2.0F);
    }

    @Override
    protected boolean akimbo() {
        return true;
    }
}
