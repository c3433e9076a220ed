package com.selnera.render.item.weapon.sedna;

import com.selnera.main.ResourceManager;
import com.mojang.math.Axis;

import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

/** Maresleg body and animation channels, with stock/barrel presence keyed to sawed-off state. */
final class MareslegGunModel {
	
	/**
	 * One channel set shared with the item renderer; a definition built on this rig can only read
	 * the channels registered here.
	 */
	static final GunAnimationChannels RIG = new GunAnimationChannels();
	private static final GunAnimationChannels.Scalar DRAW = RIG.x("EQUIP");
	private static final GunAnimationChannels.Vec3 KICK = RIG.vec3("RECOIL");
	private static final GunAnimationChannels.Scalar CYCLE = RIG.x("LEVER");
	/**
	 * TURN is read on the z axis, both as a body roll and, mirrored, on the smoke group.
	 */
	private static final GunAnimationChannels.Scalar ROLL = RIG.z("TURN");
	private static final GunAnimationChannels.Scalar TWIRL = RIG.x("FLIP");
	private static final GunAnimationChannels.Scalar TILT = RIG.x("LIFT");
	private static final GunAnimationChannels.Vec3 EJECT = RIG.vec3("SHELL");
	/**
	 * Read as a flag: any nonzero value draws the second shell, 0 hides it.
	 */
	private static final GunAnimationChannels.Scalar SPARE = RIG.x("FLAG");

	static {
		// channels the rig carries without this model reading them
		RIG.carries("HAMMER", "SIGHT");
	}

	private MareslegGunModel() {}
	
	/** {@code sawn} moves the muzzle and drops the stock/barrel, so full-length and sawed-off each get their own length and muzzle point. */
	static void gun(GunRenderDefinition.Builder b, Identifier sheet, Predicate<GunRenderDefinition.Reading> sawn) {
		// Order matters: recoil, roll and the three hinges all wrap every group below, so
		// reordering them changes the pivot each swing turns about.
		b.mesh(ResourceManager.maresleg)
		        .skin(sheet)
		        .shift(r -> 2F * r.x(KICK), r -> r.y(KICK), r -> r.z(KICK))
		        .spin(Axis.XP, r -> 5F * r.z(KICK))
		        .spin(Axis.ZP, ROLL)
		        .hinge(0F, 0F, -4F, Axis.XP, TILT)
		        .hinge(0F, 0F, -4F, Axis.XN, DRAW)
		        .hinge(0F, 0F, -2F, Axis.XN, TWIRL)
		        .group(smoke -> muzzle(smoke, sawn).spin(Axis.ZN, ROLL).spin(Axis.XP, TWIRL).turn(Axis.YP, 90F).smoke(0.25F))
		        .part("Gun")
		        .when(sawn.negate(), full -> full.part("Stock").part("Barrel"))
		        .group(lever -> lever
		                .hinge(0F, 0.125F, -2.875F, Axis.XP, CYCLE)
		                .part("Lever"))
		        .group(shell -> shell
		                .shift(r -> r.x(EJECT), r -> r.y(EJECT) - 0.75D, r -> r.z(EJECT))
		                .part("Shell"))
		        .when(r -> r.get(SPARE) != 0F, spare -> spare
		                .group(shell -> shell
		                        .shift(0D, -0.5D, 0D)
		                        .part("Shell")))
		        .group(flash -> muzzle(flash, sawn).turn(Axis.YP, 90F).roll(90).flash(MuzzleFlash.NORMAL, 75, 5F));
	}
	
	/** Full-length muzzle by default; pulled in to the shortened barrel's tip once the weapon is sawn down. */
	private static GunRenderDefinition.Builder muzzle(GunRenderDefinition.Builder b, Predicate<GunRenderDefinition.Reading> sawn) {
		// Sawn muzzle sits 3.75 forward instead of 8, both 1 up, so flash and smoke follow the
		// shortened barrel.
		return b.either(sawn, end -> end.shift(0D, 1D, 3.75D), end -> end.shift(0D, 1D, 8D));
	}
}
