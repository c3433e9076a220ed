/*
 * Holds one receiver's firing, spread, reload, jam, sound and projectile settings, set through
 * chained builder calls that each return this receiver. Lego's fire, click and reload code and
 * GunStateDecider read them back per item stack through the getters. Getters that pass through
 * eval may return a value other than the stored field, while the rest return the field unchanged.
 * Timings are ticks that those callers write into the gun's state timer.
 */
package com.selnera.items.weapon.sedna;

import com.selnera.config.RunningConfig;
import com.selnera.items.weapon.sedna.factory.Lego;
import com.selnera.items.weapon.sedna.mags.Magazine;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The part of a gun config that fires: damage, fire rate, spread, reload and jam timings, the
 * magazine it feeds from, the sound, where projectiles leave the gun and what firing does.
 */
public class Receiver {

	public static final String F_BASEDAMAGE = "F_BASEDAMAGE";
	public static final String I_DELAYAFTERFIRE = "I_DELAYAFTERFIRE";
	public static final String I_DELAYAFTERDRYFIRE = "I_DELAYAFTERDRYFIRE";
	public static final String I_ROUNDSPERCYCLE = "I_ROUNDSPERCYCLE";
	public static final String F_SPREADINNATE = "F_SPREADINNATE";
	public static final String F_SPREADHIPFIRE = "F_SPREADHIPFIRE";
	public static final String F_SPREADAMMO = "F_SPREADAMMO";
	public static final String B_REFIREONHOLD = "B_REFIREONHOLD";
	public static final String I_RELOADBEGINDURATION = "I_RELOADBEGINDURATION";
	public static final String I_RELOADCYCLEDURATION = "I_RELOADCYCLEDURATION";
	public static final String I_JAMDURATION = "I_JAMDURATION";
	public static final String O_MAGAZINE = "O_MAGAZINE";
	public static final String O_FIRESOUND = "O_FIRESOUND";

	/** The position of this receiver in its config. */
	public final int index;

	/**
	 * Multiplied by the round's damage multiplier when firing, unless damageSetting is set.
	 */
	protected float baseDamage;
	/**
	 * When non-null, its current value replaces baseDamage on every getBaseDamage call.
	 */
	protected RunningConfig.ConfigWrapper<Float> damageSetting;
	protected int delayAfterFire;
	protected int delayAfterDryFire;
	/**
	 * doStandardFire spends up to this many rounds per trigger pull and stops early when the
	 * magazine empties: with 3 per cycle and 2 loaded, 2 rounds are fired.
	 */
	protected int roundsPerCycle = 1;
	/**
	 * Spread adds up as innate + hipfire (left out while aiming) + round spread × spreadAmmo. With
	 * innate 0.01, the defaults below and a round spread of 0.05, that gives 0.085 from the hip
	 * and 0.06 aimed.
	 */
	protected float spreadInnate;
	protected float spreadHipfire = 0.025F;
	protected float spreadAmmo = 1F;
	/**
	 * When true, deciderAutoRefire fires again after each cooldown while the trigger is held.
	 */
	protected boolean refireOnHold;
	protected boolean refireAfterDry;
	/**
	 * If an automatic refire fails, this makes the gun click dry instead of going idle.
	 */
	protected boolean dryfireAfterAuto;
	/**
	 * A click on an empty idle gun starts a reload instead of a dry click, but only if the
	 * magazine can reload.
	 */
	protected boolean reloadOnEmpty;
	/**
	 * startReload sets the first timer to pre plus begin.
	 */
	protected int reloadPreDuration;
	protected int reloadBeginDuration;
	/**
	 * Used only for magazines that load one round at a time, as the timer before each further
	 * round.
	 */
	protected int reloadCycleDuration;
	protected int reloadEndDuration;
	/**
	 * Added to reloadEndDuration only when the magazine was empty before the reload: end 10 and
	 * post 15 give a 25-tick cooldown.
	 */
	protected int reloadCockOnEmptyPost;
	/**
	 * Zero means a finished reload never jams. Otherwise the jam chance is half the wear fraction,
	 * and the jam lasts this many ticks.
	 */
	protected int jamDuration;
	/**
	 * Null means firing plays no sound.
	 */
	protected Supplier<SoundEvent> fireSound;
	protected float fireVolume = 1F;
	protected float firePitch = 1F;
	protected Magazine<?> magazine;
	/**
	 * Stored as x = forward, y = up, z = side. Firing from the off hand negates the side value.
	 */
	protected Vec3 projectileOffset = Vec3.ZERO;
	/**
	 * Null until offsetScoped is called; getProjectileOffsetScoped then falls back to
	 * projectileOffset.
	 */
	protected Vec3 projectileOffsetScoped;

