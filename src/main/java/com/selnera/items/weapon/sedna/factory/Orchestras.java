/*
 * Builds per-gun sound callbacks that a gun calls with its stack and context. Each kind method
 * (revolver, pistol, rifle and so on) passes a fixed list of cues to orchestra, which returns a
 * lambda that keeps that list. On each call the lambda reads the stack's last animation and its
 * timer for the context's config index, and asks duration for that animation's length in ticks. It
 * then plays every cue whose animation matches and whose share of that length rounds to the
 * current timer. The public fields are built once, when the class initialises, and many guns share
 * a cue list through the same kind method.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.sound.ModGunSounds;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * The sounds that go with a gun's animations: each orchestra is a list of cues, each cue a sound
 * played once a share of the running animation's time has passed, so the same cues fit guns with
 * quick and slow reloads alike.
 */
public final class Orchestras {

	/**
	 * Private and empty: the class holds only static builders and constants, so it is never
	 * instantiated.
	 */
	private Orchestras() {
	}

	/** A sound played when the given share of the animation's time has passed. */
	private record Cue(GunAnimation animation, double at, Supplier<SoundEvent> sound, float pitch) {}

	/**
	 * Shorthand that every cue in this class goes through; it fixes the pitch at 1, so all of
	 * these sounds play at normal pitch.
	 */
	private static Cue cue(GunAnimation animation, double at, Supplier<SoundEvent> sound) {
		return new Cue(animation, at, sound, 1F);
	}

