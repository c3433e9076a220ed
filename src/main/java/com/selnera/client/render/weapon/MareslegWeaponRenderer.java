/*
 * Draws the maresleg as separate named model parts, so stock and barrel can be hidden and the
 * lever and shell can move on their own buses. The root follows RECOIL, TURN, LIFT, EQUIP and
 * FLIP. The children hung on it add LEVER and SHELL motion. Subclasses can override sawn and
 * akimbo, as the two-handed variant does.
 */
package com.selnera.client.render.weapon;

import com.selnera.items.weapon.sedna.mods.XWeaponModManager;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Geometry;

import net.minecraft.world.item.ItemStack;

/**
 * The maresleg; the skin names the variant. The broken one, and any with the sawed-off upgrade,
 * lose stock and barrel.
 */
public class MareslegWeaponRenderer extends ObjWeaponRenderer {

    public MareslegWeaponRenderer(String texture) {
        super("maresleg", texture, -1.0F, -0.8F, 1.6F, 0D, -0.484375D, 1.0D);
    }

    /**
     * Used by akimbo subclasses: the given hip offset places each gun and the aim offset stays
     * zero, since a pair is not aimed.
     */
    MareslegWeaponRenderer(String texture, float x, float y, float z) {
        super("maresleg", texture, x, y, z, 0D, 0D, 0D);
    }

    /**
     * True for the broken maresleg or one with the sawed-off upgrade. The visibility test in held
     * reads it every frame.
     */
    protected boolean sawn(ItemStack stack) {
        return SpecialWeaponRenderers.itemPath(stack).equals("gun_maresleg_broken")
                || XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_SAWED_OFF);
    }

    @Override
    protected Geometry rest() {
        // The resting view shows only Gun and Lever, so stock, barrel and shell never appear
        // there.
        return model().parts("Gun", "Lever");
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // RECOIL moves the gun with X doubled and tilts it 5 degrees per unit of its Z. TURN Z
        // rolls it, and LIFT, negated EQUIP and negated FLIP turn it about their pivots.
        return held.scale(0.375F)
                .slide(Gem.Axes.X, p -> (float) p.bus("RECOIL", rail)[0] * 2F)
                .slide(Gem.Axes.Y, p -> (float) p.bus("RECOIL", rail)[1])
                .slide(Gem.Axes.Z, p -> (float) p.bus("RECOIL", rail)[2])
                .angle(Gem.Axes.X, p -> (float) p.bus("RECOIL", rail)[2] * 5F)
                .angle(Gem.Axes.Z, p -> (float) p.bus("TURN", rail)[2])
                .spin(Gem.Axes.X, 0F, 0F, -4F, p -> (float) p.bus("LIFT", rail)[0])
                .spin(Gem.Axes.X, 0F, 0F, -4F, p -> (float) -p.bus("EQUIP", rail)[0])
                .spin(Gem.Axes.X, 0F, 0F, -2F, p -> (float) -p.bus("FLIP", rail)[0]);
    }

    @Override
    protected void held(Gem.Part<WeaponPose> root, int rail) {
        root.child(model().part("Gun"), body);
        root.child(model().parts("Stock", "Barrel"), body).visibleIf(p -> !sawn(p.stack));
        root.child(model().part("Lever"), body).spin(Gem.Axes.X, 0F, 0.125F, -2.875F, p -> (float) p.bus("LEVER", rail)[0]);
        // The shell sits 0.75 below the SHELL bus Y value, so a SHELL Y of 0 places it at -0.75.
        root.child(model().part("Shell"), body)
                .slide(Gem.Axes.X, p -> (float) p.bus("SHELL", rail)[0])
                .slide(Gem.Axes.Y, p -> (float) p.bus("SHELL", rail)[1] - 0.75F)
                .slide(Gem.Axes.Z, p -> (float) p.bus("SHELL", rail)[2]);
    }
}
