/*
 * Builds the double-barrel's render definition from a texture given by the caller, so several
 * skins can share this class. The stock takes the recoil offset and tilt, then three hinges about
 * one pivot. The barrel group hangs off the stock with its own break hinge. Nested in it are the
 * long barrel, the buckle, the lever, and the shells, which are drawn only while NO_AMMO reads
 * exactly 0. idleTurnMagnitude is overridden to -0.5.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.items.ModItems;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;
import com.selnera.main.ResourceManager;
import com.mojang.math.Axis;

import net.minecraft.resources.Identifier;

public class DoubleBarrelItemRenderer extends AnimatedGunItemRenderer {

	public DoubleBarrelItemRenderer(final Identifier texture) {
		super(GunRenderDefinition.on(Rig.RIG).shift(0, 0, 0.875D)
			.aim(-1.0D, -0.8F, 1.6F, 0, -0.25D, 1.0D)
			.body().size(0.375D)
			.mesh(ResourceManager.double_barrel)
			.skin(texture)
			.shift((a) -> a.x(Rig.KICK) * 3D,
				(a) -> a.y(Rig.KICK),
				(a) -> a.z(Rig.KICK))
			.spin(Axis.XP, a -> 10D * a.z(Rig.KICK))
			.hinge(0, 0, -4, Axis.XN, Rig.DRAW)
			.hinge(0, 0, -4, Axis.YP, Rig.YAW)
			.hinge(0, 0, -4, Axis.XN, Rig.TILT)
			.part("Stock")
			.group((b) -> b.hinge(0, -0.4375D, -0.875D, Axis.XP, Rig.BREAK)
				.part("BarrelShort")
				// Full-length barrel unless it is the sacred dragon or sawed off
				.when((a) -> a.stack().getItem() != ModItems.GUN_DOUBLE_BARREL_SACRED_DRAGON.get()
					&& !XWeaponModManager.hasUpgrade(a.stack(), 0, XWeaponModManager.ID_SAWED_OFF),
					(o) -> o.part("Barrel"))
				.group((g) -> g.hinge(0.75D, 0, -0.6875D, Axis.YP, Rig.BUCKLE)
					.part("Buckle"))
				.group((g) -> g.hinge(-0.3125F, 0.3125F, 0, Axis.ZP, Rig.LEVER)
					.part("Lever"))
				.when((a) -> a.get(Rig.EMPTY) == 0, (o) -> o
					.group((g) -> g.move(Rig.SHELLS)
						.hinge(0, 0, -1D, Axis.XP, Rig.SHELL_FLIP)
						.part("Shells"))))
			.group((f) -> f.shift(0, 0, 8D)
				.turn(Axis.YP, 90).roll(90).size(2)
				.flash(MuzzleFlash.NORMAL, 0x4B, 5))
			.build());
	}

	@Override
	protected float idleTurnMagnitude() {
		return -0.5F;
	}

	private static final class Rig {

		static final GunAnimationChannels RIG = new GunAnimationChannels();
		static final GunAnimationChannels.Scalar DRAW = RIG.x("EQUIP");
		static final GunAnimationChannels.Vec3 KICK = RIG.vec3("RECOIL");
		static final GunAnimationChannels.Scalar YAW = RIG.y("TURN");
		static final GunAnimationChannels.Scalar BREAK = RIG.x("BARREL");
		static final GunAnimationChannels.Scalar TILT = RIG.x("LIFT");
		static final GunAnimationChannels.Vec3 SHELLS = RIG.vec3("SHELLS");
		static final GunAnimationChannels.Scalar SHELL_FLIP = RIG.x("SHELL_FLIP");
		static final GunAnimationChannels.Scalar LEVER = RIG.z("LEVER");
		static final GunAnimationChannels.Scalar BUCKLE = RIG.y("BUCKLE");
		static final GunAnimationChannels.Scalar EMPTY = RIG.x("NO_AMMO");
	}
}
