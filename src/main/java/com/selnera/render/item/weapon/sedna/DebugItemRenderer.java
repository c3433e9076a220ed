/*
 * Draws the debug gun with the LilmacGunModel rig and the debug texture, spinning the body about
 * positive Z by the model's FLICK function. The empty consumer passed to gun adds nothing, and
 * aimZoom returns 0.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.main.ResourceManager;
import com.mojang.math.Axis;

import net.minecraft.world.item.ItemStack;

public class DebugItemRenderer extends AnimatedGunItemRenderer {

	public DebugItemRenderer() {
		super(body());
	}

	private static GunRenderDefinition body() {
		var body = GunRenderDefinition.on(LilmacGunModel.RIG).shift(0, 0, 1)
			.aim(-0.8F, -0.6F, 0.8F, 0, -0.484375F, 0)
			.body().size(0.125F)
			.turn(Axis.YP, 90)
			.spin(Axis.ZP, LilmacGunModel.FLICK);
		LilmacGunModel.gun(body, ResourceManager.debug_gun_tex, (g) -> {});
		return body.build();
	}

	@Override
	protected float aimZoom(final ItemStack ammo) {
		return 0;
	}
}
