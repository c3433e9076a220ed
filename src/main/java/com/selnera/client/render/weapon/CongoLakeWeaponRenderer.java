package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

/**
 * The Congo Lake grenade launcher. Its clips name a bus after each part, so every part follows the
 * bus of its own name; the sight folds up as the gun is aimed.
 */
public final class CongoLakeWeaponRenderer extends ObjWeaponRenderer {

    private static final Surface CASING = Surface.cutout("hbm:textures/particle/casings.png");

    public CongoLakeWeaponRenderer() {
        super("congolake", "congolake", -1.2F, -1.6F, 1.0F, 0D, -1.25D, 0.25D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return bus(held.scale(0.5F), "Gun", rail);
    }

    @Override
    protected void held(Gem.Part<WeaponPose> root, int rail) {
        root.child(model().part("Gun"), body);
        bus(root.child(model().part("Pump"), body), "Pump", rail);
        bus(root.child(model().part("Sight"), body), "Sight", rail)
                .spin(Gem.Axes.X, 0F, 2.125F, 3F, p -> -90F * aimProgress());
        bus(root.child(model().part("Loop"), body), "Loop", rail);
        Gem.Part<WeaponPose> guard = bus(root.child(model().part("GuardOuter"), body), "GuardOuter", rail);
        bus(guard.child(model().part("GuardInner"), body), "GuardInner", rail);
        bus(root.child(model().parts("Shell", "ShellFore"), CASING), "Shell", rail);
    }
}
