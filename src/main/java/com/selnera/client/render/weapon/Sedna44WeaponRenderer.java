/*
 * Renders a family of lever-action rifles and heavy revolvers, choosing mesh, texture and scope
 * flag from a Variant. The constructor builds the resource identifiers, but the Wavefront mesh
 * loads lazily on its first use through model(). setup builds two trees per weapon: an animated
 * one rooted at held(), driven each frame by named channels read with bus on the pose, and a
 * static copy shown when not animated. The first-person, inventory, third-person and
 * dropped-entity hooks all branch on the same variant groups. isScoped joins the built-in scope
 * flag with an installed upgrade to decide scope visibility, inventory pose and scopedIn.
 */
package com.selnera.client.render.weapon;

import com.selnera.client.model.WavefrontObj;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class Sedna44WeaponRenderer extends WeaponRenderer {

	/**
	 * HENRY and HENRY_LINCOLN share the "henry" mesh, and HEAVY_REVOLVER, LILMAC and PROTEGE share
	 * "lilmac", each with its own texture; only LILMAC has the scope flag set.
	 */
	public enum Variant {
		HENRY("henry", "henry", false),
		HENRY_LINCOLN("henry", "henry_lincoln", false),
		HEAVY_REVOLVER("lilmac", "heavy_revolver", false),
		LILMAC("lilmac", "lilmac", true),
		PROTEGE("lilmac", "protege", false),
		HANGMAN("hangman", "hangman", false);

		private final String model;
		private final String texture;
		private final boolean scoped;

		Variant(String model, String texture, boolean scoped) {
			this.model = model;
			this.texture = texture;
			this.scoped = scoped;
		}
	}

	private final Variant variant;
	private final net.minecraft.resources.Identifier modelId;
	/**
	 * Null until model() first loads it; every mesh access in this class goes through that method.
	 */
	private WavefrontObj model;

	/**
	 * Static, so all instances share one surface; it is used only for the Scope part, in place of
	 * the variant's body texture.
	 */
	private static final Surface SCOPE = Surface.cutout("hbm:textures/misc/scope_44.png");
	private final Surface body;

	/**
	 * For LILMAC this gives the mesh "models/weapons/lilmac.obj" in the "hbm" namespace and the
	 * texture "hbm:textures/models/weapons/lilmac.png".
	 */
	public Sedna44WeaponRenderer(Variant variant) {
		this.variant = variant;
		this.modelId = Ids.of("hbm", "models/weapons/" + variant.model + ".obj");
		this.body = Surface.cutout("hbm:textures/models/weapons/" + variant.texture + ".png");
	}

	private WavefrontObj model() {
		// Caches the first result; a null result would be loaded again on the next call.
		if (model == null) model = WavefrontObj.load(modelId);
		return model;
	}

	@Override
	protected float getTurnMagnitude(ItemStack stack) {
		// Aiming gives 2.5 for every variant; otherwise the rifles and HANGMAN get -0.5 and the
		// revolvers -0.25.
		if (variant == Variant.HENRY || variant == Variant.HENRY_LINCOLN || variant == Variant.HANGMAN)
			return ItemGunBaseNT.getIsAiming(stack) ? 2.5F : -0.5F;
		return ItemGunBaseNT.getIsAiming(stack) ? 2.5F : -0.25F;
	}

	@Override
	public void setupFirstPerson(ItemStack stack, com.mojang.blaze3d.vertex.PoseStack pose) {
		// s shrinks the first three aiming offsets; for the rifles, -1.25, -1.0 and 1.75 become
		// -1.0, -0.8 and 1.4.
		float s = 0.8F;
		if (variant == Variant.HENRY || variant == Variant.HENRY_LINCOLN) {
			pose.translate(0.0D, 0.0D, 0.875D);
			standardAimingTransform(stack, pose, -1.25F * s, -1.0F * s, 1.75F * s, 0.0D, -0.625D, 1.0D);
			// progress = prev + (current - prev) * interp, so with prev 0, current 1 and interp
			// 0.5 it is 0.5 and the rifle pitches -1.25 degrees; at full aim it pitches -2.5.
			float progress = com.selnera.items.weapon.sedna.ItemGunBaseNT.prevAimingProgress + (com.selnera.items.weapon.sedna.ItemGunBaseNT.aimingProgress - com.selnera.items.weapon.sedna.ItemGunBaseNT.prevAimingProgress) * interp;
			pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(-2.5F * progress));
		} else if (variant == Variant.HANGMAN) {
			pose.translate(0.0D, 0.0D, 0.875D);
			standardAimingTransform(stack, pose, -1.5F * s, -0.875F * s, 1.75F * s, 0.0D, -0.1875D, 1.25D);
		} else {
			pose.translate(0.0F, 0.0F, 1.0F);
			// Only the native scope flag counts here, not an upgrade: scoped variants sit lower
			// (-0.59375 against -0.484375) and 0.25 further back.
			standardAimingTransform(stack, pose, -1.0F * s, -0.75F * s, 1.0F * s,
					0.0D, this.variant.scoped ? -0.59375D : -0.484375D, this.variant.scoped ? -0.25D : 0.0D);
		}
	}

	@Override
	public float viewFov(net.minecraft.world.item.ItemStack stack, float fov, float partialTicks) {
		// Zoom factor handed to aimingFov is 0.66 for natively scoped variants and 0.33 otherwise.
		return aimingFov(stack, fov, partialTicks, this.variant.scoped ? 0.66F : 0.33F);
	}

	@Override
	protected void setup(Gem.Model<WeaponPose> model) {
		switch (variant) {
	    	case HENRY, HENRY_LINCOLN -> { henry(model); rest(model, "Gun", "Sight", "Hammer", "Lever", "Front", "Bullet"); }
	    	case HEAVY_REVOLVER, LILMAC, PROTEGE -> {
	    		heavyRevolver(model);
				// Built by hand rather than with rest() because the static revolver needs the same
				// 90 degree Y turn as its animated tree, and the Scope part uses SCOPE instead of
				// body.
				Gem.Part<WeaponPose> rest = model.joint().visibleIf(p -> !p.animated).rotate(Gem.Axes.Y, 90F);
    		    rest.child(model().parts("Gun", "Pivot", "Cylinder", "Bullets", "Casings", "Hammer"), body);
    		    rest.child(model().part("Scope"), SCOPE).visibleIf(p -> isScoped(p.stack));
	    	}
	    	case HANGMAN -> { hangman(model); rest(model, "Rifle", "Internals", "Lid", "Magazine", "Bullets"); }
		}
	}

	/** Root joint for the animated model, shown only while animated. */
	private static Gem.Part<WeaponPose> held(Gem.Model<WeaponPose> model) {
		// rest() tests the same flag with the opposite sense, so any pose draws only one of the
		// two trees.
		return model.joint().visibleIf(p -> p.animated);
	}

	/** The given parts as a static model, shown only while not animated. */
	private void rest(Gem.Model<WeaponPose> model, String... parts) {
		model.part(model().parts(parts), body).visibleIf(p -> !p.animated);
	}

	private void henry(Gem.Model<WeaponPose> model) {
		WavefrontObj o = model();
		// Recoil X is doubled, and recoil Z also pitches the gun 5 degrees per unit, so a Z recoil
		// of 0.5 slides 0.5 and pitches 2.5 degrees.
		Gem.Part<WeaponPose> gun = held(model).scale(0.375F)
				.slide(Gem.Axes.X, p -> (float) (p.bus("RECOIL")[0] * 2D))
				.slide(Gem.Axes.Y, p -> (float) p.bus("RECOIL")[1])
				.slide(Gem.Axes.Z, p -> (float) p.bus("RECOIL")[2])
				.angle(Gem.Axes.X, p -> (float) (p.bus("RECOIL")[2] * 5D))
				.angle(Gem.Axes.Z, p -> (float) p.bus("TURN")[2])
				.slide(Gem.Axes.X, p -> (float) p.bus("YEET")[0])
				.slide(Gem.Axes.Y, p -> (float) p.bus("YEET")[1])
				.slide(Gem.Axes.Z, p -> (float) p.bus("YEET")[2])
				.spin(Gem.Axes.Z, 0.0F, 1.0F, 0.0F, p -> (float) p.bus("ROLL")[2])
				.spin(Gem.Axes.X, 0.0F, -4.0F, 4.0F, p -> (float) p.bus("LIFT")[0])
				.spin(Gem.Axes.X, 0.0F, 2.0F, -4.0F, p -> (float) -p.bus("EQUIP")[0]);

		gun.child(o.part("Gun"), body);
		gun.child(o.part("Sight"), body).spin(Gem.Axes.X, 0.0F, 1.25F, -0.1875F, p -> (float) p.bus("SIGHT")[0]);
		// Angle is HAMMER minus 30, so a zero channel leaves the hammer at -30 degrees.
		gun.child(o.part("Hammer"), body).spin(Gem.Axes.X, 0.0F, 0.625F, -3.0F, p -> (float) (-30D + p.bus("HAMMER")[0]));
		gun.child(o.part("Lever"), body).spin(Gem.Axes.X, 0.0F, 0.25F, -2.3125F, p -> (float) p.bus("LEVER")[0]);
		gun.child(o.part("Front"), body).spin(Gem.Axes.Z, 0.0F, 1.0F, 0.0F, p -> (float) p.bus("TWIST")[2]);
		// The bullet starts one unit back on Z before the BULLET offsets are added.
		gun.child(o.part("Bullet"), body).translate(0F, 0F, -1F)
				.slide(Gem.Axes.X, p -> (float) p.bus("BULLET")[0])
				.slide(Gem.Axes.Y, p -> (float) p.bus("BULLET")[1])
				.slide(Gem.Axes.Z, p -> (float) p.bus("BULLET")[2]);
	}

	private void heavyRevolver(Gem.Model<WeaponPose> model) {
		WavefrontObj o = model();
		// RECOIL Z feeds the X slide negated and the Z slide directly through aimLerp, and also
		// rolls the gun 10 degrees per unit.
		Gem.Part<WeaponPose> gun = held(model).scale(0.125F).rotate(Gem.Axes.Y, 90F)
				.angle(Gem.Axes.Z, p -> (float) p.bus("SPIN")[0])
				.spin(Gem.Axes.Z, 6F, -3F, 0F, p -> (float) p.bus("ROTATE")[0])
				.slide(Gem.Axes.X, p -> aimLerp(0D,  -p.bus("RECOIL")[2]))
				.slide(Gem.Axes.Z, p -> aimLerp(p.bus("RECOIL")[2], 0D))
				.angle(Gem.Axes.Z, p -> (float) (p.bus("RECOIL")[2] * 10D))
				.angle(Gem.Axes.Z, p -> (float) p.bus("RELOAD_LIFT")[0])
				.slide(Gem.Axes.X, p -> (float) p.bus("RELOAD_JOLT")[0])
				.angle(Gem.Axes.X, p -> (float) p.bus("RELAOD_TILT")[0]);

		gun.child(o.part("Gun"), body);
		Gem.Part<WeaponPose> pivot = gun.child(o.part("Pivot"), body)
				.angle(Gem.Axes.X, p -> (float) p.bus("RELOAD_CYLINDER")[0]);
		Gem.Part<WeaponPose> cyl = pivot.child(o.part("Cylinder"), body)
				.spin(Gem.Axes.X, 0.0F, 1.75F, 0.0F, p -> (float) (p.bus("DRUM")[2] * -60D));
		// A mesh-less joint under the cylinder, so RELOAD_BULLETS moves bullets and casings
		// together while both still follow the cylinder's turn.
		Gem.Part<WeaponPose> load = cyl.joint()
				.slide(Gem.Axes.X, p -> (float) p.bus("RELOAD_BULLETS")[0])
				.slide(Gem.Axes.Y, p -> (float) p.bus("RELOAD_BULLETS")[1])
				.slide(Gem.Axes.Z, p -> (float) p.bus("RELOAD_BULLETS")[2]);
		// Bullets are hidden only while RELOAD_BULLETS_CON X is exactly 1; casings are always
		// drawn.
		load.child(o.part("Bullets"), body).visibleIf(p -> p.bus("RELOAD_BULLETS_CON")[0] != 1D);
		load.child(o.part("Casings"), body);
		gun.child(o.part("Hammer"), body)
				.spin(Gem.Axes.Z, 4.0F, 1.25F, 0.0F, p -> (float) (-30D + 30D * p.bus("HAMMER")[2]));
		gun.child(o.part("Scope"), SCOPE).visibleIf(p -> isScoped(p.stack));
	}

	private void hangman(Gem.Model<WeaponPose> model) {
		WavefrontObj o = model();
		// s scales only the first offset of the TURN spin: 1.5 * 0.8 = 1.2.
		float s = 0.8F;
		Gem.Part<WeaponPose> gun = held(model)
				.spin(Gem.Axes.Y, 1.5F * s, 0.0F, -1.0F, p -> (float) p.bus("TURN")[1])
				.angle(Gem.Axes.Z, p -> (float) p.bus("ROLL")[2])
				.slide(Gem.Axes.X, p -> (float) p.bus("SMACK")[0])
				.slide(Gem.Axes.Y, p -> (float) p.bus("SMACK")[1])
				.slide(Gem.Axes.Z, p -> (float) p.bus("SMACK")[2])
				.scale(0.125F)
				.spin(Gem.Axes.X, 0.0F, -4.0F, -10.0F, p -> (float) p.bus("EQUIP")[0])
				.slide(Gem.Axes.Z, p -> (float) p.bus("RECOIL")[2]);

		gun.child(o.parts("Rifle", "Internals"), body);
		gun.child(o.part("Lid"), body).spin(Gem.Axes.Z, -2.1875F, -1.75F, 0.0F, p -> (float) p.bus("LID")[2]);
		Gem.Part<WeaponPose> mag = gun.joint()
				.slide(Gem.Axes.X, p -> (float) p.bus("MAG")[0])
				.slide(Gem.Axes.Y, p -> (float) p.bus("MAG")[1])
				.slide(Gem.Axes.Z, p -> (float) p.bus("MAG")[2]);
		mag.child(o.part("Magazine"), body);
		// Bullets show only while the BULLETS channel's X is 0.
		mag.child(o.part("Bullets"), body).visibleIf(p -> p.bus("BULLETS")[0] == 0D);
	}

	@Override
	protected void setupInv(com.mojang.blaze3d.vertex.PoseStack pose, net.minecraft.world.item.ItemStack stack) {
		// The base transform runs first; every branch below then adds the same 25 degree X and 45
		// degree Y turns and differs only in scale and offset.
		super.setupInv(pose, stack);
		switch (variant) {
		case HENRY, HENRY_LINCOLN -> {
			pose.scale(1.5F, 1.5F, 1.5F);
			pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(25F));
			pose.mulPose(com.mojang.math.Axis.YP.rotationDegrees(45F));
			pose.translate(-0.5F, 0.5F, 0.0F);
		}
		case HANGMAN -> {
			pose.scale(0.375F, 0.375F, 0.375F);
			pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(25F));
			pose.mulPose(com.mojang.math.Axis.YP.rotationDegrees(45F));
			pose.translate(-0.5F, 2.5F, 0.0F);
		}
		default -> {
			// Uses isScoped, so an upgraded stack also gets the smaller 1.125 scale and the 0.5
			// drop, against 1.25 without a scope.
			if (isScoped(stack)) {
				pose.scale(1.125F, 1.125F, 1.125F);
				pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(25F));
				pose.mulPose(com.mojang.math.Axis.YP.rotationDegrees(45F));
				pose.translate(0.0F, -0.5F, 0.0F);
			} else {
				pose.scale(1.25F, 1.25F, 1.25F);
				pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(25F));
				pose.mulPose(com.mojang.math.Axis.YP.rotationDegrees(45F));
			}
		}
	}
	}

	@Override
	protected void setupThirdPerson(com.mojang.blaze3d.vertex.PoseStack pose, net.minecraft.world.item.ItemStack stack) {
		super.setupThirdPerson(pose, stack);
		switch (variant) {
	    	// Scale 1.75 for the rifles, 0.5 for HANGMAN and 0.75 for the revolvers, each with its
	    	// own offset.
	    	case HENRY, HENRY_LINCOLN -> { pose.scale(1.75F, 1.75F, 1.75F); pose.translate(0.0F, 0.25F, 3.0F); }
	    	case HANGMAN -> { pose.scale(0.5F, 0.5F, 0.5F); pose.translate(0.0F, 4.25F, 11.0F); }
	    	default -> { pose.scale(0.75F, 0.75F, 0.75F); pose.translate(0.0F, 1.0F, 3.0F); }
		}
	}

	@Override
	protected void setupEntity(com.mojang.blaze3d.vertex.PoseStack pose, net.minecraft.world.item.ItemStack stack) {
		// HANGMAN skips the base entity transform entirely and only shrinks to 1/16.
		if (variant == Variant.HANGMAN) pose.scale(0.0625F, 0.0625F, 0.0625F);
		else super.setupEntity(pose, stack);
	}

	@Override
	protected boolean scopedIn(ItemStack stack) {
		// Scope view needs both a scope, native or upgraded, and fullyAimed().
		return isScoped(stack) && fullyAimed();
	}

	/** Natively scoped variants, or any variant carrying upgrade 202 in slot 0. */
	private boolean isScoped(ItemStack stack) {
		// The native flag is checked first, so the stack's upgrades are read only for variants
		// without one.
		return variant.scoped || XWeaponModManager.hasUpgrade(stack, 0, 202);
	}
}
