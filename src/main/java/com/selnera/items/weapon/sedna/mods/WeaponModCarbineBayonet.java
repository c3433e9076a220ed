/*
 * Overrides three WeaponModBayonet hooks for the carbine: stab damage, the normal orchestra and
 * the inspection animation.
 */
package com.selnera.items.weapon.sedna.mods;

import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.factory.Orchestras;
import com.selnera.items.weapon.sedna.factory.XFactory762mm;

import dev.golem.core.render.anim.BusAnimation;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.world.item.ItemStack;

public final class WeaponModCarbineBayonet extends WeaponModBayonet {

	public WeaponModCarbineBayonet(int id) { super(id); }

	@Override
	float stabDamage() {
		// The value is read through get() on each call rather than stored, then converted to
		// float.
		return XFactory762mm.GUN_CARBINE_BAYONET_DAMAGE.get().floatValue();
	}

	@Override
	BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> normalOrchestra() {
		return Orchestras.ORCHESTRA_CARBINE;
	}

	@Override
	BiFunction<ItemStack, GunAnimation, BusAnimation> inspectionAnimation() {
		// Both arguments are ignored, so any inspection type plays the stab animation.
		return (stack, type) -> this.stabAnimation();
	}
}