	/**
	 * A null check makes tryFire report a failure, so the click falls through to a reload or a dry
	 * fire.
	 */
	protected BiFunction<ItemStack, ItemGunBaseNT.LambdaContext, Boolean> canFire;
	/**
	 * Runs after a successful check. The gun enters cooldown for delayAfterFire even if this is
	 * null.
	 */
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onFire;
	/**
	 * Stored and returned by getRecoil only; no code here calls it.
	 */
	protected BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> onRecoil;

	public Receiver(int index) {
		this.index = index;
	}

	// ---- builder ----

	public Receiver dmg(float damage) { this.baseDamage = damage; return this; }
	/** Damage read from a config setting each time it is needed. */
	public Receiver dmg(RunningConfig.ConfigWrapper<Float> damage) { this.damageSetting = damage; return this; }
	public Receiver delay(int ticks) { this.delayAfterFire = ticks; return this; }
	public Receiver dry(int ticks) { this.delayAfterDryFire = ticks; return this; }
	public Receiver rounds(int rounds) { this.roundsPerCycle = rounds; return this; }
	public Receiver spread(float spread) { this.spreadInnate = spread; return this; }
	public Receiver spreadHipfire(float spread) { this.spreadHipfire = spread; return this; }
	public Receiver spreadAmmo(float spread) { this.spreadAmmo = spread; return this; }
	public Receiver auto(boolean auto) { this.refireOnHold = auto; return this; }
	public Receiver autoAfterDry(boolean auto) { this.refireAfterDry = auto; return this; }
	public Receiver dryfireAfterAuto(boolean dryfire) { this.dryfireAfterAuto = dryfire; return this; }
	public Receiver reloadOnEmpty(boolean reload) { this.reloadOnEmpty = reload; return this; }
	public Receiver jam(int ticks) { this.jamDuration = ticks; return this; }
	public Receiver mag(Magazine<?> magazine) { this.magazine = magazine; return this; }
	public Receiver offset(double forward, double up, double side) { this.projectileOffset = new Vec3(forward, up, side); return this; }
	public Receiver offsetScoped(double forward, double up, double side) { this.projectileOffsetScoped = new Vec3(forward, up, side); return this; }
	public Receiver canFire(BiFunction<ItemStack, ItemGunBaseNT.LambdaContext, Boolean> canFire) { this.canFire = canFire; return this; }
	public Receiver fire(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> fire) { this.onFire = fire; return this; }
	public Receiver recoil(BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> recoil) { this.onRecoil = recoil; return this; }

	/** A reload that only takes the one duration. */
	public Receiver reload(int ticks) { return reload(0, ticks, 0, 0, 0); }

	/** A reload in parts: start, each loaded round, end and the cocking after an empty reload. */
	public Receiver reload(int begin, int cycle, int end, int post) { return reload(0, begin, cycle, end, post); }

	/** A reload in parts: before, start, each loaded round, end and the cocking after an empty reload. */
	public Receiver reload(int pre, int begin, int cycle, int end, int post) {
		// The single-duration overload puts its ticks into begin, so that whole time passes before
		// the decider loads.
		this.reloadPreDuration = pre;
		this.reloadBeginDuration = begin;
		this.reloadCycleDuration = cycle;
		this.reloadEndDuration = end;
		this.reloadCockOnEmptyPost = post;
		return this;
	}

