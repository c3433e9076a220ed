package com.selnera.render.item.weapon.sedna;

import com.selnera.main.ResourceManager;
import com.mojang.math.Axis;

import net.minecraft.resources.Identifier;

/** Minigun body and animation channels, shared by the single and dual renderers. */
final class MinigunModel {

	static final GunAnimationChannels RIG = new GunAnimationChannels();
	private static final GunAnimationChannels.Scalar DRAW = RIG.x("EQUIP");
	private static final GunAnimationChannels.Scalar KICK = RIG.z("RECOIL");
	/**
	 * Package-visible so both renderers spin their barrels from the same ROTATE channel.
	 */
	static final GunAnimationChannels.Scalar SPOOL = RIG.z("ROTATE");

	private MinigunModel() {}

	/* Mesh and skin with the draw-in swing and the recoil slide applied. */
	static GunRenderDefinition.Builder frame(GunRenderDefinition.Builder b, Identifier tex) {
		return b.mesh(ResourceManager.minigun)
		        .skin(tex)
		        .hinge(0, 3D, -6D, Axis.XP, DRAW)
		        .slideZ(KICK);
	}
}
