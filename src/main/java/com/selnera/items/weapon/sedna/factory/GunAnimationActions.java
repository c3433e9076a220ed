/*
 * Declares, for many guns, which cues run at which ticks of each gun animation: sounds, muzzle
 * flashes, casing ejections and game effects, keyed by animations such as CYCLE, CYCLE_DRY,
 * RELOAD, RELOAD_CYCLE, RELOAD_END, INSPECT, JAMMED, EQUIP and SPINUP. Private predicates and int
 * functions read the stack's magazine only when a cue executes, so conditional and counted cues
 * see the ammo state at that tick. CasingEjection presets feed the eject actions. Shared builder
 * methods produce scores that are reused with different casings, often once for a single gun and
 * once with byHand for a two-handed pair. The custom actions cover a melee swing, the tau cannon's
 * charge drain and overcharge, and looped sounds; the looped sounds share the shooter's single
 * hbm$gunLoop slot, which sustainLoop fills and stopLoop clears.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.client.HeldItemAnimations;
import com.selnera.client.weapon.GunClientState;
import com.selnera.handler.threading.TargetPoint;
import com.selnera.interfaces.injected.GunShooter;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.sedna.GunBaseNTItem;
import com.selnera.items.weapon.sedna.cue.CasingEjection;
import com.selnera.items.weapon.sedna.cue.GunAnimationAction;
import com.selnera.items.weapon.sedna.cue.GunAnimationTimeline;
import com.selnera.items.weapon.sedna.cue.RandomFloatProvider;
import com.selnera.items.weapon.sedna.impl.GunChargeThrowerItem;
import com.selnera.items.weapon.sedna.impl.GunStingerItem;
import com.selnera.items.weapon.sedna.mags.Magazine;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;
import com.selnera.lib.ModDamageTypes;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.PlasmaBlastLayout;
import com.selnera.registration.RegistryHandle;
import com.selnera.render.anim.AnimationEnums;
import com.selnera.render.anim.AnimationEnums.GunAnimation;
import com.selnera.sound.AudioSystem;
import com.selnera.sound.EntitySounds;
import com.selnera.sound.ModSounds;
import com.selnera.sound.SoundHandle;
import com.selnera.sound.WorldSounds;
import com.selnera.util.EntityTargeting;

import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.ToIntBiFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static timelines, presets and helpers, built in static initialisers in declaration
 * order. A derived timeline such as GREASEGUN_CLEAN, NI4NI, STINGER or FLAMER reads its base field
 * directly, so the base must stay declared above it.
 */
public final class GunAnimationActions {

    /**
     * Private constructor, so no instance can be made; every member is used statically.
     */
    private GunAnimationActions() { }

    // === Dynamic inputs — evaluated over (stack, ctx) when the cue executes ===

    private static final ToIntBiFunction<ItemStack, GunBaseNTItem.LambdaContext> CAPACITY =
            (stack, ctx) -> GunAnimationAction.magazine(stack, ctx).getCapacity(stack);
    /**
     * Counts rounds spent since the last reload: the amount recorded right after reloading minus
     * the amount in the magazine now. With 6 recorded and 2 left it yields 4, which is the number
     * of casings the DOUBLE_BARREL and LIBERATOR reload cues eject. The result is negative when
     * the current amount exceeds the record, for example 0 - 4 = -4 once FORGET_REFILL has zeroed
     * the record.
     */
    private static final ToIntBiFunction<ItemStack, GunBaseNTItem.LambdaContext> FIRED =
            (stack, ctx) -> {
                Magazine<?> mag = GunAnimationAction.magazine(stack, ctx);
                // The after-reload record is read from the stack alone, while the current amount
                // is read together with ctx.inventory(), the same way EMPTY and drawCharge read
                // it.
                return mag.getAmountAfterReload(stack) - mag.getAmount(stack, ctx.inventory());
            };
    /**
     * Casing count for the minigun ejections: 3 per cycle when the ID_MINIGUN_SPEED upgrade is
     * present on the active config index, otherwise 1. It is passed as the count argument of eject
     * in MINIGUN and MINIGUN_DUAL.
     */
    private static final ToIntBiFunction<ItemStack, GunBaseNTItem.LambdaContext> MINIGUN_ROUNDS =
            (stack, ctx) -> XWeaponModManager.hasUpgrade(stack, ctx.configIndex(), XWeaponModManager.ID_MINIGUN_SPEED) ? 3 : 1;

    // === Conditions ===

