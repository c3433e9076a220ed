package com.selnera.handler.resistance;

import com.selnera.lib.ModDamageTypes;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;

import org.jspecify.annotations.Nullable;

/**
 * The coarse damage families a {@link DamageResistanceProfile} can key on, derived from damage type tags and damage types.
 * <p>
 * A profile match walks from the exact damage type to its category, so e.g. a category entry of {@code PHYS} protects
 * against all melee and projectile damage without naming every damage type.
 */
public enum DamageCategory {
	EXPL,
	FIRE,
	PHYS,
	EN;

	/**
	 * Built from the constant name, so renaming a constant changes its lang key, e.g.
	 * "damage.category.EXPL".
	 */
	private final String translationKey = "damage.category." + this.name();

	/** The lang key shown for this category in the armor tooltip. */
	public String translationKey() {
		return this.translationKey;
	}

	/**
	 * The category of {@code source}, or {@code null} when none of the mapped types match and the source has no entity.
	 * Only exact and fallback entries can then apply.
	 */
	public static @Nullable DamageCategory of(final DamageSource source) {
		// Order matters: the tag checks run first, so a source tagged both explosion and fire maps
		// to EXPL, and a fire projectile maps to FIRE.
		if (source.is(DamageTypeTags.IS_EXPLOSION)) return EXPL;
		if (source.is(DamageTypeTags.IS_FIRE)) return FIRE;
		if (source.is(DamageTypeTags.IS_PROJECTILE)) return PHYS;
		if (source.is(ModDamageTypes.LASER)
				|| source.is(ModDamageTypes.PLASMA)
				|| source.is(ModDamageTypes.MICROWAVE)
				|| source.is(ModDamageTypes.SUBATOMIC)
				|| source.is(ModDamageTypes.ELECTRIC)) return EN;
		if (source.is(DamageTypes.CACTUS)
				|| source.is(ModDamageTypes.SPIKES)) return PHYS;
		if (source.is(ModDamageTypes.ELECTRICITY)) return EN;

		// Entity-sourced damage that missed every mapper above counts as physical
		final var damageSrcEntity = source.getEntity();
		final var damageDirectEntity = source.getDirectEntity();

		// Null only when there is neither a causing nor a direct entity. Such hits then skip every
		// category entry and fall through to exact and fallback entries.
		return damageSrcEntity == null && damageDirectEntity == null ? null : PHYS;
	}
}
