/*
 * Builds the maresleg's render definition on the maresleg rig and hands it to the animated gun
 * renderer. The model helper adds the parts and takes sawn() as its test for dropping stock and
 * barrel and moving the muzzle.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.items.ModItems;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;

import net.minecraft.resources.Identifier;

/** Item renderer for the maresleg. */
public class MareslegItemRenderer extends AnimatedGunItemRenderer {
	
	public MareslegItemRenderer(Identifier sheet) {
		super(def(sheet));
	}
	
	private static GunRenderDefinition def(Identifier sheet) {
		return GunRenderDefinition.on(MareslegGunModel.RIG)
		        .shift(0, 0, 0.875D)
		        .aim(-1F, -0.8F, 1.6F, 0F, -0.484375F, 1F)
		        .body().size(0.375F)
		        .group(gun -> MareslegGunModel.gun(gun, sheet, MareslegItemRenderer::sawn))
		        .build();
	}

	/* Sawn for the broken variant or with the sawed-off upgrade in slot 0. */
	private static boolean sawn(GunRenderDefinition.Reading r) {
		// Either check alone is enough, so the broken item counts as sawn whatever its upgrades
		// are.
		return r.stack().getItem() == ModItems.GUN_MARESLEG_BROKEN.get() || XWeaponModManager.hasUpgrade(r.stack(), 0, XWeaponModManager.ID_SAWED_OFF);
	}

	@Override
	protected float idleTurnMagnitude() {
		return -0.5F;
	}
}
