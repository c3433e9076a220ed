/*
 * Builds one render definition holding two configs, indexes 0 and 1. Each config is a complete
 * minigun frame with its own part name, mirrored aim offset, barrel spin and muzzle flash. The
 * renderer reports itself as akimbo for every shooter.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.main.ResourceManager;
import com.mojang.math.Axis;

import net.minecraft.world.entity.LivingEntity;

/** The dual-wielded minigun, with the two frames mirrored side to side and their barrels spinning in opposite directions. */
public class MinigunDualItemRenderer extends AnimatedGunItemRenderer {

	public MinigunDualItemRenderer() {
		super(body());
	}

	private static GunRenderDefinition body() {
		GunRenderDefinition.Builder b = GunRenderDefinition.on(MinigunModel.RIG).shift(0D, 0D, 0.875D).body();
		for(int c = 0; c < 2; c++) {
			// side is -1 for config 0 and +1 for config 1. It gives aim x offsets of 2.2 and -2.2
			// and flips the sign of the SPOOL reading, so the two barrel sets spin opposite ways.
			final int side = c * 2 - 1;
			final String gun = c == 0 ? "GunDual" : "Gun";
			b.config(c, cb -> cb.group(g -> MinigunModel.frame(g.aim(-2.2F * side, -1.4F, 2F, 0F, 0F, 0F).size(0.375F), ResourceManager.minigun_dual_tex)
			        .part(gun)
			        .group(barrels -> barrels.spin(Axis.ZP, r -> r.get(MinigunModel.SPOOL) * side).part("Barrels"))
			        .group(flash -> flash.shift(0D, 0D, 12D).turn(Axis.YP, 90F).roll(90).size(1.5F).flash(MuzzleFlash.NORMAL, 50, 7.5F))));
		}
		return b.build();
	}

	@Override
	public boolean isAkimbo(LivingEntity shooter) {
		// Returns true whatever shooter is passed.
		return true;
	}
}
