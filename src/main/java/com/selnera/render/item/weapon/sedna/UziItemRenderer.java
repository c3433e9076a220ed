/*
 * Builds the single-gun renderer from the same Uzi rig, with one main-hand gun group and a fixed
 * aim offset.
 */
package com.selnera.render.item.weapon.sedna;

public class UziItemRenderer extends AnimatedGunItemRenderer {

	public UziItemRenderer() {
		super(
			GunRenderDefinition.on(UziGunModel.RIG).shift(0D, 0D, 0.875D)
				.aim(-1.3999999761581421D, -1.20000004768371582D, 2D, 0D, -0.546875D, 1D)
				.body().size(0.25D)
				.group(gun -> UziGunModel.gun(gun, false))
				.build());
	}
}
