/*
 * Draws two mareslegs, one per rail, always sawn, each placed by the hip offset (-1.2, -0.8, 1.6)
 * mirrored on X, with a zero aim offset.
 */
package com.selnera.client.render.weapon;

import net.minecraft.world.item.ItemStack;

/** A sawn maresleg in each hand. */
public final class MareslegAkimboWeaponRenderer extends MareslegWeaponRenderer {

    public MareslegAkimboWeaponRenderer() {
        super("maresleg", -1.2F, -0.8F, 1.6F);
    }

    @Override
    protected boolean akimbo() {
        return true;
    }

    @Override
    protected boolean sawn(ItemStack stack) {
        return true;
    }
}
