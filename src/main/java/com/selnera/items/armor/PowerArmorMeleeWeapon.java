package com.selnera.items.armor;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.render.anim.AnimationEnums;
import com.selnera.render.anim.BusAnimation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A power armor weapon used in melee: it supplies its cue pass, the animation for a given
 * state and the drawing of the weapon on the arms.
 */
public interface PowerArmorMeleeWeapon extends PowerArmorWeapon {

	/**
	 * The cue pass of a swing (sounds, cooldown and the like).
	 */
	void cuePass(ItemStack stack, ItemGunBaseNT.LambdaContext ctx);

	/**
	 * The animation for the given state, or null if there is none.
	 */
	@Nullable
	BusAnimation animation(ItemStack stack, AnimationEnums.GunAnimation live);

	/**
	 * Draws the weapon on the arms.
	 */
	void drawArms(ItemStack stack, PoseStack pose, SubmitNodeCollector collector, int light);
}