    private static final BiPredicate<ItemStack, GunBaseNTItem.LambdaContext> EMPTY =
            (stack, ctx) -> GunAnimationAction.magazine(stack, ctx).getAmount(stack, ctx.inventory()) == 0;
    /**
     * True when the amount recorded before the reload was zero or below. Using <= rather than ==
     * makes a negative record count as empty too. HENRY uses it to play the lever only when a
     * reload started from an empty magazine.
     */
    private static final BiPredicate<ItemStack, GunBaseNTItem.LambdaContext> RELOADED_FROM_EMPTY =
            (stack, ctx) -> GunAnimationAction.magazine(stack, ctx).getAmountBeforeReload(stack) <= 0;
    /**
     * True only when the after-reload record is positive. FLAREGUN gates its spent-flare ejection
     * on it, so a zero record produces no ejection and leaves the before-reload record untouched.
     */
    private static final BiPredicate<ItemStack, GunBaseNTItem.LambdaContext> REFILLED =
            (stack, ctx) -> GunAnimationAction.magazine(stack, ctx).getAmountAfterReload(stack) > 0;
    /**
     * Positive-only test on FIRED. With 6 recorded after reload and 6 still loaded, FIRED is 0 and
     * the LIBERATOR inspect skips both its ejection and its FORGET_REFILL.
     */
    private static final BiPredicate<ItemStack, GunBaseNTItem.LambdaContext> HAS_FIRED =
            (stack, ctx) -> FIRED.applyAsInt(stack, ctx) > 0;
    /**
     * Reads the ID_SLOWDOWN upgrade at config index 0. The minigun formation uses this predicate
     * and its negate() to choose tick 1 or tick 3 for the spin sound, so exactly one of the two
     * cues fires per cycle.
     */
    private static final BiPredicate<ItemStack, GunBaseNTItem.LambdaContext> MOD_207 =
            (stack, ctx) -> XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_SLOWDOWN);
    /**
     * Level.getEntity returns null when no loaded entity has the id stored as the thrower's last
     * hook, so the predicate is true when that hook is gone or was never found. CHARGE_THROWER
     * gates its dry-fire click on it.
     */
    private static final BiPredicate<ItemStack, GunBaseNTItem.LambdaContext> NO_HOOK =
            (stack, ctx) -> ctx.entity().level().getEntity(GunChargeThrowerItem.getLastHook(stack)) == null;

    // === Magazine bookkeeping ===

    private static final GunAnimationAction FORGET_PRE_RELOAD =
            (stack, ctx) -> GunAnimationAction.magazine(stack, ctx).setAmountBeforeReload(stack, 0);
    /**
     * Zeroes the after-reload record. In the LIBERATOR inspect it runs after the ejection, so
     * FIRED drops to zero or below and later inspects eject nothing until the record is written
     * again.
     */
    private static final GunAnimationAction FORGET_REFILL =
            (stack, ctx) -> GunAnimationAction.magazine(stack, ctx).setAmountAfterReload(stack, 0);
    /**
     * Runs the magazine's reloadAction at a chosen tick of the reload animation. SHREDDER_SEXY
     * schedules it at tick 55 and MK108 at tick 60, both paired with an impact sound.
     */
    private static final GunAnimationAction LOAD =
            (stack, ctx) -> GunAnimationAction.magazine(stack, ctx).reloadAction(stack, ctx.inventory());

    // === Noise ===

    private static final GunAnimationAction NOISE = (stack, ctx) -> {
        LivingEntity shooter = ctx.entity();
        // Emits an entity noise at the shooter's current position with a strength argument of 1F.
        // CHEMTHROWER, DRILL and the TAU spin-up place it at tick 0.
        WorldSounds.entityNoise(shooter, shooter.getX(), shooter.getY(), shooter.getZ(), 1F);
    };
    /**
     * Loop counterpart of NOISE, always passed false as the second argument; lockOnNoise calls the
     * same method with true only on the first lock-on step.
     */
    private static final GunAnimationAction RUNNING_NOISE = (stack, ctx) -> WorldSounds.entityLoop(ctx.entity(), false);

    // === Shared cues ===

    /** Equestrian ammo sets a longer refire timer. */
    private static final GunAnimationAction SLOW_EQUESTRIAN = (stack, ctx) -> {
        // The magazine type is fetched with a null inventory and compared by identity against
        // XFactory12ga.g12_equestrian_bj. On a match the timer for config index 0 is set to 20.
        // SHREDDER_SEXY runs this at tick 0 of CYCLE alongside the muzzle flash.
        if (GunAnimationAction.magazine(stack, ctx).getType(stack, null) == XFactory12ga.g12_equestrian_bj)
            GunBaseNTItem.setTimer(stack, 0, 20);
    };

    /** Drinking effects: strength, resistance and nausea. */
    private static final GunAnimationAction BINGE = (stack, ctx) -> {
        // Applies three effects to whoever holds the gun; it runs at tick 60 of the SHREDDER_SEXY
        // inspect, after four gulps and a groan.
        LivingEntity drinker = ctx.entity();
        // Duration 3 * 20 * 10 = 600 ticks (30 seconds at the standard 20 ticks per second),
        // amplifier 2, which is effect level III.
        drinker.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 3 * 20 * 10, 2));
        // Same 600-tick duration and amplifier 2 as the strength effect.
        drinker.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 3 * 20 * 10, 2));
        // Nausea lasts 20 * 10 = 200 ticks at amplifier 0, a third as long as the other two
        // effects.
        drinker.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 20 * 10, 0));
    };

    // === Casing ejections ===

    private static final CasingEjection REVOLVER_CASING = CasingEjection.from(0.25, -0.125, -0.125)
            .kick(-0.05, 0, 0);
    /**
     * Built in the same chained style as the other presets: from sets the origin offset, aimed
     * gives a second offset, kick sets the launch motion, spin takes two random providers and
     * smoke takes three numbers. Presets without an aimed call rely on the origin alone.
     */
    private static final CasingEjection CARBINE_CASING = CasingEjection.from(0.3125, -0.125, -0.25)
            .aimed(0.3125, 0, 0)
            .kick(0, 0.21, -0.06)
            .spin(RandomFloatProvider.gaussian(-10F, 2.5F), RandomFloatProvider.gaussian(2.5F, 2.0F))
            .smoke(60, 0.5, 20);

    /**
     * Lever-action preset used at tick 14 of HENRY's cycle, two ticks after the lever sound.
     */
    private static final CasingEjection HENRY_CASING = CasingEjection.from(0.5, -0.125, -0.375)
            .aimed(0.5, -0.125, -0.125)
            .kick(0, 0.12, -0.12)
            .spin(RandomFloatProvider.gaussian(-7.5F, 5F), RandomFloatProvider.gaussian(1.5F))
            .smoke(60, 0.5, 20);
    /**
     * No aimed offset and no smoke call, unlike the lever-action presets. HANGMAN ejects it
     * CAPACITY times during its reload.
     */
    private static final CasingEjection HANGMAN_CASING = CasingEjection.from(0.25, -0.25, -0.125)
            .kick(-0.05, 0, 0)
            .spin(RandomFloatProvider.gaussian(-6.5F, 3F), RandomFloatProvider.gaussian(5F));
    /**
     * MARESLEG_SHORT and MARESLEG_AKIMBO derive their presets from this one, so changing its
     * origin, aimed offset or smoke changes those guns too.
     */
    private static final CasingEjection MARESLEG_CASING = CasingEjection.from(0.3125, -0.125, -0.375)
            .aimed(0.3125, -0.125, -0.125)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(-10F, 5F), RandomFloatProvider.gaussian(2.5F))
            .smoke(60, 0.5, 20);
    /**
     * Calls kick and spin on MARESLEG_CASING, so the origin, aimed offset and smoke are taken from
     * that preset. It serves MARESLEG_SHORT and the right hand of MARESLEG_AKIMBO.
     */
    private static final CasingEjection SHORT_CASING = MARESLEG_CASING.kick(0, -0.08, 0)
            .spin(RandomFloatProvider.gaussian(-15F, 5F), RandomFloatProvider.gaussian(2.5F));
    /**
     * Mirror of SHORT_CASING for the left hand: the origin z is +0.375 instead of -0.375 and the
     * aimed z is +0.125 instead of -0.125. Kick, spin and smoke carry the same numbers.
     */
    private static final CasingEjection SHORT_LEFT_CASING = CasingEjection.from(0.3125, -0.125, 0.375)
            .aimed(0.3125, -0.125, 0.125)
            .kick(0, -0.08, 0)
            .spin(RandomFloatProvider.gaussian(-15F, 5F), RandomFloatProvider.gaussian(2.5F))
            .smoke(60, 0.5, 20);
    /**
     * Used at tick 2 of GREASEGUN's cycle; GREASEGUN_CLEAN ejects the same preset at tick 1.
     */
    private static final CasingEjection GREASEGUN_CASING = CasingEjection.from(0.55, -0.125, -0.25)
            .aimed(0.55, 0, 0)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(-7.5F, 5F), RandomFloatProvider.gaussian(12F, 5F));

    /**
     * Single-gun preset. It has an aimed offset, which neither of the two akimbo presets below
     * has.
     */
    private static final CasingEjection UZI_CASING = CasingEjection.from(0.375, -0.125, -0.25)
            .aimed(0.375, 0, 0)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(-2.5F, 5F), RandomFloatProvider.uniform(10F, 15F));
    /**
     * Right-hand preset for UZI_AKIMBO: its origin z is -0.375 rather than UZI_CASING's -0.25, and
     * it has no aimed offset.
     */
    private static final CasingEjection UZI_RIGHT_CASING = CasingEjection.from(0.375, -0.125, -0.375)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(-2.5F, 5F), RandomFloatProvider.uniform(10F, 15F));
    /**
     * Mirrors UZI_RIGHT_CASING: origin z +0.375 and kick z +0.12 replace the negative values, and
     * the second spin range is negated (-10 to -15 instead of 10 to 15).
     */
    private static final CasingEjection UZI_LEFT_CASING = CasingEjection.from(0.375, -0.125, 0.375)
            .kick(0, 0.18, 0.12)
            .spin(RandomFloatProvider.gaussian(-2.5F, 5F), RandomFloatProvider.uniform(-10F, -15F));

    /**
     * Kicks along negative x (-0.24) with no sideways z part. DOUBLE_BARREL ejects it FIRED times
     * during reload.
     */
    private static final CasingEjection DOUBLE_BARREL_CASING = CasingEjection.from(0, -0.1875, -0.375)
            .kick(-0.24, 0.18, 0)
            .spin(RandomFloatProvider.gaussian(-20F, 5F), RandomFloatProvider.gaussian(2.5F))
            .smoke(60, 0.5, 20);

    /**
     * Single-gun minigun preset, ejected MINIGUN_ROUNDS times per cycle (1, or 3 with the speed
     * upgrade).
     */
    private static final CasingEjection MINIGUN_CASING = CasingEjection.from(0.5, -0.25, -0.5)
            .aimed(0.125, -0.125, -0.25)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(15F), RandomFloatProvider.gaussian(15F));
    /**
     * Right-hand dual preset: the origin is 0.25 forward instead of 0.5 and there is no aimed
     * offset.
     */
    private static final CasingEjection MINIGUN_RIGHT_CASING = CasingEjection.from(0.25, -0.25, -0.5)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(15F), RandomFloatProvider.gaussian(15F));
    /**
     * Left-hand dual preset: origin z and kick z have their signs flipped relative to
     * MINIGUN_RIGHT_CASING.
     */
    private static final CasingEjection MINIGUN_LEFT_CASING = CasingEjection.from(0.25, -0.25, 0.5)
            .kick(0, 0.18, 0.12)
            .spin(RandomFloatProvider.gaussian(15F), RandomFloatProvider.gaussian(15F));

    /**
     * The aimed offset applies only while the aimedWhile test passes: the stack reports aiming and
     * config index 0 lacks the ID_SCOPE upgrade. With a scope fitted, the origin offset is used
     * even while aiming.
     */
    private static final CasingEjection MAS36_CASING = CasingEjection.from(0.375, -0.125, -0.25)
            .aimed(0.375, 0, 0).aimedWhile(
                    stack -> GunBaseNTItem.getIsAiming(stack) && !XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_SCOPE))
            .kick(-0.05, 0.2, -0.025)
            .spin(RandomFloatProvider.gaussian(-10F, 10F), RandomFloatProvider.gaussian(12.5F))
            .smoke(60, 0.5, 10);
    /**
     * Base preset for LIBERATOR_INSPECT_CASING. The reload ejects it FIRED times at tick 4, right
     * after the cock sound.
     */
    private static final CasingEjection LIBERATOR_CASING = CasingEjection.from(0.625, -0.1875, -0.375)
            .kick(-0.12, 0.18, 0)
            .spin(RandomFloatProvider.gaussian(-15F, 7.5F), RandomFloatProvider.gaussian(5F))
            .smoke(60, 0.5, 20);
    /**
     * This is derived from LIBERATOR_CASING with its spin set again. The origin, kick and smoke are
     * inherited.
     */
    private static final CasingEjection LIBERATOR_INSPECT_CASING =
            LIBERATOR_CASING.spin(r -> -15F + (float) r.nextGaussian() * 7.5F, RandomFloatProvider.gaussian(5F));
    /**
     * The second spin comes from RandomFloatProvider.uniform with arguments -15F and -5F. There is
     * no smoke call.
     */
    private static final CasingEjection SPAS_CASING = CasingEjection.from(0.375, -0.125, -0.25)
            .aimed(0.375, 0, 0)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(-3F, 2.5F), RandomFloatProvider.uniform(-15F, -5F));
    /**
     * Smoke is built directly as a CasingEjection.Smoke whose first field is false, instead of
     * through the three-number shorthand the other presets use.
     */
    private static final CasingEjection SEXY_CASING = CasingEjection.from(0.375, -0.125, -0.25)
            .aimed(0.375, -0.0625, -0.125)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(-10F, 2.5F), RandomFloatProvider.gaussian(15F, -20F))
            .smoke(new CasingEjection.Smoke(false, 60, 0.5, 20));
    /**
     * Used alone at tick 1 of BOLTER's cycle; that timeline has no muzzle-flash cue.
     */
    private static final CasingEjection BOLTER_CASING = CasingEjection.from(0.5, -0.125, -0.25)
            .aimed(0.5, 0, -0.0625)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(-10F, 5F), RandomFloatProvider.uniform(10F, 10F));
    /**
     * The kick has only a downward y part (-0.06), unlike most presets, which kick upward.
     */
    private static final CasingEjection AM180_CASING = CasingEjection.from(0.4375, -0.125, -0.25)
            .aimed(0.4375, 0, 0)
            .kick(0, -0.06, 0)
            .spin(RandomFloatProvider.gaussian(10F), RandomFloatProvider.gaussian(10F));
    /**
     * Right-hand and single-gun preset for STAR_F; the akimbo variant passes it as the right-hand
     * action.
     */
    private static final CasingEjection STAR_F_CASING = CasingEjection.from(0.3125, -0.125, -0.1875)
            .aimed(0.3125, 0, 0)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(5F), RandomFloatProvider.uniform(12.5F, 5F));
    /**
     * Mirrors STAR_F_CASING in origin z (+0.1875) and kick z (+0.12) but keeps the same aimed
     * offset of (0.3125, 0, 0).
     */
    private static final CasingEjection STAR_F_LEFT_CASING = CasingEjection.from(0.3125, -0.125, 0.1875)
            .aimed(0.3125, 0, 0)
            .kick(0, 0.18, 0.12)
            .spin(RandomFloatProvider.gaussian(5F), RandomFloatProvider.uniform(12.5F, 5F));
    /**
     * Shares MAS36_CASING's kick, spin and smoke numbers but has no aimedWhile condition, and its
     * aimed z is -0.25.
     */
    private static final CasingEjection AMAT_CASING = CasingEjection.from(0.375, -0.125, -0.25)
            .aimed(0.375, 0, -0.25)
            .kick(-0.05, 0.2, -0.025)
            .spin(RandomFloatProvider.gaussian(-10F, 10F), RandomFloatProvider.gaussian(12.5F))
            .smoke(60, 0.5, 10);
    /**
     * Mostly sideways kick (z -0.18) with a small upward part of 0.06.
     */
    private static final CasingEjection M2_CASING = CasingEjection.from(0.375, -0.125, -0.3125)
            .aimed(0.375, 0, 0)
            .kick(0, 0.06, -0.18)
            .spin(RandomFloatProvider.gaussian(20F), RandomFloatProvider.gaussian(12.5F, 7.5F));
    /**
     * The aimed offset applies only while aiming, when the item is not ModItems.GUN_G3_ZEBRA and
     * when config index 0 lacks ID_SCOPE. If any of those fails, the origin offset is used.
     */
    private static final CasingEjection G3_CASING = CasingEjection.from(0.5, -0.125, -0.25)
            .aimed(0.5, 0, 0).aimedWhile(
                    stack -> GunBaseNTItem.getIsAiming(stack) && stack.getItem() != ModItems.GUN_G3_ZEBRA.get() && !XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_SCOPE))
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(5F), RandomFloatProvider.uniform(12.5F, 5F));
    /**
     * Besides the usual chain it calls legacyFront(0.125). STG77 ejects it at tick 0 together with
     * the muzzle flash.
     */
    private static final CasingEjection STG77_CASING = CasingEjection.from(0.25, -0.25, -0.25)
            .aimed(0.125, -0.125, -0.125)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(5F), RandomFloatProvider.uniform(7.5F, 5F))
            .legacyFront(0.125);
    private static final CasingEjection LAG_CASING = CasingEjection.from(0.375, -0.0625, -0.25)
            .aimed(0.375, 0, 0)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(-10F, 5F), RandomFloatProvider.uniform(10F, 10F));
    /**
     * FLAREGUN ejects it once at reload tick 4, and only when REFILLED holds.
     */
    private static final CasingEjection FLARE_CASING = CasingEjection.from(0.625, -0.125, -0.375)
            .aimed(0.625, -0.125, -0.125)
            .kick(-0.12, 0.18, 0)
            .spin(RandomFloatProvider.gaussian(-15F, 7.5F), RandomFloatProvider.gaussian(5F))
            .smoke(60, 0.5, 20);
    /**
     * Kicks toward positive z (+0.12) from a negative-z origin, the opposite sideways direction to
     * most right-side presets.
     */
    private static final CasingEjection CONGOLAKE_CASING = CasingEjection.from(0.625, -0.25, -0.375)
            .aimed(0.625, -0.0625, 0)
            .kick(0, 0.18, 0.12)
            .spin(RandomFloatProvider.gaussian(-5F, 3.5F), RandomFloatProvider.uniform(-10F, 5F))
            .smoke(60, 0.5, 20);
    /**
     * Ejected at tick 2 of MK108's cycle. Its spin numbers match SEXY_CASING.
     */
    private static final CasingEjection MK108_CASING = CasingEjection.from(0.5, -0.3125, -0.3125)
            .aimed(0.5, -0.125, -0.375)
            .kick(0, 0.18, -0.12)
            .spin(RandomFloatProvider.gaussian(-10F, 2.5F), RandomFloatProvider.gaussian(15F, -20F))
            .smoke(60, 0.5, 10);
    /**
     * Single-gun preset and the right hand of ABERRATOR_EOTT.
     */
    private static final CasingEjection ABERRATOR_CASING = CasingEjection.from(0.5, -0.125, -0.25)
            .aimed(0.5, 0, -0.0625)
            .kick(-0.05, 0.25, -0.05)
            .spin(RandomFloatProvider.gaussian(-10F, 10F), RandomFloatProvider.gaussian(12.5F));
    /**
     * Mirror of ABERRATOR_CASING in origin z (+0.25) and kick z (+0.05). The aimed offset is the
     * same, including its -0.0625 z.
     */
    private static final CasingEjection ABERRATOR_LEFT_CASING = CasingEjection.from(0.5, -0.125, 0.25)
            .aimed(0.5, 0, -0.0625)
            .kick(-0.05, 0.25, 0.05)
            .spin(RandomFloatProvider.gaussian(-10F, 10F), RandomFloatProvider.gaussian(12.5F));

    // === Timelines ===

    public static final GunAnimationTimeline DEBUG = GunAnimationTimeline.of(revolver(REVOLVER_CASING));
    /**
     * Same revolver formation as DEBUG, but REVOLVER_CASING is given a spin; DEBUG's preset has no
     * spin call.
     */
    public static final GunAnimationTimeline NOPIP = GunAnimationTimeline.of(revolver(REVOLVER_CASING.spin(
            RandomFloatProvider.gaussian(-6.5F, 3F), RandomFloatProvider.gaussian(5F))));

    /**
     * GunAnimationTimeline.of receives a consumer that fills in a score. Each on call selects
     * animations, and the at calls that follow add cues to them at the tick given first.
     */
    public static final GunAnimationTimeline CARBINE = GunAnimationTimeline.of(t -> {
        // One cock sound action is reused for CYCLE_DRY tick 8, RELOAD_END tick 2 and JAMMED ticks
        // 2 and 31.
        var cock = GunAnimationAction.sound(ModSounds.GUN_PISTOL_COCK, 1F, 0.8F);
        // Muzzle flash at tick 0 and casing ejection at tick 1. The form at(action, ticks...), as
        // in JAMMED below, places one action at each listed tick.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .at(1, GunAnimationAction.eject(CARBINE_CASING))
                .on(GunAnimation.CYCLE_DRY)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .at(8, cock)
                .on(GunAnimation.RELOAD)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
                .at(26, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
                .on(GunAnimation.RELOAD_END)
                .at(2, cock)
                .on(GunAnimation.JAMMED)
                .at(cock, 2, 31)
                .on(GunAnimation.INSPECT)
                .at(6, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE))
                .at(30, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 0.9F));
    });

    public static final GunAnimationTimeline ATLAS = GunAnimationTimeline.of(t -> {
        // The cock sound plays 5 ticks into both CYCLE and CYCLE_DRY, so a dry trigger pull sounds
        // the same cocking as a live shot.
        var cock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 1F, 0.9F);
        // Shared by RELOAD (tick 2), INSPECT (tick 2) and JAMMED (tick 12).
        var remove = GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE);
        var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE);
        t.on(GunAnimation.RELOAD)
                .at(2, remove)
                .at(36, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT))
                .at(44, close)
                .on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .at(5, cock)
                .on(GunAnimation.CYCLE_DRY)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .at(5, cock)
                .on(GunAnimation.INSPECT)
                .at(2, remove)
                .at(24, close)
                .on(GunAnimation.JAMMED)
                .at(12, remove)
                .at(34, close);
    });

    /**
     * Lever-action score with a separate section for each reload phase: RELOAD, RELOAD_CYCLE and
     * RELOAD_END.
     */
    public static final GunAnimationTimeline HENRY = GunAnimationTimeline.of(t -> {
        var lever = GunAnimationAction.sound(ModSounds.GUN_LEVER_COCK);
        var lift = GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE, 1F, 0.9F);
        // The insert sound plays at RELOAD tick 16 and again at tick 0 of RELOAD_CYCLE.
        var load = GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT);
        // At RELOAD_END the lever plays at tick 12 only when RELOADED_FROM_EMPTY holds; the lift
        // sound at tick 0 has no condition.
        t.on(GunAnimation.RELOAD)
                .at(8, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE))
                .at(16, load)
                .on(GunAnimation.RELOAD_CYCLE)
                .at(0, load)
                .on(GunAnimation.RELOAD_END)
                .at(0, lift)
                .at(12, GunAnimationAction.when(RELOADED_FROM_EMPTY, lever))
                .on(GunAnimation.JAMMED)
                .at(0, lift)
                .at(lever, 12, 36, 44)
                .on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .at(12, lever)
                .at(14, GunAnimationAction.eject(HENRY_CASING))
                .on(GunAnimation.CYCLE_DRY)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .at(12, lever);
    });

    /**
     * Revolver-style score that ejects the whole cylinder on reload and swings the gun as a melee
     * blow on inspect.
     */
    public static final GunAnimationTimeline HANGMAN = GunAnimationTimeline.of(t -> {
        var cock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 1F, 0.8F);
        var remove = GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE, 1F, 0.8F);
        var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE);
        var recock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 1F, 0.75F);
        // Reload ejects CAPACITY casings at tick 10, so the count is the full magazine size no
        // matter how many rounds were fired; a capacity of 6 gives 6 casings. INSPECT calls
        // pistolWhip at tick 16.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .on(GunAnimation.RELOAD)
                .at(0, cock)
                .at(5, remove)
                .at(10, GunAnimationAction.eject(HANGMAN_CASING, CAPACITY))
                .at(25, close)
                .at(35, recock)
                .on(GunAnimation.INSPECT)
                .at(16, GunAnimationActions::pistolWhip)
                .on(GunAnimation.JAMMED)
                .at(10, cock)
                .at(15, remove)
                .at(20, close)
                .at(25, recock);
    });

    /**
     * The maresleg formation takes a ready eject action, so each variant only supplies its casing
     * behaviour.
     */
    public static final GunAnimationTimeline MARESLEG = GunAnimationTimeline.of(maresleg(GunAnimationAction.eject(MARESLEG_CASING)));
    public static final GunAnimationTimeline MARESLEG_SHORT = GunAnimationTimeline.of(maresleg(GunAnimationAction.eject(SHORT_CASING)));
    /**
     * byHand takes the left-hand action first and the right-hand action second, pairing
     * SHORT_LEFT_CASING with SHORT_CASING.
     */
    public static final GunAnimationTimeline MARESLEG_AKIMBO = GunAnimationTimeline.of(maresleg(
            GunAnimationAction.byHand(GunAnimationAction.eject(SHORT_LEFT_CASING), GunAnimationAction.eject(SHORT_CASING))));

    /**
     * Open-bolt submachine gun score: latch sound on EQUIP, ejection at cycle tick 2, cock sound
     * in both CYCLE_DRY and RELOAD.
     */
    public static final GunAnimationTimeline GREASEGUN = GunAnimationTimeline.of(t -> {
        var cock = GunAnimationAction.sound(ModSounds.GUN_PISTOL_COCK, 1F, 0.8F);
        t.on(GunAnimation.EQUIP)
                .at(5, GunAnimationAction.sound(ModSounds.GUN_LATCH_OPEN))
                .on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .at(2, GunAnimationAction.eject(GREASEGUN_CASING))
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.8F))
                .at(11, cock)
                .on(GunAnimation.RELOAD)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
                .at(24, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
                .at(36, cock)
                .on(GunAnimation.INSPECT)
                .at(5, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 1F, 0.8F))
                .at(26, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT, 1F, 1.25F))
                .on(GunAnimation.JAMMED)
                .at(cock, 11, 26);
    });

    /**
     * Built with with() on GREASEGUN and replace on CYCLE, so it keeps the base score's other
     * sections and moves the ejection to tick 1; the new CYCLE section has no muzzle-flash cue.
     */
    public static final GunAnimationTimeline GREASEGUN_CLEAN =
            GREASEGUN.with(t -> t.replace(GunAnimation.CYCLE).at(1, GunAnimationAction.eject(GREASEGUN_CASING)));

    /**
     * Single-gun Uzi built from the shared uzi formation with UZI_CASING.
     */
    public static final GunAnimationTimeline UZI = GunAnimationTimeline.of(uzi(GunAnimationAction.eject(UZI_CASING)));
    /**
     * Akimbo pairing: UZI_LEFT_CASING for the left hand, UZI_RIGHT_CASING for the right.
     */
    public static final GunAnimationTimeline UZI_AKIMBO = GunAnimationTimeline.of(uzi(
            GunAnimationAction.byHand(GunAnimationAction.eject(UZI_LEFT_CASING), GunAnimationAction.eject(UZI_RIGHT_CASING))));

    /**
     * Only a reload sound at tick 0; firing has no cue.
     */
    public static final GunAnimationTimeline COILGUN = GunAnimationTimeline.of(t -> t
            .on(GunAnimation.RELOAD).at(0, GunAnimationAction.sound(ModSounds.GUN_COIL_RELOAD)));

    /**
     * Adds a CYCLE muzzle flash at tick 0 on top of COILGUN's reload sound.
     */
    public static final GunAnimationTimeline NI4NI = COILGUN.with(t -> t.on(GunAnimation.CYCLE)
            .at(0, GunAnimationAction.MUZZLE_FLASH));

    public static final GunAnimationTimeline DOUBLE_BARREL = GunAnimationTimeline.of(t -> {
        // The open sound is shared by RELOAD and INSPECT (both tick 5), the close sound by RELOAD
        // (tick 29) and INSPECT (tick 19).
        var open = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 1F, 0.75F);
        var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 0.8F);
        // Reload ejects FIRED casings at tick 12: after one barrel is fired with 2 recorded after
        // the last reload and 1 left, FIRED is 1 and one casing is ejected.
        t.on(GunAnimation.RELOAD)
                .at(5, open)
                .at(12, GunAnimationAction.eject(DOUBLE_BARREL_CASING, FIRED))
                .at(19, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT, 1F, 0.9F))
                .at(29, close)
                .on(GunAnimation.INSPECT)
                .at(5, open)
                .at(19, close)
                .on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .on(GunAnimation.CYCLE_DRY)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE));
    });

    /**
     * Base launcher score: muzzle flash on cycle, canister insert sound at reload tick 30.
     */
    public static final GunAnimationTimeline LAUNCHER = GunAnimationTimeline.of(t -> t
            .on(GunAnimation.CYCLE)
            .at(0, GunAnimationAction.MUZZLE_FLASH)
            .on(GunAnimation.RELOAD)
            .at(30, GunAnimationAction.sound(ModSounds.GUN_CANISTER_INSERT)));

    /**
     * Extends LAUNCHER with a client hook, lockOnTone, and an always hook, lockOnNoise; neither is
     * tied to a particular animation.
     */
    public static final GunAnimationTimeline STINGER = LAUNCHER.with(t -> t
            .client(GunAnimationActions::lockOnTone)
            .always(GunAnimationActions::lockOnNoise));

    /**
     * Casing count per cycle comes from MINIGUN_ROUNDS, evaluated when the cue runs.
     */
    public static final GunAnimationTimeline MINIGUN = GunAnimationTimeline.of(minigun(GunAnimationAction.eject(MINIGUN_CASING, MINIGUN_ROUNDS)));
    /**
     * Dual variant: the left and right presets each receive the same MINIGUN_ROUNDS count.
     */
    public static final GunAnimationTimeline MINIGUN_DUAL = GunAnimationTimeline.of(minigun(GunAnimationAction.byHand(
            GunAnimationAction.eject(MINIGUN_LEFT_CASING, MINIGUN_ROUNDS),
            GunAnimationAction.eject(MINIGUN_RIGHT_CASING, MINIGUN_ROUNDS))));

    /**
     * bolt fills CYCLE, CYCLE_DRY and JAMMED and returns the score, so the chain continues with
     * EQUIP, RELOAD and INSPECT.
     */
    public static final GunAnimationTimeline MAS36 = GunAnimationTimeline.of(t -> bolt(t, MAS36_CASING)
            .on(GunAnimation.EQUIP)
            .at(10, GunAnimationAction.sound(ModSounds.GUN_LATCH_OPEN))
            .at(18, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE))
            .on(GunAnimation.RELOAD)
            .at(0, GunAnimationAction.sound(ModSounds.GUN_BOLT_OPEN))
            .at(20, GunAnimationAction.sound(ModSounds.GUN_RIFLE_COCK))
            .at(36, GunAnimationAction.sound(ModSounds.GUN_BOLT_CLOSE))
            .on(GunAnimation.INSPECT)
            .at(0, GunAnimationAction.sound(ModSounds.GUN_BOLT_OPEN, 0.5F, 1.0F))
            .at(17, GunAnimationAction.sound(ModSounds.GUN_BOLT_CLOSE, 0.5F, 1.0F)));

    /**
     * Same bolt formation as MAS36 with AMAT_CASING, plus magazine sounds in RELOAD and quieter
     * cock and close sounds for EQUIP and INSPECT.
     */
    public static final GunAnimationTimeline AMAT = GunAnimationTimeline.of(t -> bolt(t, AMAT_CASING)
            .on(GunAnimation.EQUIP)
            .at(10, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 0.5F, 1.25F))
            .at(15, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 0.5F, 1.25F))
            .on(GunAnimation.RELOAD)
            .at(2, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
            .at(20, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
            .at(32, GunAnimationAction.sound(ModSounds.GUN_BOLT_OPEN, 0.5F, 1.0F))
            .at(41, GunAnimationAction.sound(ModSounds.GUN_BOLT_CLOSE, 0.5F, 1.0F))
            .on(GunAnimation.INSPECT)
            .at(0, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 0.5F, 1.0F))
            .at(45, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 0.5F, 1.0F)));

    /**
     * Break-action score. Reload ejects FIRED casings, and inspect ejects spent casings and then
     * clears the record.
     */
    public static final GunAnimationTimeline LIBERATOR = GunAnimationTimeline.of(t -> {
        var cock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 1F, 0.75F);
        var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 0.9F);
        var load = GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT);
        // At INSPECT tick 4, when runs the ejection and then FORGET_REFILL. With 6 recorded and 4
        // loaded it ejects 2 casings and zeroes the record; a second inspect then sees FIRED = 0 -
        // 4 = -4 and does nothing.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .on(GunAnimation.RELOAD)
                .at(0, cock)
                .at(4, GunAnimationAction.eject(LIBERATOR_CASING, FIRED))
                .at(15, load)
                .on(GunAnimation.RELOAD_CYCLE)
                .at(5, load)
                .on(GunAnimation.RELOAD_END)
                .at(2, close)
                .on(GunAnimation.JAMMED)
                .at(2, close)
                .at(12, cock)
                .at(26, close)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .on(GunAnimation.INSPECT)
                .at(0, cock)
                .at(4, GunAnimationAction.when(HAS_FIRED,
                        GunAnimationAction.eject(LIBERATOR_INSPECT_CASING, FIRED),
                        GunAnimationActions.FORGET_REFILL))
                .at(20, close);
    });

    /**
     * Pump shotgun score; RELOAD's cock and close sounds depend on the magazine being empty when
     * those cues run.
     */
    public static final GunAnimationTimeline SPAS = GunAnimationTimeline.of(t -> {
        var pump = GunAnimationAction.sound(ModSounds.GUN_SHOTGUN_COCK);
        var load = GunAnimationAction.sound(ModSounds.GUN_SHOTGUN_LOAD);
        // CYCLE and ALT_CYCLE share the same cues: flash at 0, pump at 8, ejection at 10.
        t.on(GunAnimation.CYCLE, GunAnimation.ALT_CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .at(8, pump)
                .at(10, GunAnimationAction.eject(SPAS_CASING))
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .at(8, pump)
                .on(GunAnimation.RELOAD)
                .at(0, GunAnimationAction.when(EMPTY, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK)))
                .at(5, load)
                .at(7, GunAnimationAction.when(EMPTY, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE)))
                .on(GunAnimation.RELOAD_CYCLE)
                .at(5, load)
                .on(GunAnimation.INSPECT)
                .at(5, GunAnimationAction.sound(ModSounds.GUN_SHOTGUN_OPEN))
                .at(18, GunAnimationAction.sound(ModSounds.GUN_SHOTGUN_CLOSE))
                .on(GunAnimation.JAMMED)
                .at(GunAnimationAction.sound(ModSounds.GUN_WHACK), 18, 25)
                .at(29, GunAnimationAction.sound(ModSounds.GUN_SHOTGUN_CLOSE));
    });

    public static final GunAnimationTimeline SHREDDER = GunAnimationTimeline.of(t -> {
        // One quiet, high-pitched cycle sound (volume 0.25, pitch 1.5) plays at tick 2 of both
        // CYCLE and CYCLE_DRY.
        var cycle = GunAnimationAction.sound(ModSounds.GUN_SHREDDER_CYCLE, 0.25F, 1.5F);
        var remove = GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE);
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .at(2, cycle)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .at(2, cycle)
                .on(GunAnimation.RELOAD)
                .at(2, remove)
                .at(32, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
                .on(GunAnimation.INSPECT)
                .at(2, remove)
                .at(28, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT));
    });

    /**
     * Reload calls LOAD at tick 55, so ammo enters the magazine in the middle of a reload that
     * runs to tick 100. Inspect plays gulps at ticks 20, 25, 30 and 35, a groan at 50, and BINGE
     * at 60.
     */
    public static final GunAnimationTimeline SHREDDER_SEXY = GunAnimationTimeline.of(t -> {
        var cock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK);
        var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 0.75F);
        // SLOW_EQUESTRIAN runs in the same tick-0 cue as the muzzle flash, so the timer is checked
        // on every firing cycle.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH, GunAnimationActions.SLOW_EQUESTRIAN)
                .at(2, GunAnimationAction.eject(SEXY_CASING))
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .on(GunAnimation.RELOAD)
                .at(0, cock)
                .at(4, close)
                .at(16, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE))
                .at(30, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
                .at(55, GunAnimationAction.sound(ModSounds.GUN_IMPACT, 0.5F, 1.0F), GunAnimationActions.LOAD)
                .at(65, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
                .at(74, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT))
                .at(88, close)
                .at(100, cock)
                .on(GunAnimation.INSPECT)
                .at(GunAnimationAction.sound(ModSounds.PLAYER_GULP), 20, 25, 30, 35)
                .at(50, GunAnimationAction.sound(ModSounds.PLAYER_GROAN))
                .at(60, GunAnimationActions.BINGE);
    });

    /**
     * tauSpinTone runs as a client hook. In SPINUP, NOISE plays at 0 and RUNNING_NOISE over ticks
     * 1 to 300; drawCharge is placed with every(10, 130) and overcharge with from(201). The 300
     * matches tauSpinTone's own age < 300 cutoff.
     */
    public static final GunAnimationTimeline TAU = GunAnimationTimeline.of(t -> t
            .client(GunAnimationActions::tauSpinTone)
            .on(GunAnimation.CYCLE)
            .at(0, GunAnimationAction.sound(ModSounds.GUN_TAU_FIRE, 0.5F, RandomFloatProvider.uniform(0.9F, 0.2F)))
            .on(GunAnimation.ALT_CYCLE)
            .at(0, GunAnimationAction.sound(ModSounds.GUN_TAU_FIRE, 0.5F, RandomFloatProvider.uniform(0.7F, 0.2F)))
            .on(GunAnimation.SPINUP)
            .at(0, GunAnimationActions.NOISE)
            .during(1, 300, GunAnimationActions.RUNNING_NOISE)
            .every(10, 130, GunAnimationActions::drawCharge)
            .from(201, GunAnimationActions::overcharge));

    public static final GunAnimationTimeline PEPPERBOX = GunAnimationTimeline.of(t -> {
        // The spin sound serves RELOAD (tick 55) and INSPECT (tick 3).
        var spin = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_SPIN);
        var cock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 1F, 0.6F);
        t.on(GunAnimation.RELOAD)
                .at(24, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT))
                .at(55, spin)
                .on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .at(21, cock)
                .on(GunAnimation.CYCLE_DRY)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.8F))
                .at(11, cock)
                .on(GunAnimation.INSPECT)
                .at(3, spin)
                .on(GunAnimation.JAMMED)
                .at(28, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.75F))
                .at(45, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.6F));
    });

    /**
     * CYCLE has only a casing ejection at tick 1, with no muzzle-flash or sound cue.
     */
    public static final GunAnimationTimeline BOLTER = GunAnimationTimeline.of(t -> t
            .on(GunAnimation.CYCLE).at(1, GunAnimationAction.eject(BOLTER_CASING))
            .on(GunAnimation.RELOAD)
            .at(5, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
            .at(26, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT)));

    /**
     * Both RELOAD and INSPECT hold a legacySound set and a modernSound set, each with its own
     * ticks; the ticks are not in ascending order, so keep each set's entries together when
     * editing.
     */
    public static final GunAnimationTimeline AM180 = GunAnimationTimeline.of(t -> {
        var cock = GunAnimationAction.sound(ModSounds.GUN_PISTOL_COCK, 1F, 0.9F);
        // Flash and ejection share tick 0, with the flash listed first.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH, GunAnimationAction.eject(AM180_CASING))
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .at(6, cock)
                .on(GunAnimation.RELOAD)
                .at(2, GunAnimationAction.legacySound(ModSounds.GUN_MAG_REMOVE, 1F, 1F))
                .at(20, GunAnimationAction.legacySound(ModSounds.GUN_IMPACT, 0.25F, 1.0F))
                .at(32, GunAnimationAction.legacySound(ModSounds.GUN_MAG_INSERT, 1F, 1))
                .at(40, GunAnimationAction.legacySound(ModSounds.GUN_PISTOL_COCK, 1F, 0.9F))
                .at(6, GunAnimationAction.modernSound(ModSounds.GUN_MAG_REMOVE, 1F, 1))
                .at(26, GunAnimationAction.modernSound(ModSounds.GUN_IMPACT, 0.25F, 1.0F))
                .at(48, GunAnimationAction.modernSound(ModSounds.GUN_MAG_INSERT, 1F, 1))
                .at(54, GunAnimationAction.modernSound(ModSounds.GUN_PISTOL_COCK, 1F, 0.9F))
                .on(GunAnimation.JAMMED)
                .at(15, GunAnimationAction.legacySound(ModSounds.GUN_PISTOL_COCK, 1F, 0.8F))
                .at(6, GunAnimationAction.modernSound(ModSounds.GUN_PISTOL_COCK, 1F, 0.8F))
                .at(20, GunAnimationAction.modernSound(ModSounds.GUN_PISTOL_COCK, 1F, 1F))
                .on(GunAnimation.INSPECT)
                .at(2, GunAnimationAction.legacySound(ModSounds.GUN_MAG_REMOVE, 1F, 1F))
                .at(35, GunAnimationAction.legacySound(ModSounds.GUN_MAG_INSERT, 1F, 1))
                .at(6, GunAnimationAction.modernSound(ModSounds.GUN_MAG_REMOVE, 1F, 1F))
                .at(53, GunAnimationAction.modernSound(ModSounds.GUN_MAG_INSERT, 1F, 1));
    });


    /**
     * Single-gun STAR_F uses STAR_F_CASING, which is also the right-hand preset of the akimbo
     * version.
     */
    public static final GunAnimationTimeline STAR_F = GunAnimationTimeline.of(starF(GunAnimationAction.eject(STAR_F_CASING)));
    /**
     * The left hand gets STAR_F_LEFT_CASING; the right hand reuses STAR_F_CASING.
     */
    public static final GunAnimationTimeline STAR_F_AKIMBO = GunAnimationTimeline.of(starF(
            GunAnimationAction.byHand(GunAnimationAction.eject(STAR_F_LEFT_CASING), GunAnimationAction.eject(STAR_F_CASING))));

    /**
     * Only two sections: a reload sound on EQUIP, and flash plus ejection at tick 0 of CYCLE.
     */
    public static final GunAnimationTimeline M2 = GunAnimationTimeline.of(t -> t
            .on(GunAnimation.EQUIP)
            .at(0, GunAnimationAction.sound(ModSounds.TURRET_CIWS_RELOAD))
            .on(GunAnimation.CYCLE)
            .at(0, GunAnimationAction.MUZZLE_FLASH, GunAnimationAction.eject(M2_CASING)));

    public static final GunAnimationTimeline G3 = GunAnimationTimeline.of(t -> {
        // close plays at reload tick 36 and JAMMED ticks 20 and 30; the softer softClose plays at
        // reload tick 4 and JAMMED ticks 16 and 26.
        var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE);
        var softClose = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 0.9F);
        // The ejection is listed before the muzzle flash at tick 0 and uses G3_CASING with its
        // aiming and scope conditions.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.eject(G3_CASING), GunAnimationAction.MUZZLE_FLASH)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.8F))
                .at(5, GunAnimationAction.sound(ModSounds.GUN_PISTOL_COCK, 1F, 0.9F))
                .on(GunAnimation.RELOAD)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
                .at(4, softClose)
                .at(32, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
                .at(36, close)
                .on(GunAnimation.INSPECT)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
                .at(28, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
                .on(GunAnimation.JAMMED)
                .at(softClose, 16, 26)
                .at(close, 20, 30);
    });

    /**
     * The tap is a quiet dry-fire sound (volume 0.25, pitch 1.25) at tick 40 of both CYCLE and
     * CYCLE_DRY.
     */
    public static final GunAnimationTimeline STG77 = GunAnimationTimeline.of(t -> {
        var tap = GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 0.25F, 1.25F);
        // on(RELOAD, INSPECT) adds the tick-0 close to both animations. The later on(RELOAD) and
        // on(INSPECT) sections then add each one's own legacySound and modernSound sets.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH, GunAnimationAction.eject(STG77_CASING))
                .at(40, tap)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.8F))
                .at(5, GunAnimationAction.sound(ModSounds.GUN_PISTOL_COCK, 1F, 0.9F))
                .at(40, tap)
                .on(GunAnimation.RELOAD, GunAnimation.INSPECT)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 0.9F))
                .on(GunAnimation.RELOAD)
                .at(10, GunAnimationAction.legacySound(ModSounds.GUN_MAG_REMOVE, 1F, 1))
                .at(24, GunAnimationAction.legacySound(ModSounds.GUN_MAG_INSERT, 1, 1))
                .at(34, GunAnimationAction.legacySound(ModSounds.GUN_REVOLVER_CLOSE, 1, 1))
                .at(16, GunAnimationAction.modernSound(ModSounds.GUN_MAG_REMOVE, 1, 1))
                .at(32, GunAnimationAction.modernSound(ModSounds.GUN_IMPACT, 0.25F, 1.25F))
                .at(38, GunAnimationAction.modernSound(ModSounds.GUN_MAG_INSERT, 1, 1))
                .at(43, GunAnimationAction.modernSound(ModSounds.GUN_REVOLVER_CLOSE, 1, 1))
                .on(GunAnimation.INSPECT)
                .at(10, GunAnimationAction.legacySound(ModSounds.GUN_MAG_SMALL_REMOVE, 1, 1))
                .at(114, GunAnimationAction.legacySound(ModSounds.GUN_MAG_SMALL_INSERT, 1, 1))
                .at(124, GunAnimationAction.legacySound(ModSounds.GUN_REVOLVER_CLOSE, 1, 1))
                .at(11, GunAnimationAction.modernSound(ModSounds.GUN_MAG_SMALL_REMOVE, 1, 1))
                .at(72, GunAnimationAction.modernSound(ModSounds.GUN_MAG_SMALL_INSERT, 1, 1))
                .at(84, GunAnimationAction.modernSound(ModSounds.GUN_REVOLVER_CLOSE, 1, 1));
    });

    /**
     * Plain pistol score: flash and ejection on cycle, cock on dry cycle, magazine swap on reload
     * and jam.
     */
    public static final GunAnimationTimeline LAG = GunAnimationTimeline.of(t -> t
            .on(GunAnimation.CYCLE)
            .at(0, GunAnimationAction.MUZZLE_FLASH)
            .at(1, GunAnimationAction.eject(LAG_CASING))
            .on(GunAnimation.CYCLE_DRY)
            .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
            .at(8, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK))
            .on(GunAnimation.RELOAD)
            .at(8, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
            .at(26, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
            .at(40, GunAnimationAction.sound(ModSounds.GUN_PISTOL_COCK))
            .on(GunAnimation.JAMMED)
            .at(8, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
            .at(20, GunAnimationAction.sound(ModSounds.GUN_IMPACT, 0.5F, 1.6F))
            .at(36, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT)));

    /**
     * Break-open flare gun score; the spent shell is ejected only when the reload record shows a
     * refill.
     */
    public static final GunAnimationTimeline FLAREGUN = GunAnimationTimeline.of(t -> {
        var open = GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE, 1F, 0.8F);
        var cock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK);
        // At RELOAD tick 4, when REFILLED holds, the flare casing is ejected and FORGET_PRE_RELOAD
        // zeroes the before-reload record, in that order.
        t.on(GunAnimation.RELOAD)
                .at(0, open)
                .at(4, GunAnimationAction.when(REFILLED, GunAnimationAction.eject(FLARE_CASING), FORGET_PRE_RELOAD))
                .at(16, GunAnimationAction.sound(ModSounds.GUN_CANISTER_INSERT))
                .at(24, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT))
                .on(GunAnimation.JAMMED)
                .at(10, open)
                .at(29, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT))
                .on(GunAnimation.CYCLE)
                .at(12, cock)
                .on(GunAnimation.CYCLE_DRY)
                .at(2, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .at(12, cock);
    });

    /**
     * RELOAD and RELOAD_CYCLE both play the grenade reload sound at tick 0. The casing leaves at
     * tick 15 of CYCLE, well after the flash.
     */
    public static final GunAnimationTimeline CONGOLAKE = GunAnimationTimeline.of(t -> t
            .on(GunAnimation.CYCLE)
            .at(0, GunAnimationAction.MUZZLE_FLASH)
            .at(15, GunAnimationAction.eject(CONGOLAKE_CASING))
            .on(GunAnimation.RELOAD, GunAnimation.RELOAD_CYCLE)
            .at(0, GunAnimationAction.sound(ModSounds.GUN_GRENADE_RELOAD))
            .on(GunAnimation.INSPECT)
            .at(9, GunAnimationAction.sound(ModSounds.GUN_GRENADE_OPEN))
            .at(27, GunAnimationAction.sound(ModSounds.GUN_GRENADE_CLOSE)));

    /**
     * Like SHREDDER_SEXY, the reload calls LOAD partway through, at tick 60 of a reload that ends
     * with the close sound at 125.
     */
    public static final GunAnimationTimeline MK108 = GunAnimationTimeline.of(t -> {
        var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 0.65F);
        // Inspect repeats a high impact sound (pitch 1.5) at ticks 9, 14 and 19.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .at(2, GunAnimationAction.eject(MK108_CASING))
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.75F))
                .on(GunAnimation.RELOAD)
                .at(0, close)
                .at(10, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE, 1F, 0.75F))
                .at(40, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE, 1F, 0.75F))
                .at(60, GunAnimationAction.sound(ModSounds.GUN_IMPACT, 0.5F, 1.0F), GunAnimationActions.LOAD)
                .at(90, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT, 1F, 0.75F))
                .at(100, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT, 1F, 0.75F))
                .at(125, close)
                .on(GunAnimation.INSPECT)
                .at(GunAnimationAction.sound(ModSounds.GUN_IMPACT, 0.5F, 1.5F), 9, 14, 19);
    });

    /**
     * A single reload sound at tick 0 is the only cue.
     */
    public static final GunAnimationTimeline FATMAN = GunAnimationTimeline.of(t -> t
            .on(GunAnimation.RELOAD).at(0, GunAnimationAction.sound(ModSounds.GUN_FATMAN_RELOAD)));

    /**
     * refuel returns its score, but GunAnimationTimeline.of only needs a consumer, so the method
     * reference fits and its return value is dropped.
     */
    public static final GunAnimationTimeline FLAMER_DAYBREAKER = GunAnimationTimeline.of(GunAnimationActions::refuel);

    /**
     * Each CYCLE starts with NOISE and keeps RUNNING_NOISE going over ticks 1 to 5; flameTone
     * keeps the client flame loop alive while the cycle's age is below 5, the same window.
     */
    public static final GunAnimationTimeline CHEMTHROWER = GunAnimationTimeline.of(t -> t
            .client(GunAnimationActions::flameTone)
            .on(GunAnimation.CYCLE)
            .at(0, GunAnimationActions.NOISE)
            .during(1, 5, GunAnimationActions.RUNNING_NOISE));

    /**
     * CHEMTHROWER extended with the refuel reload cues.
     */
    public static final GunAnimationTimeline FLAMER = CHEMTHROWER.with(GunAnimationActions::refuel);

    /**
     * refuel fills RELOAD first, then engineTone is registered as the client hook and NOISE plays
     * at tick 0 of both CYCLE and CYCLE_DRY.
     */
    public static final GunAnimationTimeline DRILL = GunAnimationTimeline.of(t -> refuel(t)
            .client(GunAnimationActions::engineTone)
            .on(GunAnimation.CYCLE, GunAnimation.CYCLE_DRY)
            .at(0, GunAnimationActions.NOISE));

    public static final GunAnimationTimeline TESLA = GunAnimationTimeline.of(t -> {
        // The shared cycle sound (volume 0.25, pitch 1.25) plays at tick 2 of both CYCLE and
        // CYCLE_DRY.
        var cycle = GunAnimationAction.sound(ModSounds.GUN_SHREDDER_CYCLE, 0.25F, 1.25F);
        t.on(GunAnimation.CYCLE)
                .at(2, cycle)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                .at(2, cycle)
                .on(GunAnimation.INSPECT)
                .at(12, GunAnimationAction.sound(ModSounds.BLOCK_PLUSHY, 0.25F, 1.0F));
    });

    public static final GunAnimationTimeline LASER_PISTOL = GunAnimationTimeline.of(t -> {
        var cock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK);
        var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 1.25F);
        // The dry-fire sound is pitched up to 1.5, and the reload sounds to 1.25.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 1.5F))
                .on(GunAnimation.RELOAD)
                .at(0, cock)
                .at(10, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE, 1F, 1.25F))
                .at(34, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT, 1F, 1.25F))
                .at(40, close)
                .on(GunAnimation.JAMMED)
                .at(10, cock)
                .at(15, close)
                .at(30, GunAnimationAction.sound(ModSounds.GUN_IMPACT, 0.25F, 1.5F));
    });

    public static final GunAnimationTimeline LASRIFLE = GunAnimationTimeline.of(t -> {
        var remove = GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE);
        var insert = GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT);
        var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE);
        // remove, insert and close play in that order in RELOAD, INSPECT and JAMMED, with
        // different spacing in each.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 1.5F))
                .on(GunAnimation.RELOAD)
                .at(2, remove)
                .at(18, GunAnimationAction.sound(ModSounds.GUN_IMPACT, 0.25F, 1.0F))
                .at(30, insert)
                .at(38, close)
                .on(GunAnimation.INSPECT)
                .at(2, remove)
                .at(12, insert)
                .at(20, close)
                .on(GunAnimation.JAMMED)
                .at(2, remove)
                .at(22, insert)
                .at(30, close);
    });

    /**
     * One valve sound at tick 0 of RELOAD and nothing else.
     */
    public static final GunAnimationTimeline FIREEXT = GunAnimationTimeline.of(t -> t
            .on(GunAnimation.RELOAD).at(0, GunAnimationAction.sound(ModSounds.GUN_VALVE)));

    /* The dry click only plays while no hook from this thrower is out in the world. */
    public static final GunAnimationTimeline CHARGE_THROWER = GunAnimationTimeline.of(t -> t
            .on(GunAnimation.CYCLE_DRY)
            .at(0, GunAnimationAction.when(NO_HOOK, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.75F)))
            .on(GunAnimation.RELOAD)
            .at(30, GunAnimationAction.sound(ModSounds.GUN_ROCKET_INSERT))
            .at(40, GunAnimationAction.sound(ModSounds.GUN_BOLT_CLOSE)));

    public static final GunAnimationTimeline FOLLY = GunAnimationTimeline.of(t -> {
        // The screw sound opens and closes the reload, at ticks 20 and 120, with the rocket insert
        // between them at 80.
        var screw = GunAnimationAction.sound(ModSounds.GUN_SCREW);
        t.on(GunAnimation.RELOAD)
                .at(20, screw)
                .at(80, GunAnimationAction.sound(ModSounds.GUN_ROCKET_INSERT))
                .at(120, screw);
    });

    /**
     * Single-gun score built from the aberrator formation with ABERRATOR_CASING.
     */
    public static final GunAnimationTimeline ABERRATOR = GunAnimationTimeline.of(aberrator(GunAnimationAction.eject(ABERRATOR_CASING)));
    /**
     * The two-handed pair uses ABERRATOR_LEFT_CASING on the left and ABERRATOR_CASING on the
     * right.
     */
    public static final GunAnimationTimeline ABERRATOR_EOTT = GunAnimationTimeline.of(aberrator(
            GunAnimationAction.byHand(GunAnimationAction.eject(ABERRATOR_LEFT_CASING), GunAnimationAction.eject(ABERRATOR_CASING))));

    public static final GunAnimationTimeline MISSILE_LAUNCHER = GunAnimationTimeline.of(t -> {
        var open = GunAnimationAction.sound(ModSounds.GUN_BOLT_OPEN, 1F, 0.9F);
        var close = GunAnimationAction.sound(ModSounds.GUN_BOLT_CLOSE, 1F, 0.9F);
        // JAMMED and INSPECT share one section: open at 0 and close at 27.
        t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 1.25F))
                .on(GunAnimation.RELOAD)
                .at(0, open)
                .at(30, GunAnimationAction.sound(ModSounds.GUN_CANISTER_INSERT))
                .at(42, close)
                .on(GunAnimation.JAMMED, GunAnimation.INSPECT)
                .at(0, open)
                .at(27, close);
    });

    // === Shared formations ===

    private static Consumer<GunAnimationTimeline.Score> revolver(CasingEjection casing) {
        // Returns a consumer instead of filling a score directly, so each caller can pass its own
        // casing preset. The sound actions are created each time the consumer runs.
        return t -> {
            var cock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK);
            var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE);
            // Reload order: cock at 3, removal at 10, ejection of CAPACITY casings at 16, insert
            // at 34, close at 40; a 6-round cylinder ejects 6 casings.
            t.on(GunAnimation.RELOAD)
                    .at(3, cock)
                    .at(10, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE))
                    .at(16, GunAnimationAction.eject(casing, CAPACITY))
                    .at(34, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT))
                    .at(40, close)
                    .on(GunAnimation.CYCLE)
                    .at(0, GunAnimationAction.MUZZLE_FLASH)
                    .at(11, cock)
                    .on(GunAnimation.CYCLE_DRY)
                    .at(2, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                    .at(11, cock)
                    .on(GunAnimation.INSPECT)
                    .at(3, cock)
                    .at(16, close);
        };
    }

    private static Consumer<GunAnimationTimeline.Score> maresleg(GunAnimationAction casing) {
        // Takes a ready action instead of a preset, so callers can pass either a single eject or a
        // byHand pair.
        return t -> {
            var cock = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 1F, 0.7F);
            var lever = GunAnimationAction.sound(ModSounds.GUN_LEVER_COCK, 1F, 0.8F);
            var load = GunAnimationAction.sound(ModSounds.GUN_SHOTGUN_LOAD);
            // RELOAD_CYCLE repeats only the load sound at tick 0. The casing is ejected at cycle
            // tick 14, six ticks after the lever at 8.
            t.on(GunAnimation.RELOAD)
                    .at(8, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_COCK, 1F, 0.8F))
                    .at(16, load)
                    .on(GunAnimation.RELOAD_CYCLE)
                    .at(0, load)
                    .on(GunAnimation.RELOAD_END)
                    .at(2, cock)
                    .on(GunAnimation.JAMMED)
                    .at(2, cock)
                    .at(lever, 17, 29)
                    .on(GunAnimation.CYCLE)
                    .at(0, GunAnimationAction.MUZZLE_FLASH)
                    .at(8, lever)
                    .at(14, casing)
                    .on(GunAnimation.CYCLE_DRY)
                    .at(2, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                    .at(8, lever);
        };
    }

    private static Consumer<GunAnimationTimeline.Score> uzi(GunAnimationAction casing) {
        // Shared by the single and akimbo Uzis. The cock sound serves CYCLE_DRY tick 8, RELOAD
        // tick 36 and JAMMED ticks 17 and 31.
        return t -> {
            var cock = GunAnimationAction.sound(ModSounds.GUN_PISTOL_COCK);
            t.on(GunAnimation.EQUIP)
                    .at(8, GunAnimationAction.sound(ModSounds.GUN_LATCH_OPEN, 1F, 1.25F))
                    .on(GunAnimation.CYCLE)
                    .at(0, GunAnimationAction.MUZZLE_FLASH)
                    .at(1, casing)
                    .on(GunAnimation.CYCLE_DRY)
                    .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE))
                    .at(8, cock)
                    .on(GunAnimation.RELOAD)
                    .at(4, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
                    .at(26, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
                    .at(36, cock)
                    .on(GunAnimation.JAMMED)
                    .at(cock, 17, 31);
        };
    }

    private static Consumer<GunAnimationTimeline.Score> minigun(GunAnimationAction casings) {
        return t -> {
            var spin = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_SPIN, 1F, 0.75F);
            // Casings leave with the flash at tick 0. The spin follows at tick 1 without the
            // MOD_207 upgrade and at tick 3 with it; RELOAD and INSPECT share a spin at tick 0.
            t.on(GunAnimation.CYCLE)
                    .at(0, GunAnimationAction.MUZZLE_FLASH, casings)
                    .at(1, GunAnimationAction.when(MOD_207.negate(), spin))
                    .at(3, GunAnimationAction.when(MOD_207, spin))
                    .on(GunAnimation.CYCLE_DRY)
                    .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.75F))
                    .at(1, spin)
                    .on(GunAnimation.RELOAD, GunAnimation.INSPECT)
                    .at(0, spin);
        };
    }

    /**
     * Unlike the other formations, this one takes the score and returns it, so MAS36 and AMAT can
     * keep chaining sections onto the result.
     */
    private static GunAnimationTimeline.Score bolt(GunAnimationTimeline.Score t, CasingEjection casing) {
        var open = GunAnimationAction.sound(ModSounds.GUN_BOLT_OPEN, 0.5F, 1.0F);
        var close = GunAnimationAction.sound(ModSounds.GUN_BOLT_CLOSE, 0.5F, 1.0F);
        // Cycle order: flash at 0, bolt open at 7, ejection at 12, bolt close at 16. CYCLE_DRY
        // keeps the open and close but has no ejection.
        return t.on(GunAnimation.CYCLE)
                .at(0, GunAnimationAction.MUZZLE_FLASH)
                .at(7, open)
                .at(12, GunAnimationAction.eject(casing))
                .at(16, close)
                .on(GunAnimation.CYCLE_DRY)
                .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.75F))
                .at(7, open)
                .at(16, close)
                .on(GunAnimation.JAMMED)
                .at(open, 5, 16)
                .at(close, 12, 23);
    }

    private static Consumer<GunAnimationTimeline.Score> starF(GunAnimationAction casing) {
        // close and bright are the same sound at pitch 1 and 1.1; JAMMED alternates them at ticks
        // 15, 19, 23 and 27.
        return t -> {
            var close = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE);
            var bright = GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 1.1F);
            // The casing action is listed before the muzzle flash at tick 0. RELOAD tick 5 holds
            // two actions, a close and a magazine removal.
            t.on(GunAnimation.CYCLE)
                    .at(0, casing, GunAnimationAction.MUZZLE_FLASH)
                    .on(GunAnimation.CYCLE_DRY)
                    .at(0, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.9F))
                    .at(5, GunAnimationAction.sound(ModSounds.GUN_PISTOL_COCK, 1F, 1.1F))
                    .on(GunAnimation.RELOAD)
                    .at(5, close, GunAnimationAction.sound(ModSounds.GUN_MAG_REMOVE))
                    .at(22, GunAnimationAction.sound(ModSounds.GUN_MAG_INSERT))
                    .at(30, bright)
                    .on(GunAnimation.JAMMED)
                    .at(close, 15, 23)
                    .at(bright, 19, 27)
                    .on(GunAnimation.INSPECT)
                    .at(7, close)
                    .at(30, bright);
        };
    }

    private static Consumer<GunAnimationTimeline.Score> aberrator(GunAnimationAction casing) {
        // The cock sound (pitch 0.75) ends the reload at tick 42 and follows the dry fire in
        // CYCLE_DRY at tick 9.
        return t -> {
            var cock = GunAnimationAction.sound(ModSounds.GUN_PISTOL_COCK, 1F, 0.75F);
            t.on(GunAnimation.RELOAD)
                    .at(5, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_REMOVE, 1F, 0.75F))
                    .at(32, GunAnimationAction.sound(ModSounds.GUN_MAG_SMALL_INSERT, 1F, 0.75F))
                    .at(42, cock)
                    .on(GunAnimation.CYCLE)
                    .at(0, GunAnimationAction.MUZZLE_FLASH)
                    .at(1, casing)
                    .on(GunAnimation.CYCLE_DRY)
                    .at(1, GunAnimationAction.sound(ModSounds.GUN_DRY_FIRE, 1F, 0.75F))
                    .at(9, cock);
        };
    }

    /** Refuel sound cues shared by the flamers and the drill. */
    private static GunAnimationTimeline.Score refuel(GunAnimationTimeline.Score t) {
        // Reload cues, in order: latch at 15, impact at 35, close at 60, canister at 70, valve at
        // 85. The score is returned so DRILL can keep chaining.
        return t.on(GunAnimation.RELOAD)
                .at(15, GunAnimationAction.sound(ModSounds.GUN_LATCH_OPEN))
                .at(35, GunAnimationAction.sound(ModSounds.GUN_IMPACT, 0.5F, 1.0F))
                .at(60, GunAnimationAction.sound(ModSounds.GUN_REVOLVER_CLOSE, 1F, 0.75F))
                .at(70, GunAnimationAction.sound(ModSounds.GUN_CANISTER_INSERT))
                .at(85, GunAnimationAction.sound(ModSounds.GUN_VALVE));
    }

    // === Actions ===

    /** Melee strike: hurts and knocks back the entity in reach, or plays the struck block's step sound. */
    private static void pistolWhip(ItemStack stack, GunBaseNTItem.LambdaContext ctx) {
        Player player = ctx.getPlayer();
        if(player == null) return; // only a player can aim the swing
        LivingEntity shooter = ctx.entity();
        // Picks whatever the player points at within a reach of 3. Targets that are neither an
        // entity hit nor a block hit get no effect.
        HitResult target = EntityTargeting.getMouseOver(player, 3);
        if(target instanceof EntityHitResult entityHit) {
            Entity hit = entityHit.getEntity();
            // Damage of 10 from a player-attack source is dealt only when the entity's level is a
            // ServerLevel. The knockback and sound below do not depend on that check.
            if(hit.level() instanceof ServerLevel level) hit.hurtServer(level, player.damageSources().playerAttack(player), 10);
            // Doubles horizontal motion and leaves vertical motion alone: (0.1, 0.2, -0.3) becomes
            // (0.2, 0.2, -0.6).
            hit.setDeltaMovement(hit.getDeltaMovement().multiply(2, 1, 2));
            // Pitch is 0.9 plus a random float in [0, 1) times 0.2, so it falls in [0.9, 1.1).
            EntitySounds.play(hit, hit.getX(), hit.getY(), hit.getZ(), ModSounds.GUN_SMACK.get(), SoundSource.PLAYERS, 1, 0.9F + shooter.getRandom().nextFloat() * 0.2F);
        } else if(target instanceof BlockHitResult blockHit) {
            Vec3 hit = blockHit.getLocation();
            // Takes the step sound of the block at the hit position and plays it at the exact hit
            // point at volume 2, with the same pitch range as the entity case.
            SoundEvent step = shooter.level().getBlockState(blockHit.getBlockPos()).getSoundType().getStepSound();
            WorldSounds.play(shooter.level(), null, hit.x, hit.y, hit.z,
                    step, SoundSource.PLAYERS, 2, 0.9F + shooter.getRandom().nextFloat() * 0.2F);
        }
    }

    private static void drawCharge(ItemStack stack, GunBaseNTItem.LambdaContext ctx) {
        // Scheduled with every(10, 130) in the TAU spin-up, so it takes charge from the magazine
        // repeatedly while the cannon winds up.
        Magazine<?> mag = GunAnimationAction.magazine(stack, ctx);
        // When the magazine holds zero or less, no ammo is taken and the dry-cycle animation is
        // played for the current config index instead.
        if(mag.getAmount(stack, ctx.inventory()) <= 0) {
            GunBaseNTItem.playAnimation(ctx.getPlayer(), stack, GunAnimation.CYCLE_DRY, ctx.configIndex());
        } else {
            // Otherwise exactly one unit is consumed per call.
            mag.consumeAmmo(stack, ctx.inventory(), 1);
        }
    }

    /** Overcharge: the shooter takes a tau blast, the gun is worn down and a plasma blast goes out to nearby clients. */
    private static void overcharge(ItemStack stack, GunBaseNTItem.LambdaContext ctx) {
        LivingEntity shooter = ctx.entity();
        int config = ctx.configIndex();
        // Scheduled from tick 201 of the TAU spin-up; it starts the dry-cycle animation before
        // dealing any damage.
        GunBaseNTItem.playAnimation(ctx.getPlayer(), stack, GunAnimation.CYCLE_DRY, config);
        // The cast needs the shooter's level to be a ServerLevel; on any other level this line
        // throws ClassCastException.
        ServerLevel level = (ServerLevel) shooter.level();
        // Both lookups throw when the damage-type registry or the TAU_BLAST entry cannot be found,
        // so the damage below is never dealt without a resolved type.
        Holder.Reference<DamageType> tau = level.registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(ModDamageTypes.TAU_BLAST);
        // Deals 1000 damage from a source built from the damage type alone, with no attacking
        // entity attached.
        shooter.hurtServer(level, new DamageSource(tau), 1000);
        // Adds 10000 wear but caps it at the gun's durability: with wear 500 and durability 4000
        // the sum is 10500, so wear becomes 4000.
        GunBaseNTItem.setWear(stack, config, Math.min(
                GunBaseNTItem.getWear(stack, config) + 10000F,
                ctx.config().getDurability(stack)));
        // Both blast sounds and all three packets use the shooter's eye height as their y
        // coordinate.
        double eyeY = shooter.getY() + shooter.getEyeHeight();
        EntitySounds.play(shooter, shooter.getX(), eyeY, shooter.getZ(), ModSounds.UFO_BLAST.get(), SoundSource.PLAYERS, 5F, 0.9F);
        EntitySounds.play(shooter, shooter.getX(), eyeY, shooter.getZ(), SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.PLAYERS, 5F, 0.5F);
        // One random value in [0, 180) is shared by all three packets, so they differ only in the
        // i * 60F argument.
        float seed = shooter.getRandom().nextFloat() * 180F;
        TargetPoint around = new TargetPoint(level, shooter.getX(), eyeY, shooter.getZ(), 100);
        // i runs over -1, 0 and 1, sending three packets with -60, 0 and 60 as that argument, each
        // to clients around the TargetPoint built with 100 as its last argument.
        for(int i = -1; i <= 1; i++)
            PacketWire.sendToAllAround(PlasmaBlastLayout.encode(
                    shooter.getX(), eyeY, shooter.getZ(),
                    1, 0.8F, 0.5F,
                    i * 60F, seed,
                    2), around);
    }

    /** Noise while the stinger is locking on but not yet locked. */
    private static void lockOnNoise(ItemStack stack, GunBaseNTItem.LambdaContext ctx) {
        // Acts only while lock-on progress is positive and the stack is not yet locked on.
        int progress = GunStingerItem.getLockonProgress(stack);
        // The loop flag passed to entityLoop is true only when progress is exactly 1, so the first
        // lock-on step differs from the later ones.
        if(progress > 0 && !GunBaseNTItem.getIsLockedOn(stack))
            WorldSounds.entityLoop(ctx.entity(), progress == 1);
    }

    /** The lock-on tone, looped while the stinger is locking on and stopped otherwise. */
    private static void lockOnTone(ItemStack stack, GunBaseNTItem.LambdaContext ctx) {
        LivingEntity shooter = ctx.entity();
        // Uses the same condition as lockOnNoise, so the tone and the noise start and stop
        // together.
        if(GunStingerItem.getLockonProgress(stack) > 0 && !GunBaseNTItem.getIsLockedOn(stack)) {
            // follow is false here, so the loop is kept in place by calling moveTo with the
            // shooter's position on each refresh instead of following the shooter.
            sustainLoop(shooter, () -> AudioSystem.getLoopedSound(ModSounds.GUN_LOCKON.get(), SoundSource.PLAYERS,
                    (float) shooter.getX(), (float) shooter.getY(), (float) shooter.getZ(), 1, 15, 1, 10), false, loop -> {
                loop.refresh();
                loop.moveTo((float) shooter.getX(), (float) shooter.getY(), (float) shooter.getZ());
            });
        } else {
            // Any other state, including a completed lock, stops the shooter's loop and resets the
            // slot to GunShooter.SILENT.
            stopLoop(shooter);
        }
    }

    /** The tau cannon's spin-up loop, rising in pitch with the animation's age. */
    private static void tauSpinTone(ItemStack stack, GunBaseNTItem.LambdaContext ctx) {
        LivingEntity shooter = ctx.entity();
        // Age and last animation come from GunClientState for the active config index, not from
        // the stack.
        int timer = GunClientState.getAnimationAge(ctx.configIndex());
        // The tone lasts only while SPINUP is the last animation and its age is below 300, the
        // same length as the RUNNING_NOISE span in TAU.
        if(GunClientState.getLastAnimation(ctx.configIndex()) == GunAnimation.SPINUP && timer < 300) {
            sustainLoop(shooter, () -> {
                SoundHandle loop = AudioSystem.getLoopedSound(ModSounds.GUN_TAU_LOOP.get(), SoundSource.PLAYERS,
                        (float) shooter.getX(), (float) shooter.getY(), (float) shooter.getZ(), 1, 15, 0.75F, 10);
                // A newly started loop begins at pitch 0.75, the value the tick consumer would set
                // at age 0. A null handle is skipped here and then returned, and sustainLoop
                // stores nothing.
                if(loop != null) loop.setPitch(0.75F);
                return loop;
            }, true, loop -> {
                loop.refresh();
                loop.follow(shooter);
                // Pitch rises by 0.01 per tick of age: age 100 gives 1.75, and age 299, the last
                // one allowed, gives 3.74.
                loop.setPitch(0.75F + timer * 0.01F);
            });
        } else {
            stopLoop(shooter);
        }
    }

    /** The flame loop, kept running for the first five ticks of each cycle animation. */
    private static void flameTone(ItemStack stack, GunBaseNTItem.LambdaContext ctx) {
        LivingEntity shooter = ctx.entity();
        int config = ctx.configIndex();
        // Checks the client's last animation and age for this config index; the loop is kept only
        // for CYCLE at ages 0 to 4.
        if(GunClientState.getLastAnimation(config) == GunAnimation.CYCLE
                && GunClientState.getAnimationAge(config) < 5) {
            sustainLoop(shooter, () -> AudioSystem.getLoopedSound(ModSounds.GUN_FLAMER_LOOP.get(), SoundSource.PLAYERS,
                    (float) shooter.getX(), (float) shooter.getY(), (float) shooter.getZ(), 1, 15, 1, 10), true, loop -> {
                loop.refresh();
                // follow is re-applied on each refresh as well as once at start through
                // sustainLoop's follow flag.
                loop.follow(shooter);
            });
        } else {
            stopLoop(shooter);
        }
    }

    /**
     * The drill's engine loop: volume and pitch follow the SPEED animation channel, the electric
     * engine upgrade swaps in the turbine sound, and the loop stops once the last animation is no
     * longer a cycle.
     */
    private static void engineTone(ItemStack stack, GunBaseNTItem.LambdaContext ctx) {
        LivingEntity shooter = ctx.entity();
        // Reads the SPEED animation channel with a default of 0. A positive value both starts the
        // loop and sets its volume and pitch: a speed of 0.5 gives volume 0.5 and pitch 0.5.
        double speed = HeldItemAnimations.getChannelValue("SPEED", 0);
        if(speed > 0) sustainLoop(shooter, () -> {
            // The upgrade is checked only inside the factory, so a running loop keeps its engine
            // or turbine sound until it is stopped and started again.
            RegistryHandle<SoundEvent> engine = XWeaponModManager.hasUpgrade(stack, ctx.configIndex(),
                    XWeaponModManager.ID_ENGINE_ELECTRIC) ? ModSounds.LARGE_TURBINE_LOOP : ModSounds.ENGINE_LOOP;
            // The factory captures the speed value from the call that starts the loop; later calls
            // update it through the tick consumer.
            return AudioSystem.getLoopedSound(engine.get(), SoundSource.PLAYERS,
                    (float) shooter.getX(), (float) shooter.getY(), (float) shooter.getZ(),
                    (float) speed, 15, (float) speed, 25);
        }, true, loop -> {
            loop.refresh();
            loop.setVolume((float) speed);
            loop.setPitch((float) speed);
        });
        // This check runs after sustainLoop, so a loop started or refreshed above is stopped in
        // the same call when the stack's last animation is neither CYCLE nor CYCLE_DRY. When speed
        // is 0, nothing refreshes the loop, and this check alone decides whether it is stopped.
        AnimationEnums.GunAnimation animation = GunBaseNTItem.getLastAnim(stack, ctx.configIndex());
        if(animation != GunAnimation.CYCLE && animation != GunAnimation.CYCLE_DRY) stopLoop(shooter);
    }

    /** Updates the entity's running loop, or starts one through the factory if none is playing. */
    private static void sustainLoop(
            LivingEntity shooter,
            Supplier<SoundHandle> factory,
            boolean follow,
            Consumer<SoundHandle> tick
    ) {
        // The shooter carries one loop slot, shared by every tone method; this code always reads
        // it as a handle and calls isPlaying on it without a null check, which is why stopLoop
        // stores GunShooter.SILENT instead of clearing the slot.
        SoundHandle loop = shooter.hbm$gunLoop();
        // While the stored loop plays, only the caller's tick consumer runs; the factory is not
        // consulted, so a different loop can't replace a playing one here.
        if(loop.isPlaying()) {
            tick.accept(loop);
        } else {
            SoundHandle started = factory.get();
            // When the factory yields null, nothing is stored or started, and the next call tries
            // the factory again.
            if(started == null) return;
            // The handle is stored before start so the next call finds it in the slot and takes
            // the tick path.
            shooter.hbm$setGunLoop(started);
            started.start();
            // follow is applied once at start only when requested; lockOnTone passes false and
            // positions its loop itself.
            if(follow) started.follow(shooter);
        }
    }

    private static void stopLoop(LivingEntity shooter) {
        SoundHandle loop = shooter.hbm$gunLoop();
        // Only a playing loop is stopped; a finished or placeholder handle is left as it is.
        if(loop.isPlaying()) loop.stop();
        // Resetting the slot to GunShooter.SILENT means the next sustainLoop call sees a handle
        // that is not playing and builds a fresh loop through its factory.
        shooter.hbm$setGunLoop(GunShooter.SILENT);
    }
}
