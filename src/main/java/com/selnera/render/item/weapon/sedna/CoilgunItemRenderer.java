/*
 * Builds the coilgun's render definition once, in the constructor, as one whole mesh. Its slide
 * and spin follow the RECOIL channel, and its hinge follows the RELOAD channel. Both channels are
 * read through the Rig holder.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.main.ResourceManager;
import com.mojang.math.Axis;

public class CoilgunItemRenderer extends AnimatedGunItemRenderer {

	public CoilgunItemRenderer() {
		super(GunRenderDefinition.on(Rig.RIG).shift(0, 0, 0.875D)
			.aim(-1, -1.2F, 2, 0, -0.9375D, 1)
			.body().size(0.75D)
			.turn(Axis.YN, 90)
			.slideX((ga) -> -1.5D - 0.5D * ga.get(Rig.KICK))
			.spin(Axis.ZP, (ga) -> 45D * ga.get(Rig.KICK))
			.shift(1.5D, 0, 0)
			.hinge(-2.5D, 0, 0, Axis.ZP, (ga) -> -45D * ga.get(Rig.LOAD))
			.mesh(ResourceManager.coilgun).skin(ResourceManager.coilgun_tex)
			.whole()
			.build());
	}

	private static final class Rig {
		static final GunAnimationChannels RIG = new GunAnimationChannels();
		static final GunAnimationChannels.Scalar KICK = RIG.x("RECOIL");
		static final GunAnimationChannels.Scalar LOAD = RIG.x("RELOAD");
	}
}
