package com.selnera.entity.mob.siege;

import org.jspecify.annotations.Nullable;

/**
 * The grades of siege machine: their health, their flat damage threshold ({@code dt}) and resistance
 * ({@code dr}), the factor on their damage, and whether fire or their own side can hurt them.
 */
public final class SiegeTier {

	public static final SiegeTier[] tiers = new SiegeTier[5];

	public static final SiegeTier CLAY = new SiegeTier(0, "clay", 20, 0.0F, 0.0F, 1.0F, false, false);
	public static final SiegeTier STONE = new SiegeTier(1, "stone", 40, 1.0F, 0.1F, 1.25F, false, true);
	public static final SiegeTier IRON = new SiegeTier(2, "iron", 60, 2.0F, 0.15F, 1.5F, false, true);
	public static final SiegeTier SILVER = new SiegeTier(3, "silver", 80, 3.0F, 0.2F, 1.75F, true, true);
	public static final SiegeTier GOLD = new SiegeTier(4, "gold", 100, 5.0F, 0.25F, 2.0F, true, true);
	/** What a machine saved without a known tier becomes. */
	public static final SiegeTier DEFAULT_BUFF = IRON;

	public final int id;
	public final String name;
	public final float health;
	public final float dt;
	public final float dr;
	public final double damageMod;
	public final boolean fireProof;
	public final boolean noFriendlyFire;

	private SiegeTier(int id, String name, float health, float dt, float dr, double damageMod, boolean fireProof, boolean noFriendlyFire) {
		this.id = id;
		this.name = name;
		this.health = health;
		this.dt = dt;
		this.dr = dr;
		this.damageMod = damageMod;
		this.fireProof = fireProof;
		this.noFriendlyFire = noFriendlyFire;
		tiers[id] = this;
	}

	public static int getLength() {
		return tiers.length;
	}

	public static @Nullable SiegeTier byName(String name) {
		for (SiegeTier tier : tiers) if (tier.name.equals(name)) return tier;
		return null;
	}
}
