/*
 * Builds a renderer that is always akimbo from the Uzi rig, with one gun group configured for each
 * of two indices. The off-hand copy sits at index 0.
 */
package com.selnera.render.item.weapon.sedna;

import net.minecraft.world.entity.LivingEntity;

public class UziAkimboItemRenderer extends AnimatedGunItemRenderer {

	public UziAkimboItemRenderer() {
		super(body());
	}

	private static GunRenderDefinition body() {
		final var builder = GunRenderDefinition.on(UziGunModel.RIG).shift(0D, 0D, 0.875D).body();

		for(int index = 0; index < 2; index++) {
			// Index 0 gives side -1 and the off hand, and index 1 gives side +1. The aim x offset
			// below is therefore 1.8 and -1.8, mirroring the two guns.
			final int side = index * 2 - 1;
			final boolean offHand = index == 0;

			builder.config(index, cfg -> cfg.group(gun -> {
				gun.aim(-1.8000001F * side, -1.20000004768371582D, 2D, 0D, -0.546875D, 1D).size(0.25D);

				UziGunModel.gun(gun, offHand);
			}));
		}

		return builder.build();
	}

	@Override
	public boolean isAkimbo(LivingEntity entity) {
		return true;
	}
}
