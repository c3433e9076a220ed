/*
 * Makes punchy treat any stack that has a weapon viewmodel renderer as blacklisted, returning true
 * at the head of both checks; stacks without one fall through to punchy's own logic.
 */
package com.selnera.mixin.punchy;

import com.selnera.client.render.weapon.WeaponRenderers;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import punchy.config.PunchyConfig;

/**
 * Items with an HBM weapon viewmodel count as blacklisted in both of punchy's checks.
 */
@Mixin(value = PunchyConfig.class, remap = false)
public abstract class MixinPunchyConfig {

	/**
	 * require = 2 makes applying this mixin fail unless both named methods are found and injected.
	 */
	@Inject(method = { "isItemBlacklisted", "isItemBlacklistDualHanded" },
			at = @At("HEAD"), cancellable = true, require = 2)
	private static void hbm$weaponViewmodel(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		if (WeaponRenderers.forStack(stack) != null) cir.setReturnValue(true);
	}
}
