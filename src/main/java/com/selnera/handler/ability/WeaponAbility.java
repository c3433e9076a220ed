/*
 * Weapon abilities are a fixed set of nine instances. Each carries a string id for saved data and
 * an index for the network, with display text built from its per-level numbers. MEMBERS lists them
 * in index order, so a position in it, the index given to the constructor and index() all agree.
 */
package com.selnera.handler.ability;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

/** What a weapon does to what it hits. */
public final class WeaponAbility extends BaseAbility {

	/** The strength of each ability, indexed by ability level. */
	private static final int[] RADIATION_DOSES = {15, 50, 500};
	/**
	 * Each array holds one entry per level, and its entries feed the level text of its ability, so
	 * changing an entry changes what is shown for that level.
	 */
	private static final int[] VAMPIRE_AMOUNTS = {2, 3, 5, 10, 50};
	private static final int[] STUN_SECONDS = {2, 3, 4, 5, 10};
	private static final int[] FIRE_SECONDS = {5, 10};
	private static final int[] PHOSPHORUS_SECONDS = {60, 90};
	private static final int[] CHAINSAW_DIVIDERS = {10, 15};

	// The ids are persisted by CODEC.
	public static final WeaponAbility NONE = new WeaponAbility(0, "none", "", BaseAbility.oneLevel());
	/**
	 * The first constructor argument is also the position in MEMBERS, e.g. RADIATION is 1 and sits
	 * at MEMBERS[1]; the two must stay in step for the stream codec.
	 */
	public static final WeaponAbility RADIATION = new WeaponAbility(1, "radiation", "weapon.ability.radiation", BaseAbility.levelText(RADIATION_DOSES));
	public static final WeaponAbility VAMPIRE = new WeaponAbility(2, "vampire", "weapon.ability.vampire", BaseAbility.levelText(VAMPIRE_AMOUNTS));
	public static final WeaponAbility STUN = new WeaponAbility(3, "stun", "weapon.ability.stun", BaseAbility.levelText(STUN_SECONDS));
	public static final WeaponAbility PHOSPHORUS = new WeaponAbility(4, "phosphorus", "weapon.ability.phosphorus", BaseAbility.levelText(PHOSPHORUS_SECONDS));
	public static final WeaponAbility FIRE = new WeaponAbility(5, "fire", "weapon.ability.fire", BaseAbility.levelText(FIRE_SECONDS));
	/**
	 * Chainsaw alone shows its numbers through ratioText instead of levelText.
	 */
	public static final WeaponAbility CHAINSAW = new WeaponAbility(6, "chainsaw", "weapon.ability.chainsaw", BaseAbility.ratioText(CHAINSAW_DIVIDERS));
	public static final WeaponAbility BEHEADER = new WeaponAbility(7, "beheader", "weapon.ability.beheader", BaseAbility.oneLevel());
	public static final WeaponAbility BOBBLE = new WeaponAbility(8, "bobble", "weapon.ability.bobble", BaseAbility.oneLevel());

	/** In sort order, which the stream codec sends as the index. */
	private static final WeaponAbility[] MEMBERS = {NONE, RADIATION, VAMPIRE, STUN, PHOSPHORUS, FIRE, CHAINSAW, BEHEADER, BOBBLE};

	/**
	 * Looks abilities up by their string id, so renaming an id breaks data saved under the old
	 * one.
	 */
	public static final Codec<WeaponAbility> CODEC = AbilityCodecs.byId(MEMBERS, WeaponAbility::id);
	/**
	 * Sends the position in MEMBERS, so reordering the array changes the encoding that client and
	 * server must share.
	 */
	public static final StreamCodec<ByteBuf, WeaponAbility> STREAM_CODEC = AbilityCodecs.byIndex(MEMBERS);

	private final String id;

	/**
	 * Private, so the nine constants are the only instances and comparing by identity is enough;
	 * the base is given no fourth argument.
	 */
	private WeaponAbility(int index, String id, String translationKey, String[] levelText) {
		super(translationKey, index, levelText, null);
		this.id = id;
	}

	/** What the persisted codec writes. */
	public String id() { return this.id; }

	/**
	 * The index the base class works with is the sort order given as the constructor's index.
	 */
	@Override int index() { return this.sortOrder(); }
}
