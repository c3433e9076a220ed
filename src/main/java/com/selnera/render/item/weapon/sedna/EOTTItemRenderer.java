/*
 * Builds one render definition on the shared AberratorGunModel rig, shifted one unit along z. It
 * configures two sides, each with its own aim offset, size and gun using the same texture, and
 * reports every holder as akimbo.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.main.ResourceManager;

import net.minecraft.world.entity.LivingEntity;

/**
 * Two copies of the same gun model, mirrored for dual wielding.
 */
public class EOTTItemRenderer extends AnimatedGunItemRenderer {

    public EOTTItemRenderer() {
        super(body());
    }

    private static GunRenderDefinition body() {
        GunRenderDefinition.Builder b = GunRenderDefinition.on(AberratorGunModel.RIG)
                .shift(0, 0, 0 + 1).body();
        for (int side = 0; side < 2; side++) {
            // Side 0 gives s = -1 and side 1 gives s = 1, so the aim x offset becomes 0.8 and
            // -0.8.
            final int s = side * 2 - 1;
            b.config(side, c -> c.group(g -> {
                g.aim(-0.8F * s, -1, 1, 0, -0.65625, 0.125).size(0.25);
                AberratorGunModel.gun(g, ResourceManager.eott_tex, s);
            }));
        }
        return b.build();
    }

    @Override public boolean isAkimbo(LivingEntity entity) { return true; }
}
