/*
 * Renders the DANI as a pair of revolvers from the shared BioRevolverGunModel rig, each twin with
 * its own config and skin. isAkimbo returns true for every holder, and aimZoom returns 0.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.main.ResourceManager;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class DANIItemRenderer extends AnimatedGunItemRenderer {

	public DANIItemRenderer() {
		super(body());
	}

	private static GunRenderDefinition body() {
		var body = GunRenderDefinition.on(BioRevolverGunModel.RIG).shift(0, 0, 0.875D).body();
		for(int twin = 0; twin < 2; ++twin) {
			// mirror maps twin 0 to -1 and twin 1 to +1. It flips the aim x offset (1.2 versus
			// -1.2) and is also passed on to the shared gun model.
			final int mirror = 2 * twin - 1;
			final Identifier skin = twin == 0 ? ResourceManager.dani_celestial_tex : ResourceManager.dani_lunar_tex;
			// mirror and skin are declared inside the loop so each lambda captures an effectively
			// final value for its own twin.
			body.config(twin, (c) -> c.group((g) -> {
				g.aim(-1.2F * mirror, -0.6F, 0.8F, 0, -0.390625F, 0.25F).size(0.125F);
				BioRevolverGunModel.gun(g, skin, mirror, -2, -2);
			}));
		}
		return body.build();
	}

	@Override
	protected float aimZoom(final ItemStack ammo) {
		return 0;
	}

	@Override
	public boolean isAkimbo(final LivingEntity holder) {
		return true;
	}
}
