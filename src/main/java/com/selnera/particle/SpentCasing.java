package com.selnera.particle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jspecify.annotations.Nullable;

/**
 * The look and behaviour of an ejected cartridge case: its model type, scale, part colours,
 * bounce spin, lifetime and optional smoke. Casings are registered under a name, which is what
 * the casing effect packets carry.
 */
public class SpentCasing {

	/** The model of a casing; {@link #partNames} are the groups of the casing model drawn for it. */
	public enum CasingType {
		STRAIGHT("Straight"),
		BOTTLENECK("Bottleneck"),
		SHOTGUN("Shotgun", "ShotgunCase");

		public final String[] partNames;

		CasingType(String... partNames) {
			this.partNames = partNames;
		}
	}

	private static final Map<String, SpentCasing> BY_NAME = new ConcurrentHashMap<>();

	private final CasingType type;
	private @Nullable String name;
	private float scaleX = 1F;
	private float scaleY = 1F;
	private float scaleZ = 1F;
	private int @Nullable [] colors;
	private float bounceYaw;
	private float bouncePitch;
	private int maxAge = 240;
	private float smokeChance;
	private double smokeLift;
	private int smokeDuration;
	private int smokeNodeLife;

	public SpentCasing(CasingType type) {
		this.type = type;
	}

	/** Registers this casing under {@code name}, replacing any casing of that name. */
	public SpentCasing register(String name) {
		this.name = name;
		BY_NAME.put(name, this);
		return this;
	}

	/** The casing registered under {@code name}, or null. */
	public static @Nullable SpentCasing fromName(String name) {
		return name == null ? null : BY_NAME.get(name);
	}

	public SpentCasing setScale(float x, float y, float z) {
		this.scaleX = x;
		this.scaleY = y;
		this.scaleZ = z;
		return this;
	}

	/** Packed 0xRRGGBB colours, one per model part; missing parts reuse the last colour. */
	public SpentCasing setColor(int... colors) {
		this.colors = colors;
		return this;
	}

	/** Random spin kicks (in multiples of the base kick) when the casing bounces. */
	public SpentCasing setBounceMotion(float yaw, float pitch) {
		this.bounceYaw = yaw;
		this.bouncePitch = pitch;
		return this;
	}

	/**
	 * Lets the casing smoke: with {@code chance} a spawned casing trails smoke rising by
	 * {@code lift} for {@code duration} ticks, each smoke node living {@code nodeLife} ticks.
	 */
	public SpentCasing setupSmoke(float chance, double lift, int duration, int nodeLife) {
		this.smokeChance = chance;
		this.smokeLift = lift;
		this.smokeDuration = duration;
		this.smokeNodeLife = nodeLife;
		return this;
	}

	public @Nullable String getName() {
		return name;
	}

	public CasingType getType() {
		return type;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getScaleZ() {
		return scaleZ;
	}

	public int @Nullable [] getColors() {
		return colors;
	}

	public float getBounceYaw() {
		return bounceYaw;
	}

	public float getBouncePitch() {
		return bouncePitch;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public float getSmokeChance() {
		return smokeChance;
	}

	public double getSmokeLift() {
		return smokeLift;
	}

	public int getSmokeDuration() {
		return smokeDuration;
	}

	public int getSmokeNodeLife() {
		return smokeNodeLife;
	}
}