	/** Plays each cue of the running animation on the tick its share of the animation is reached. */
	private static BiConsumer<ItemStack, LambdaContext> orchestra(Cue... cues) {
		// The lambda keeps the cues array and scans all of it on each call; the order inside the
		// array only decides which sound is issued first when two cues land on the same tick.
		return (stack, ctx) -> {
			LivingEntity entity = ctx.entity();
			// Sounds are started only on the server, where playSound with a null player broadcasts
			// to every player in range, the holder included.
			if (entity.level().isClientSide()) return;
			int index = ctx.configIndex();
			// Each config index keeps its own last animation and timer on the stack, so a gun with
			// several configs is cued separately for each one; a null animation means there is
			// nothing to cue.
			GunAnimation running = ItemGunBaseNT.getLastAnim(stack, index);
			if (running == null) return;
			int timer = ItemGunBaseNT.getAnimTimer(stack, index);
			// The length is worked out again on every call from values read off the stack, so two
			// stacks with different reload or delay times get their cues on different ticks.
			int duration = duration(stack, ctx.config(), running);
			for (Cue cue : cues) {
				// Example: with a 20-tick reload, cues at 0.1, 0.5 and 0.9 land on ticks 2, 10 and
				// 18 (Math.round of 2.0, 10.0 and 18.0). A cue at 0 always lands on tick 0, and
				// when duration is 0 every cue of that animation lands on tick 0 together. Two
				// shares that round to the same tick both play on it. A cue plays only if the
				// lambda is called on the exact tick where the timer equals its target.
				if (cue.animation() == running && timer == (int) Math.round(cue.at() * duration)) {
					// Volume is fixed at 1, and the sound is placed at the holder's position in
					// the players category.
					entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), cue.sound().get(), SoundSource.PLAYERS, 1F, cue.pitch());
				}
			}
		};
	}

	/** How many ticks the animation of the config runs. */
	private static int duration(ItemStack stack, GunConfig config, GunAnimation animation) {
		// Only the first receiver sets the length of receiver-based animations; with no receivers
		// those animations count as 0 ticks, so all their cues fall on tick 0.
		Receiver[] receivers = config.getReceivers(stack);
		Receiver rec = receivers.length == 0 ? null : receivers[0];
		return switch (animation) {
			// A RELOAD cue's share spans the pre and begin stages added together; for example, 5 +
			// 15 = 20 ticks puts a 0.5 cue on tick 10.
			case RELOAD -> rec == null ? 0 : rec.getReloadPreDuration(stack) + rec.getReloadBeginDuration(stack);
			// RELOAD_CYCLE and RELOAD_END are each timed against their own stage's length, not
			// against the whole reload.
			case RELOAD_CYCLE -> rec == null ? 0 : rec.getReloadCycleDuration(stack);
			case RELOAD_END -> rec == null ? 0 : rec.getReloadEndDuration(stack);
			// The three firing cycles share the delay after firing. Of the three, only CYCLE
			// appears in any cue list here.
			case CYCLE, CYCLE_EMPTY, ALT_CYCLE -> rec == null ? 0 : rec.getDelayAfterFire(stack);
			case CYCLE_DRY -> rec == null ? 0 : rec.getDelayAfterDryFire(stack);
			case JAMMED -> rec == null ? 0 : rec.getJamDuration(stack);
			// EQUIP and INSPECT take their lengths from the config rather than from a receiver, so
			// they still get a real length when there are no receivers.
			case EQUIP -> config.getDrawDuration(stack);
			case INSPECT -> config.getInspectDuration(stack);
			// Any other animation counts as 0 ticks, so a cue on it would play on that animation's
			// tick 0.
			default -> 0;
		};
	}

	// ---- the kinds of action ----

	private static BiConsumer<ItemStack, LambdaContext> revolver() {
		// Each kind method returns a new lambda. The EQUIP cues all sit at share 0, so they sound
		// on the first tick of drawing, and most reload cues are spread near the start, middle and
		// end of the reload's length.
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.REVOLVER_COCK),
				cue(GunAnimation.RELOAD, 0.1, ModGunSounds.REVOLVER_SPIN),
				cue(GunAnimation.RELOAD, 0.5, ModGunSounds.MAG_SMALL_INSERT),
				cue(GunAnimation.RELOAD, 0.9, ModGunSounds.REVOLVER_CLOSE),
				cue(GunAnimation.CYCLE, 0.5, ModGunSounds.REVOLVER_COCK));
	}

	private static BiConsumer<ItemStack, LambdaContext> pistol() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.PISTOL_COCK),
				cue(GunAnimation.RELOAD, 0.1, ModGunSounds.MAG_SMALL_REMOVE),
				cue(GunAnimation.RELOAD, 0.6, ModGunSounds.MAG_SMALL_INSERT),
				cue(GunAnimation.RELOAD, 0.9, ModGunSounds.PISTOL_COCK),
				cue(GunAnimation.JAMMED, 0.5, ModGunSounds.PISTOL_COCK));
	}

	private static BiConsumer<ItemStack, LambdaContext> rifle() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.RIFLE_COCK),
				cue(GunAnimation.RELOAD, 0.1, ModGunSounds.MAG_REMOVE),
				cue(GunAnimation.RELOAD, 0.6, ModGunSounds.MAG_INSERT),
				cue(GunAnimation.RELOAD, 0.9, ModGunSounds.RIFLE_COCK),
				cue(GunAnimation.JAMMED, 0.5, ModGunSounds.RIFLE_COCK));
	}

	private static BiConsumer<ItemStack, LambdaContext> boltAction() {
		// Two CYCLE cues open and then close the bolt at 40% and 80% of the delay after firing;
		// with a 20-tick delay that is ticks 8 and 16.
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.BOLT_CLOSE),
				cue(GunAnimation.CYCLE, 0.4, ModGunSounds.BOLT_OPEN),
				cue(GunAnimation.CYCLE, 0.8, ModGunSounds.BOLT_CLOSE),
				cue(GunAnimation.RELOAD, 0.1, ModGunSounds.BOLT_OPEN),
				cue(GunAnimation.RELOAD, 0.6, ModGunSounds.MAG_INSERT),
				cue(GunAnimation.RELOAD, 0.9, ModGunSounds.BOLT_CLOSE));
	}

	private static BiConsumer<ItemStack, LambdaContext> leverAction() {
		// Staged reloads get one cue per stage. RELOAD, each RELOAD_CYCLE and RELOAD_END each
		// sound at their own halfway point, because duration times those stages separately.
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.LEVER_COCK),
				cue(GunAnimation.CYCLE, 0.5, ModGunSounds.LEVER_COCK),
				cue(GunAnimation.RELOAD, 0.5, ModGunSounds.SHOTGUN_LOAD),
				cue(GunAnimation.RELOAD_CYCLE, 0.5, ModGunSounds.SHOTGUN_LOAD),
				cue(GunAnimation.RELOAD_END, 0.5, ModGunSounds.LEVER_COCK));
	}

	private static BiConsumer<ItemStack, LambdaContext> pumpShotgun() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.SHOTGUN_COCK),
				cue(GunAnimation.CYCLE, 0.5, ModGunSounds.SHOTGUN_COCK),
				cue(GunAnimation.RELOAD, 0.5, ModGunSounds.SHOTGUN_LOAD),
				cue(GunAnimation.RELOAD_CYCLE, 0.5, ModGunSounds.SHOTGUN_LOAD),
				cue(GunAnimation.RELOAD_END, 0.5, ModGunSounds.SHOTGUN_COCK));
	}

	private static BiConsumer<ItemStack, LambdaContext> breakAction() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.SHOTGUN_CLOSE),
				cue(GunAnimation.RELOAD, 0.1, ModGunSounds.SHOTGUN_OPEN),
				cue(GunAnimation.RELOAD, 0.5, ModGunSounds.SHOTGUN_LOAD),
				cue(GunAnimation.RELOAD, 0.9, ModGunSounds.SHOTGUN_CLOSE));
	}

	private static BiConsumer<ItemStack, LambdaContext> autoShotgun() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.SHREDDER_CYCLE),
				cue(GunAnimation.RELOAD, 0.1, ModGunSounds.MAG_REMOVE),
				cue(GunAnimation.RELOAD, 0.6, ModGunSounds.MAG_INSERT),
				cue(GunAnimation.RELOAD, 0.9, ModGunSounds.SHREDDER_CYCLE));
	}

	private static BiConsumer<ItemStack, LambdaContext> belt() {
		// There is no RELOAD cue: this kind sounds only on drawing and halfway through inspection.
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.BOLT_CLOSE),
				cue(GunAnimation.INSPECT, 0.5, ModGunSounds.BOLT_OPEN));
	}

	private static BiConsumer<ItemStack, LambdaContext> launcher() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.LATCH_OPEN),
				cue(GunAnimation.RELOAD, 0.2, ModGunSounds.GRENADE_OPEN),
				cue(GunAnimation.RELOAD, 0.5, ModGunSounds.ROCKET_INSERT),
				cue(GunAnimation.RELOAD, 0.8, ModGunSounds.GRENADE_CLOSE));
	}

	private static BiConsumer<ItemStack, LambdaContext> grenadeLauncher() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.GRENADE_CLOSE),
				cue(GunAnimation.RELOAD, 0.2, ModGunSounds.GRENADE_OPEN),
				cue(GunAnimation.RELOAD, 0.5, ModGunSounds.GRENADE_RELOAD),
				cue(GunAnimation.RELOAD_CYCLE, 0.5, ModGunSounds.GRENADE_RELOAD),
				cue(GunAnimation.RELOAD_END, 0.5, ModGunSounds.GRENADE_CLOSE));
	}

	private static BiConsumer<ItemStack, LambdaContext> energy() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.SWITCH_MODE_1),
				cue(GunAnimation.RELOAD, 0.1, ModGunSounds.MAG_REMOVE),
				cue(GunAnimation.RELOAD, 0.6, ModGunSounds.MAG_INSERT),
				cue(GunAnimation.RELOAD, 0.9, ModGunSounds.SWITCH_MODE_2));
	}

	private static BiConsumer<ItemStack, LambdaContext> accelerator() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.SWITCH_MODE_1),
				cue(GunAnimation.RELOAD, 0.5, ModGunSounds.COIL_RELOAD));
	}

	private static BiConsumer<ItemStack, LambdaContext> canister() {
		return orchestra(cue(GunAnimation.EQUIP, 0, ModGunSounds.VALVE),
				cue(GunAnimation.RELOAD, 0.2, ModGunSounds.SCREW),
				cue(GunAnimation.RELOAD, 0.5, ModGunSounds.CANISTER_INSERT),
				cue(GunAnimation.RELOAD, 0.9, ModGunSounds.VALVE));
	}

	// ---- per gun ----

	public static final BiConsumer<ItemStack, LambdaContext> DEBUG_ORCHESTRA = revolver();
	/**
	 * Guns of the same kind get separate but identical lambdas, so any one of these fields can be
	 * given its own cues without touching the others.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_ATLAS = revolver();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_DANI = revolver();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_PEPPERBOX = revolver();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_HANGMAN = revolver();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_NOPIP = revolver();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_LAG = pistol();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_STAR_F = pistol();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_STAR_F_AKIMBO = pistol();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_UZI = pistol();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_UZI_AKIMBO = pistol();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_GREASEGUN = pistol();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_AM180 = pistol();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_G3 = rifle();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_STG77 = rifle();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_BOLTER = rifle();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_AMAT = boltAction();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_CARBINE = rifle();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_MAS36 = boltAction();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_HENRY = leverAction();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_MARESLEG = leverAction();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_MARESLEG_AKIMBO = leverAction();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_MARESLEG_SHORT = leverAction();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_LIBERATOR = breakAction();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_DOUBLE_BARREL = breakAction();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_SPAS = pumpShotgun();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_SHREDDER = autoShotgun();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_SHREDDER_SEXY = autoShotgun();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_MINIGUN = belt();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_MINIGUN_DUAL = belt();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_M2 = belt();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_MK108 = grenadeLauncher();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_FLAREGUN = breakAction();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_CONGOLAKE = grenadeLauncher();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_PANERSCHRECK = launcher();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_STINGER = launcher();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_QUADRO = launcher();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_MISSILE_LAUNCHER = launcher();
	/**
	 * Built inline from its own two cues; no kind method in this class has this pair.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_FATMAN = orchestra(
			cue(GunAnimation.EQUIP, 0, ModGunSounds.LATCH_OPEN),
			cue(GunAnimation.RELOAD, 0.5, ModGunSounds.FATMAN_RELOAD));
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_FOLLY = launcher();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_ABERRATOR = pistol();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_TESLA = energy();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_LASER_PISTOL = energy();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_LASRIFLE = energy();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_COILGUN = accelerator();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_TAU = accelerator();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_FLAMER = canister();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_FLAMER_DAYBREAKER = canister();
	public static final BiConsumer<ItemStack, LambdaContext> ORCHESTRA_CHEMTHROWER = canister();
}
