/*
 * Describes how the Congo Lake gun is drawn: one mesh split into named parts, each applied with
 * the Rig channel of the same name. GuardInner sits in a group nested under GuardOuter. The two
 * shell parts are drawn only when shellShown allows it, and they are tinted from the magazine's
 * casing. Two extra groups at the offset (0, 1.75, 4.25) add smoke and a muzzle flash. After
 * build, requireParts is called on the rig with the congolake animation resource, so the rig's
 * part names are set up before that call.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.items.weapon.sedna.GunBaseNTItem;
import com.selnera.main.ResourceManager;
import com.selnera.particle.casing.Casing;
import com.selnera.render.anim.AnimationEnums;
import com.mojang.math.Axis;

public class CongoLakeItemRenderer extends AnimatedGunItemRenderer {

	public CongoLakeItemRenderer() {
		super(GunRenderDefinition.on(Rig.RIG).shift(0, 0, 0.875D)
			.aim(-1.2F, -1.6F, 1, 0, -1.25F, 0.25F).body().size(0.5F)
			.mesh(ResourceManager.congolake).skin(ResourceManager.congolake_tex)
			.apply(Rig.GUN).part("Gun")
			.group((g) -> g.apply(Rig.PUMP).part("Pump"))
			.group((g) -> g.apply(Rig.SIGHT)
				.hinge(0, 2.125D, 3, Axis.XP, (ga) -> -90F * ga.aim())
				.part("Sight"))
			.group((g) -> g.apply(Rig.LOOP).part("Loop"))
			.group((g) -> g.apply(Rig.GUARD_OUTER).part("GuardOuter")
				.group((t) -> t.apply(Rig.GUARD_INNER).part("GuardInner")))
			.group((g) -> g.when(CongoLakeItemRenderer::shellShown, (s) -> s
				.apply(Rig.SHELL).skin(ResourceManager.casings_tex)
				.part("Shell", (ga) -> 0xFF000000 | casing(ga, 0) & 0xFFFFFF)
				.part("ShellFore", (ga) -> 0xFF000000 | casing(ga, 1) & 0xFFFFFF)))
			.group((g) -> g.shift(0, 1.75D, 4.25D)
				.spin(Axis.ZN, (ga) -> ga.rotation(Rig.GUN, 2))
				.spin(Axis.YN, (ga) -> ga.rotation(Rig.GUN, 1))
				.spin(Axis.XN, (ga) -> ga.rotation(Rig.GUN, 0))
				.turn(Axis.YP, 90).size(0.25D)
				.smoke(1))
			.group((g) -> g.shift(0, 1.75D, 4.25D)
				.turn(Axis.YP, 90).roll(90).size(0.5D)
				.flash(MuzzleFlash.NORMAL, 0x96, 7.5D))
			.build());
		Rig.RIG.requireParts("congolake", ResourceManager.congolake_anim);
	}

	/** The chambered shell is hidden while inspecting with an empty magazine. */
	private static boolean shellShown(final GunRenderDefinition.Reading ga) {
		// Only the last animation at index 0 is checked. Any animation other than INSPECT shows
		// the shell whatever the ammo count.
		return GunBaseNTItem.getLastAnim(ga.stack(), 0) != AnimationEnums.GunAnimation.INSPECT
			|| GunRenderDefinition.magazine(ga).getAmount(ga.stack(), ga.inventory()) > 0;
	}

	/** Tint of the loaded casing for the given layer, or a grey fallback when there is no casing. */
	private static int casing(final GunRenderDefinition.Reading ga, final int slot) {
		final Casing casing = GunRenderDefinition.magazine(ga).getCasing(ga.stack(), ga.inventory());
		if(casing == null) return 0x515151; // Hardcoded fallback in case there's no casings
		// A layer at or past the casing's tint count falls back to layer 0. So with a single-tint
		// casing, ShellFore (slot 1) gets the same colour as Shell.
		return casing.tint(casing.tintCount() > slot ? slot : 0);
	}

	private static final class Rig {
		static final GunAnimationChannels RIG = new GunAnimationChannels();
		static final GunAnimationChannels.Part GUN = RIG.part("Gun");
		static final GunAnimationChannels.Part PUMP = RIG.part("Pump");
		static final GunAnimationChannels.Part SIGHT = RIG.part("Sight");
		static final GunAnimationChannels.Part LOOP = RIG.part("Loop");
		static final GunAnimationChannels.Part GUARD_OUTER = RIG.part("GuardOuter");
		static final GunAnimationChannels.Part GUARD_INNER = RIG.part("GuardInner");
		static final GunAnimationChannels.Part SHELL = RIG.part("Shell");
	}
}