	public Receiver sound(Supplier<SoundEvent> sound, float volume, float pitch) {
		this.fireSound = sound;
		this.fireVolume = volume;
		this.firePitch = pitch;
		return this;
	}

	/** Fires with the standard lambdas: needs a loaded, unjammed gun and spawns the magazine's projectiles. */
	public Receiver setupStandardFire() {
		return canFire(Lego.LAMBDA_STANDARD_CAN_FIRE).fire(Lego.LAMBDA_STANDARD_FIRE);
	}

	// ---- getters ----

	private <T> T eval(T value, ItemStack stack, String name) {
		// Always passes 0 as the last argument, whatever this receiver's index is.
		return XWeaponModManager.eval(value, stack, name, this, 0);
	}

	/**
	 * The config setting is read before eval, so changing the setting takes effect on the next
	 * call.
	 */
	public float getBaseDamage(ItemStack stack) { return eval(damageSetting != null ? damageSetting.get() : baseDamage, stack, F_BASEDAMAGE); }
	public int getDelayAfterFire(ItemStack stack) { return eval(delayAfterFire, stack, I_DELAYAFTERFIRE); }
	public int getDelayAfterDryFire(ItemStack stack) { return eval(delayAfterDryFire, stack, I_DELAYAFTERDRYFIRE); }
	public int getRoundsPerCycle(ItemStack stack) { return eval(roundsPerCycle, stack, I_ROUNDSPERCYCLE); }
	public float getInnateSpread(ItemStack stack) { return eval(spreadInnate, stack, F_SPREADINNATE); }
	public float getHipfireSpread(ItemStack stack) { return eval(spreadHipfire, stack, F_SPREADHIPFIRE); }
	public float getAmmoSpread(ItemStack stack) { return eval(spreadAmmo, stack, F_SPREADAMMO); }
	public boolean getRefireOnHold(ItemStack stack) { return eval(refireOnHold, stack, B_REFIREONHOLD); }
	public boolean getRefireAfterDry(ItemStack stack) { return refireAfterDry; }
	public boolean getDoesDryFireAfterAuto(ItemStack stack) { return dryfireAfterAuto; }
	public boolean getReloadOnEmpty(ItemStack stack) { return reloadOnEmpty; }
	public int getReloadPreDuration(ItemStack stack) { return reloadPreDuration; }
	public int getReloadBeginDuration(ItemStack stack) { return eval(reloadBeginDuration, stack, I_RELOADBEGINDURATION); }
	public int getReloadCycleDuration(ItemStack stack) { return eval(reloadCycleDuration, stack, I_RELOADCYCLEDURATION); }
	public int getReloadEndDuration(ItemStack stack) { return reloadEndDuration; }
	public int getReloadCockOnEmptyPost(ItemStack stack) { return reloadCockOnEmptyPost; }
	public int getJamDuration(ItemStack stack) { return eval(jamDuration, stack, I_JAMDURATION); }
	public Supplier<SoundEvent> getFireSound(ItemStack stack) { return eval(fireSound, stack, O_FIRESOUND); }
	public float getFireVolume(ItemStack stack) { return fireVolume; }
	public float getFirePitch(ItemStack stack) { return firePitch; }
	public Magazine<?> getMagazine(ItemStack stack) { return eval(magazine, stack, O_MAGAZINE); }
	public Vec3 getProjectileOffset(ItemStack stack) { return projectileOffset; }
	/**
	 * Lets guns without a separate aimed muzzle position shoot from the same point whether aiming
	 * or not.
	 */
	public Vec3 getProjectileOffsetScoped(ItemStack stack) { return projectileOffsetScoped != null ? projectileOffsetScoped : projectileOffset; }
	public BiFunction<ItemStack, ItemGunBaseNT.LambdaContext, Boolean> getCanFire(ItemStack stack) { return canFire; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getOnFire(ItemStack stack) { return onFire; }
	public BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> getRecoil(ItemStack stack) { return onRecoil; }
}
