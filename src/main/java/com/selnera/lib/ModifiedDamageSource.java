/*
 * A DamageSource that carries extra hit modifiers: a cooldown bypass flag, a knockback multiplier
 * and two pierce values, pierceDT and pierceDR. Instances come from of or bypassingCooldown, which
 * either copy type, entities and source position from a plain DamageSource or rebuild an existing
 * instance through withModifiers.
 */
package com.selnera.lib;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class ModifiedDamageSource extends DamageSource {

	public final boolean bypassCooldown;
	public final double knockbackMultiplier;
	public final float pierceDT;
	public final float pierceDR;

	protected ModifiedDamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
		super(type, direct, causing);
		this.bypassCooldown = false;
		// NaN marks the knockback multiplier as unset; bypassingCooldown also passes NaN for plain
		// sources.
		this.knockbackMultiplier = Double.NaN;
		this.pierceDT = 0;
		this.pierceDR = 0;
	}

	protected ModifiedDamageSource(DamageSource dmg, boolean bypassCooldown, double knockbackMultiplier,
								   float pierceDT, float pierceDR) {
		super(dmg.typeHolder(), dmg.getDirectEntity(), dmg.getEntity(), dmg.sourcePositionRaw());
		this.knockbackMultiplier = knockbackMultiplier;
		this.bypassCooldown = bypassCooldown;
		this.pierceDT = pierceDT;
		this.pierceDR = pierceDR;
	}

	public static ModifiedDamageSource of(DamageSource src, boolean bypassCooldown,
										  double knockbackMultiplier, float pierceDT, float pierceDR) {
		// An existing instance is rebuilt through the protected, overridable withModifiers instead
		// of being wrapped again.
		if (src instanceof ModifiedDamageSource m)
			return m.withModifiers(bypassCooldown, knockbackMultiplier, pierceDT, pierceDR);
		// Only an exact DamageSource is wrapped; any other subclass throws, because wrapping it
		// would lose its class.
		if (src.getClass() != DamageSource.class)
			throw new IllegalArgumentException("Damage source must preserve its subclass when adding modifiers: "
					+ src.getClass());

		return new ModifiedDamageSource(src, bypassCooldown, knockbackMultiplier, pierceDT, pierceDR);
	}

	public static ModifiedDamageSource bypassingCooldown(DamageSource src) {
		// Keeps the existing knockback and pierce values and only turns the bypass on.
		if (src instanceof ModifiedDamageSource m)
			return m.withModifiers(true, m.knockbackMultiplier, m.pierceDT, m.pierceDR);
		return of(src, true, Double.NaN, 0, 0);
	}

	protected ModifiedDamageSource withModifiers(boolean bypassCooldown, double knockbackMultiplier,
												 float pierceDT, float pierceDR) {
		return new ModifiedDamageSource(
				this, bypassCooldown, knockbackMultiplier, pierceDT, pierceDR
		);
	}

	@Override
	public boolean is(TagKey<DamageType> tagKey) {
		// With the flag set, the source also counts as tagged BYPASSES_COOLDOWN; all other tags
		// are answered by the damage type.
		return (bypassCooldown && tagKey == DamageTypeTags.BYPASSES_COOLDOWN) || super.is(tagKey);
	}

}
