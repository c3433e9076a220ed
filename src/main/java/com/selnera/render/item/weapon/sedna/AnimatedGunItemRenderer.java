/*
 * Implements the WeaponItemRenderer contract by forwarding each final override's arguments
 * unchanged to one GunRenderDefinition and returning its result, so subclasses shape rendering
 * only through the definition they pass in.
 */
package com.selnera.render.item.weapon.sedna;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

/**
 * A {@link WeaponItemRenderer} that hands first-person setup, rendering, the rest body and the animation rig to a
 * {@link GunRenderDefinition}.
 */
public abstract class AnimatedGunItemRenderer extends WeaponItemRenderer {

	private final GunRenderDefinition body;

	/**
	 * A null definition is not caught here; it fails on the first forwarded call.
	 */
	protected AnimatedGunItemRenderer( GunRenderDefinition body ) {
		this.body = body;
	}

	@Override
	public final void setupFirstPerson( GunRenderState frame, PoseStack poseStack ) {
		body.setupFirstPerson( frame, poseStack );
	}

	@Override
	public final void renderFirstPerson( GunRenderState frame, PoseStack poseStack, SubmitNodeCollector submit, int light ) {
		body.renderFirstPerson( frame, poseStack, submit, light );
	}

	@Override
	public final void restBody( ItemStack gun, RestBody out ) {
		body.restBody( gun, out );
	}

	@Override
	public final GunAnimationChannels rig() {
		return body.rig();
	}
}
