/*
 * Builds the single minigun's render definition. The shared frame supplies mesh, skin, draw swing
 * and recoil slide, and gun, grip, spinning barrels, a smoke point and a muzzle flash are added on
 * top. Which flash is used depends on the held item. The lacunae variant gets two laser flashes in
 * different colours, the second shifted 0.25 back. Every other stack gets one normal flash, raised
 * 0.5, rolled and scaled by 1.5.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.items.ModItems;
import com.mojang.math.Axis;

import net.minecraft.resources.Identifier;

public class MinigunItemRenderer extends AnimatedGunItemRenderer {

	public MinigunItemRenderer(Identifier texture) {
		super(def(texture));
	}

	private static GunRenderDefinition def(Identifier texture) {
		// Barrels spin about Z by the raw SPOOL reading, with no side sign as in the dual
		// renderer.
		return MinigunModel.frame(GunRenderDefinition.on(MinigunModel.RIG).shift(0, 0, 0.875D).aim(-1.4F, -1.4F, 2.8F, 0F, -0.78125F, 1F).body().size(0.375F), texture)
		        .part("Gun")
		        .part("Grip")
		        .group(barrels -> barrels.spin(Axis.ZP, MinigunModel.SPOOL).part("Barrels"))
		        .group(smoke -> smoke.shift(-2D, 1.25D, -3.5D).turn(Axis.YP, 45F).size(0.5F).smoke(0.5F))
		        .group(flash -> flash.shift(0, 0, 12D).turn(Axis.YP, 90F)
		                .either(r -> r.stack().getItem() == ModItems.GUN_MINIGUN_LACUNAE.get(), beam -> beam
		                        .flash(MuzzleFlash.LASER, 50, 1F, 0xFF00FF)
		                        .shift(0, 0, -0.25D)
		                        .flash(MuzzleFlash.LASER, 50, 0.5F, 0xFF0080), fire -> fire
		                        .shift(0D, 0.5D, 0D)
		                        .roll(90)
		                        .size(1.5F)
		                        .flash(MuzzleFlash.NORMAL, 50, 7.5F)))
		        .build();
	}

	@Override
	protected float idleTurnMagnitude() {
		// Same negative value as the maresleg renderer.
		return -0.5F;
	}
}
