/*
 * Defines one render definition that places, aims and scales the flare gun mesh. It then attaches
 * the gun body, the hammer, the barrel with its flare, and two smoke emitters to animation
 * channels declared in Rig.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.main.ResourceManager;
import com.mojang.math.Axis;

public class FlaregunItemRenderer extends AnimatedGunItemRenderer {

    public FlaregunItemRenderer() {
        // The hammer angle is COCK minus 15, so a channel value of 0 gives -15. Recoil spin is
        // KICK's z component times 10, so a z of 0.5 gives 5. The flare sits in the barrel's group
        // after its part, then moves by SHELL.
        super(GunRenderDefinition.on(Rig.RIG)
                .shift(0.0, 0.0, 14.0 / 16)
                .aim(-1.0, -1.2F, 1.6F, 0.0, -11.0 / 16, 0.5)
                .body()
                .size(0.125)
                .mesh(ResourceManager.flaregun)
                .skin(ResourceManager.flaregun_tex)
                // Recoil motion
                .move(Rig.KICK).spin(Axis.XP, r -> r.z(Rig.KICK) * 10)
                .spin(Axis.XP, Rig.FLIP)
                // Equip rotation
                .hinge(0, 0, -8, Axis.XN, Rig.DRAW)
                .part("Gun")
                // hammer
                .group(g -> g.hinge(0, 29.0 / 16, -4, Axis.XP, r -> r.get(Rig.COCK) - 15).part("Hammer"))
                // barrel and flare, following the barrel's break hinge
                .group(g -> g.hinge(0, 2.156, 1.78, Axis.XP, Rig.BREAK).part("Barrel").move(Rig.SHELL).part("Flare"))
                // smoke
                .group(g -> g.shift(0, 4, 9).turn(Axis.YP, 90).size(0.5).smoke(2.5)
                        .shift(0, 0, 0.1).smoke(2.0))
                .build());
    }

    /**
     * Every channel is registered on the single RIG instance under its string name, either as a
     * scalar through x or as a three-component vector through vec3, so the definition and the
     * animations share them.
     */
    private static final class Rig {
        static final GunAnimationChannels RIG = new GunAnimationChannels();
        static final GunAnimationChannels.Scalar DRAW = RIG.x("EQUIP");
        static final GunAnimationChannels.Vec3   KICK = RIG.vec3("RECOIL");
        static final GunAnimationChannels.Scalar COCK = RIG.x("HAMMER");
        static final GunAnimationChannels.Scalar BREAK = RIG.x("OPEN");
        static final GunAnimationChannels.Vec3   SHELL = RIG.vec3("SHELL");
        static final GunAnimationChannels.Scalar FLIP = RIG.x("FLIP");
    }
}
