/*
 * Overrides three WeaponModBayonet hooks: stab damage, ORCHESTRA_MAS36 as the normal orchestra,
 * and the inspection animation.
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

public final class WeaponModMASBayonet extends WeaponModBayonet {

	public WeaponModMASBayonet(int id) { super(id); }

	@Override
	float stabDamage() {
		// GUN_SOUTH_STAR_BAYONET_DAMAGE is read through get() on each call rather than stored,
		// then converted to float.
		return XFactory762mm.GUN_SOUTH_STAR_BAYONET_DAMAGE.get().floatValue();
	}

	@Override
	BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> normalOrchestra() {
		return Orchestras.ORCHESTRA_MAS36;
	}

	@Override
	BiFunction<ItemStack, GunAnimation, BusAnimation> inspectionAnimation() {
		// Both arguments are ignored, so any inspection type plays the stab animation.
		return (stack, type) -> this.stabAnimation();
	}
}
