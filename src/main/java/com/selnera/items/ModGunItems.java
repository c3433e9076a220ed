/*
 * Declares the gun items of the "hbm" item register and lists them in the weapons creative tab.
 * Some guns are built here inline: each factory lambda chains a GunConfig with one or more
 * Receivers, magazines, sounds and handlers, then wraps it in an ItemGunBaseNT. Others are aliases
 * of fields held by the catalog classes. The static members run in the order they are written: the
 * register, the REG wrapper, the sound setup, every gun field, and last the tab listing. Calling
 * init() forces all of that to run before GunItemDeclarations.declare() is invoked.
 */
package com.selnera.items;

import com.selnera.config.RunningConfig;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.weapon.GunB92;
import com.selnera.items.weapon.GunB92Cell;
import com.selnera.items.weapon.sedna.Crosshair;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.factory.BallisticGunCatalog;
import com.selnera.items.weapon.sedna.factory.GunFactory;
import com.selnera.items.weapon.sedna.factory.GunStateDecider;
import com.selnera.items.weapon.sedna.factory.Lego;
import com.selnera.items.weapon.sedna.factory.NtmEnergyGunCatalog;
import com.selnera.items.weapon.sedna.factory.NtmToolGunCatalog;
import com.selnera.items.weapon.sedna.factory.Orchestras;
import com.selnera.items.weapon.sedna.factory.SpecialGunCatalog;
import com.selnera.items.weapon.sedna.factory.XFactory22lr;
import com.selnera.items.weapon.sedna.factory.XFactory357;
import com.selnera.items.weapon.sedna.factory.XFactory44;
import com.selnera.items.weapon.sedna.factory.XFactory556mm;
import com.selnera.items.weapon.sedna.factory.XFactory9mm;
import com.selnera.items.weapon.sedna.factory.XFactoryBlackPowder;
import com.selnera.items.weapon.sedna.factory.XFactoryFlamer;
import com.selnera.items.weapon.sedna.factory.XFactoryPA;
import com.selnera.items.weapon.sedna.impl.ItemGunChemthrower;
import com.selnera.items.weapon.sedna.impl.ItemGunDrill;
import com.selnera.items.weapon.sedna.mags.MagazineFullReload;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.sound.ModGunSounds;
import com.selnera.sound.ModSounds;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.Item;

/**
 * Only static members are used, and the final modifier stops subclassing. Field order matters
 * throughout, because Java runs static field initializers and static blocks top to bottom when the
 * class first initializes.
 */
public final class ModGunItems {
	/**
	 * The private constructor means no instance can be made; every member is reached through the
	 * class.
	 */
	private ModGunItems() {
	}

	/**
	 * The deferred item register for the "hbm" namespace. It must stay first, because REG is built
	 * from it on the next line and every gun below goes through REG.
	 */
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	/**
	 * REG wraps ITEMS, and each REG.item call below registers through it. Keep this declaration
	 * above the first gun field: moving it lower makes those initializers read it before its
	 * declaration, which the compiler rejects as an illegal forward reference.
	 */
	private static final Reg REG = Reg.of(ITEMS);

	// gun sounds must exist before any gun below is built
	static {
		// The block sits between REG and gun_debug, so the sound setup runs after the register
		// exists and before any gun field initializer.
		ModGunSounds.init();
	}

        /**
         * The debug gun builds its handlers by hand instead of calling setupStandardFire or
         * setupStandardConfiguration. It has two receivers in one config: receiver 0 deals 10
         * damage from a 12-round magazine of ammo_debug, and receiver 1 deals 5 damage from a
         * 12-round magazine of ammo_debug_shot. The primary click goes to the standard primary
         * handler, while the secondary lambda calls Lego.clickReceiver with index 1 to drive the
         * second receiver. The whole GunConfig is built inside the factory lambda, so it is
         * created each time that lambda runs, not when this field is set. The final p -> p returns
         * its argument unchanged.
         */
        public static final RegistryObject<ItemGunBaseNT> gun_debug = REG.item(
                        "gun_debug",
                        props -> new ItemGunBaseNT(
                                props,
                                ItemGunBaseNT.WeaponQuality.DEBUG,
                                new GunConfig()
                                                .dura(600)
                                                .draw(15)
                                                .inspect(23)
                                                .crosshair(Crosshair.L_CLASSIC)
                                                .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                                                .rec(new Receiver(0)
                                                                .dmg(10F)
                                                                .delay(14)
                                                                .reload(46)
                                                                .jam(23)
                                                                .sound(ModSounds.SHOOT_44, 1.0F, 1.0F)
                                                                .mag(new MagazineFullReload(0, 12).addConfigs(GunFactory.ammo_debug))
                                                                .offset(0.75, -0.0625, -0.3125)
                                                                .canFire(Lego.LAMBDA_STANDARD_CAN_FIRE)
                                                                .fire(Lego.LAMBDA_STANDARD_FIRE),
                                                        new Receiver(1)
                                                                .dmg(5F)
                                                                .delay(14)
                                                                .reload(46)
                                                                .jam(23)
                                                                .sound(ModSounds.SHOOT_44, 1.0F, 1.0F)
                                                                .mag(new MagazineFullReload(1, 12).addConfigs(GunFactory.ammo_debug_shot))
                                                                .offset(0.75, -0.0625, -0.3125)
                                                                .canFire(Lego.LAMBDA_SECOND_CAN_FIRE)
                                                                .fire(Lego.LAMBDA_SECOND_FIRE))
                                                .pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                                                .ps((s, c) -> Lego.clickReceiver(s, c, 1))
                                                .pr(Lego.LAMBDA_STANDARD_RELOAD)
                                                .pt(Lego.LAMBDA_TOGGLE_AIM)
                                                .decider(GunFactory.LAMBDA_DEBUG_DECIDER)
                                                .orchestra(Orchestras.DEBUG_ORCHESTRA)),
                        p -> p
        );

	/**
	 * The factory is the GunB92 constructor reference, so the item class builds itself from the
	 * properties without a GunConfig chain here.
	 */
	public static final RegistryObject<GunB92> gun_b92 = REG.item(
			"gun_b92",
                        GunB92::new,
                        p -> p
        );

        /**
         * The factory lambda passes the properties straight to GunB92Cell. The RegistryObject
         * returned by REG.item is then passed through transform with a sprite preset pointing at
         * the "hbm:items/gun_b92_ammo_alt" resource, and the field keeps whatever transform
         * returns.
         */
        public static final RegistryObject<GunB92Cell> gun_b92_ammo = REG.item(
                        "gun_b92_ammo",
                        p -> new GunB92Cell(p),
                        p -> p
        ).transform(Presets.sprite("hbm:items/gun_b92_ammo_alt"));

        /**
         * A single-receiver revolver with a 6-round magazine that takes every XFactory357 ammo
         * config. Its damage is read from the XFactory357 constant rather than a float literal.
         * setupStandardFire and setupStandardConfiguration fill in the fire and click handling
         * that gun_debug spells out. setDefaultAmmo is applied to the built item inside the
         * lambda, so ModAmmoItems.m357_sp is read only when the factory runs.
         */
        public static final RegistryObject<ItemGunBaseNT> gun_light_revolver = REG.item(
                        "gun_light_revolver",
                        props -> new ItemGunBaseNT(
                                        props,
                                        ItemGunBaseNT.WeaponQuality.A_SIDE,
                                        new GunConfig()
                                                        .dura(300)
                                                        .draw(4)
                                                        .inspect(23)
                                                        .crosshair(Crosshair.CIRCLE)
                                                        .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                                                        .rec(new Receiver(0)
                                                                        .dmg(XFactory357.GUN_LIGHT_REVOLVER_DAMAGE)
                                                                        .delay(11)
                                                                        .reload(55)
                                                                        .jam(45)
                                                                        .sound(ModSounds.FIRE_PISTOL, 1.0F, 1.0F)
                                                                        .mag(new MagazineFullReload(0, 6).addConfigs(XFactory357.all()))
                                                                        .offset(0.75, -0.0625, -0.3125)
                                                                        .setupStandardFire()
                                                                        .recoil(XFactory357.LAMBDA_RECOIL_ATLAS))
                                                        .setupStandardConfiguration()
                                                        .orchestra(Orchestras.ORCHESTRA_ATLAS))
                                        .setDefaultAmmo(ModAmmoItems.m357_sp, 12),
                        p -> p
        );

        /**
         * This matches gun_light_revolver field for field except for the B_SIDE quality, the
         * XFactory357 damage constant and the default ammo item, m357_jhp instead of m357_sp. A
         * change to the shared timing, magazine or offset values has to be made in both blocks to
         * keep them alike.
         */
        public static final RegistryObject<ItemGunBaseNT> gun_light_revolver_atlas = REG.item(
                        "gun_light_revolver_atlas",
                        props -> new ItemGunBaseNT(
                                        props,
                                        ItemGunBaseNT.WeaponQuality.B_SIDE,
                                        new GunConfig()
                                                        .dura(300)
                                                        .draw(4)
                                                        .inspect(23)
                                                        .crosshair(Crosshair.CIRCLE)
                                                        .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                                                        .rec(new Receiver(0)
                                                                        .dmg(XFactory357.GUN_ATLAS_DAMAGE)
                                                                        .delay(11)
                                                                        .reload(55)
                                                                        .jam(45)
                                                                        .sound(ModSounds.FIRE_PISTOL, 1.0F, 1.0F)
                                                                        .mag(new MagazineFullReload(0, 6).addConfigs(XFactory357.all()))
                                                                        .offset(0.75, -0.0625, -0.3125)
                                                                        .setupStandardFire()
                                                                        .recoil(XFactory357.LAMBDA_RECOIL_ATLAS))
                                                        .setupStandardConfiguration()
                                                        .orchestra(Orchestras.ORCHESTRA_ATLAS))
                                        .setDefaultAmmo(ModAmmoItems.m357_jhp, 12),
                        p -> p
        );

	/**
	 * Two GunConfigs are passed, one per hand, each with its own Receiver(0). The first config
	 * binds its handler through pp and uses magazine index 0 with an offset of +0.3125 on the
	 * third axis. The second binds the same primary-click lambda through ps and uses magazine
	 * index 1 with -0.3125. The two halves differ in pitch (1.1 against 0.9) and damage constant
	 * (celestial against lunar). Hip-fire spread is zero on both. The default count of 24 is twice
	 * the 12 used by the one-gun revolvers.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_light_revolver_dani = REG.item(
			"gun_light_revolver_dani",
			props -> new ItemGunBaseNT(
					props,
					ItemGunBaseNT.WeaponQuality.LEGENDARY,
					new GunConfig()
							.dura(30_000)
							.draw(20)
							.inspect(23)
							.crosshair(Crosshair.CIRCLE)
							.smoke(Lego.LAMBDA_STANDARD_SMOKE)
							.rec(new Receiver(0)
									.dmg(XFactory357.GUN_DANI_CELESTIAL_DAMAGE)
									.spreadHipfire(0F)
									.delay(11)
									.reload(55)
									.jam(45)
									    .sound(ModSounds.FIRE_PISTOL, 1.0F, 1.1F)
									.mag(new MagazineFullReload(0, 6).addConfigs(XFactory357.all()))
									.offset(0.75D, -0.0625D, 0.3125D)
									.setupStandardFire()
									.recoil(XFactory357.LAMBDA_RECOIL_DANI))
							.pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
							.pr(Lego.LAMBDA_STANDARD_RELOAD)
							.decider(GunStateDecider.LAMBDA_STANDARD_DECIDER)
							.orchestra(Orchestras.ORCHESTRA_DANI),
					new GunConfig()
							.dura(30_000)
							.draw(20)
							.inspect(23)
							.crosshair(Crosshair.CIRCLE)
							.smoke(Lego.LAMBDA_STANDARD_SMOKE)
							.rec(new Receiver(0)
									.dmg(XFactory357.GUN_DANI_LUNAR_DAMAGE)
									.spreadHipfire(0F)
									.delay(11)
									.reload(55)
									.jam(45)
									    .sound(ModSounds.FIRE_PISTOL, 1.0F, 0.9F)
									.mag(new MagazineFullReload(1, 6).addConfigs(XFactory357.all()))
									.offset(0.75D, -0.0625D, -0.3125D)
									.setupStandardFire()
									.recoil(XFactory357.LAMBDA_RECOIL_DANI))
							.ps(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
							.pr(Lego.LAMBDA_STANDARD_RELOAD)
							.decider(GunStateDecider.LAMBDA_STANDARD_DECIDER)
							.orchestra(Orchestras.ORCHESTRA_DANI))
					.setDefaultAmmo(ModAmmoItems.m357_express, 24),
			p -> p
	);

        /**
         * The same layout as the light revolver, but it fires black powder ammo from
         * XFactoryBlackPowder with longer timings: delay 27, reload 67, jam 58 against 11, 55 and
         * 45. Its default ammo item is ModAmmoItems.stone.
         */
        public static final RegistryObject<ItemGunBaseNT> gun_pepperbox = REG.item(
                        "gun_pepperbox",
                        props -> new ItemGunBaseNT(
                                        props,
                                        ItemGunBaseNT.WeaponQuality.A_SIDE,
                                        new GunConfig()
                                                        .dura(300)
                                                        .draw(4)
                                                        .inspect(23)
                                                        .crosshair(Crosshair.CIRCLE)
                                                        .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                                                        .rec(new Receiver(0)
                                                                        .dmg(XFactoryBlackPowder.GUN_PEPPERBOX_DAMAGE)
                                                                        .delay(27)
                                                                        .reload(67)
                                                                        .jam(58)
                                                                        .sound(ModGunSounds.FIRE_BLACK_POWDER, 1.0F, 1.0F)
                                                                        .mag(new MagazineFullReload(0, 6).addConfigs(XFactoryBlackPowder.all()))
                                                                        .offset(0.75, -0.0625, -0.1875)
                                                                        .setupStandardFire()
                                                                        .recoil(XFactoryBlackPowder.LAMBDA_RECOIL_PEPPERBOX))
                                                        .setupStandardConfiguration()
                                                        .orchestra(Orchestras.ORCHESTRA_PEPPERBOX))
                                        .setDefaultAmmo(ModAmmoItems.stone, 12),
                        p -> p
        );

        /**
         * An automatic rifle with a 30-round magazine of XFactory556mm ammo, delay 2, zero spread
         * and a flat damage of 5F instead of a config constant. The secondary handler is set
         * through ps after setupStandardConfiguration and orchestra in the chain. setNameMutator
         * is attached to the finished item together with the default ammo.
         */
        public static final RegistryObject<ItemGunBaseNT> gun_g3 = REG.item(
                        "gun_g3",
                        props -> new ItemGunBaseNT(
                                        props,
                                        ItemGunBaseNT.WeaponQuality.A_SIDE,
                                        new GunConfig()
                                                        .dura(3000)
                                                        .draw(10)
                                                        .inspect(33)
                                                        .crosshair(Crosshair.CIRCLE)
                                                        .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                                                        .rec(new Receiver(0)
                                                                        .dmg(5F)
                                                                        .delay(2)
                                                                        .auto(true)
                                                                        .dry(15)
                                                                        .spread(0F)
                                                                        .reload(50)
                                                                        .jam(47)
                                                                        .sound(ModGunSounds.FIRE_ASSAULT, 1.0F, 1.0F)
                                                                        .mag(new MagazineFullReload(0, 30).addConfigs(XFactory556mm.all()))
                                                                        .offset(1, -0.15625D, -0.25D)
                                                                        .setupStandardFire()
                                                                        .recoil(XFactory556mm.LAMBDA_RECOIL_G3))
                                                        .setupStandardConfiguration()
                                                        .orchestra(Orchestras.ORCHESTRA_G3)
                                                        .ps(Lego.LAMBDA_STANDARD_CLICK_SECONDARY))
                                        .setDefaultAmmo(ModAmmoItems.r556_sp, 30)
                                        .setNameMutator(XFactory556mm.LAMBDA_NAME_G3),
                        p -> p
        );

	/**
	 * From here to gun_aberrator_eott the fields only alias RegistryObjects held by
	 * BallisticGunCatalog. Each name here and in the catalog points at the same object. Reading
	 * these fields causes that catalog class to initialize, if it has not already, during this
	 * class's static setup.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_g3_zebra = BallisticGunCatalog.gun_g3_zebra;

	public static final RegistryObject<ItemGunBaseNT> gun_stg77 = BallisticGunCatalog.gun_stg77;

	public static final RegistryObject<ItemGunBaseNT> gun_carbine = BallisticGunCatalog.gun_carbine;

	public static final RegistryObject<ItemGunBaseNT> gun_mas36 = BallisticGunCatalog.gun_mas36;

	public static final RegistryObject<ItemGunBaseNT> gun_minigun = BallisticGunCatalog.gun_minigun;

	public static final RegistryObject<ItemGunBaseNT> gun_minigun_lacunae = BallisticGunCatalog.gun_minigun_lacunae;

	public static final RegistryObject<ItemGunBaseNT> gun_minigun_dual = BallisticGunCatalog.gun_minigun_dual;

	public static final RegistryObject<ItemGunBaseNT> gun_m2 = BallisticGunCatalog.gun_m2;

	public static final RegistryObject<ItemGunBaseNT> gun_maresleg = BallisticGunCatalog.gun_maresleg;

	public static final RegistryObject<ItemGunBaseNT> gun_maresleg_akimbo = BallisticGunCatalog.gun_maresleg_akimbo;

	public static final RegistryObject<ItemGunBaseNT> gun_maresleg_broken = BallisticGunCatalog.gun_maresleg_broken;

	public static final RegistryObject<ItemGunBaseNT> gun_liberator = BallisticGunCatalog.gun_liberator;

	public static final RegistryObject<ItemGunBaseNT> gun_spas12 = BallisticGunCatalog.gun_spas12;

	public static final RegistryObject<ItemGunBaseNT> gun_autoshotgun = BallisticGunCatalog.gun_autoshotgun;

	public static final RegistryObject<ItemGunBaseNT> gun_autoshotgun_shredder = BallisticGunCatalog.gun_autoshotgun_shredder;

	public static final RegistryObject<ItemGunBaseNT> gun_autoshotgun_sexy = BallisticGunCatalog.gun_autoshotgun_sexy;

	public static final RegistryObject<ItemGunBaseNT> gun_flaregun = BallisticGunCatalog.gun_flaregun;

	public static final RegistryObject<ItemGunBaseNT> gun_congolake = BallisticGunCatalog.gun_congolake;

	public static final RegistryObject<ItemGunBaseNT> gun_mk108 = BallisticGunCatalog.gun_mk108;

	public static final RegistryObject<ItemGunBaseNT> gun_amat = BallisticGunCatalog.gun_amat;

	public static final RegistryObject<ItemGunBaseNT> gun_amat_subtlety = BallisticGunCatalog.gun_amat_subtlety;

	public static final RegistryObject<ItemGunBaseNT> gun_amat_penance = BallisticGunCatalog.gun_amat_penance;

	public static final RegistryObject<ItemGunBaseNT> gun_bolter = BallisticGunCatalog.gun_bolter;

	public static final RegistryObject<ItemGunBaseNT> gun_double_barrel = BallisticGunCatalog.gun_double_barrel;

	public static final RegistryObject<ItemGunBaseNT> gun_double_barrel_sacred_dragon = BallisticGunCatalog.gun_double_barrel_sacred_dragon;

	public static final RegistryObject<ItemGunBaseNT> gun_autoshotgun_heretic = BallisticGunCatalog.gun_autoshotgun_heretic;

	public static final RegistryObject<ItemGunBaseNT> gun_aberrator = BallisticGunCatalog.gun_aberrator;

	public static final RegistryObject<ItemGunBaseNT> gun_aberrator_eott = BallisticGunCatalog.gun_aberrator_eott;

	/**
	 * Aliases of SpecialGunCatalog entries, in the same way as the ballistic ones above; no
	 * configuration happens in this file for them.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_panzerschreck = SpecialGunCatalog.gun_panzerschreck;

	public static final RegistryObject<ItemGunBaseNT> gun_stinger = SpecialGunCatalog.gun_stinger;

	public static final RegistryObject<ItemGunBaseNT> gun_quadro = SpecialGunCatalog.gun_quadro;

	public static final RegistryObject<ItemGunBaseNT> gun_missile_launcher = SpecialGunCatalog.gun_missile_launcher;

	public static final RegistryObject<ItemGunBaseNT> gun_fatman = SpecialGunCatalog.gun_fatman;

	public static final RegistryObject<ItemGunBaseNT> gun_flamer = SpecialGunCatalog.gun_flamer;

	public static final RegistryObject<ItemGunBaseNT> gun_flamer_topaz = SpecialGunCatalog.gun_flamer_topaz;

	public static final RegistryObject<ItemGunBaseNT> gun_flamer_daybreaker = SpecialGunCatalog.gun_flamer_daybreaker;


	/**
	 * The energy-gun aliases start here and come from NtmEnergyGunCatalog, except gun_jshotgun
	 * further down, which still reads from BallisticGunCatalog.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_tesla_cannon = NtmEnergyGunCatalog.gun_tesla_cannon;

	public static final RegistryObject<ItemGunBaseNT> gun_laser_pistol = NtmEnergyGunCatalog.gun_laser_pistol;

	public static final RegistryObject<ItemGunBaseNT> gun_laser_pistol_pew_pew = NtmEnergyGunCatalog.gun_laser_pistol_pew_pew;

	public static final RegistryObject<ItemGunBaseNT> gun_laser_pistol_morning_glory = NtmEnergyGunCatalog.gun_laser_pistol_morning_glory;

	public static final RegistryObject<ItemGunBaseNT> gun_lasrifle = NtmEnergyGunCatalog.gun_lasrifle;

	public static final RegistryObject<ItemGunBaseNT> gun_tau = NtmEnergyGunCatalog.gun_tau;

	public static final RegistryObject<ItemGunBaseNT> gun_egon = NtmEnergyGunCatalog.gun_egon;

	/**
	 * This alias comes from BallisticGunCatalog even though it sits among the energy guns. Like
	 * gun_egon, it is left out of the creative tab block.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_jshotgun = BallisticGunCatalog.gun_jshotgun;

	public static final RegistryObject<ItemGunBaseNT> gun_coilgun = NtmEnergyGunCatalog.gun_coilgun;

	public static final RegistryObject<ItemGunBaseNT> gun_n_i_4_n_i = NtmEnergyGunCatalog.gun_n_i_4_n_i;

	public static final RegistryObject<ItemGunBaseNT> gun_folly = NtmEnergyGunCatalog.gun_folly;


	/**
	 * Tool-style guns come from NtmToolGunCatalog. gun_fireext keeps the base gun type, while the
	 * next fields use subclass types.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_fireext = NtmToolGunCatalog.gun_fireext;


	/**
	 * The field type is ItemGunDrill rather than ItemGunBaseNT, so callers get the subclass type
	 * without a cast.
	 */
	public static final RegistryObject<ItemGunDrill> gun_drill = NtmToolGunCatalog.gun_drill;


	/**
	 * Both power-armour entries are typed with the nested XFactoryPA.ItemGunPA class from the
	 * catalog.
	 */
	public static final RegistryObject<XFactoryPA.ItemGunPA> gun_pa_melee = NtmToolGunCatalog.gun_pa_melee;

	public static final RegistryObject<XFactoryPA.ItemGunPA> gun_pa_ranged = NtmToolGunCatalog.gun_pa_ranged;

	/**
	 * The last catalog alias; the remaining guns are built inline again.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_charge_thrower = NtmToolGunCatalog.gun_charge_thrower;

        /**
         * The field is declared with the base gun type while the factory builds an
         * ItemGunChemthrower. Its config comes ready-made from XFactoryFlamer.chemthrowerConfig(),
         * and only the orchestra is added here.
         */
        public static final RegistryObject<ItemGunBaseNT> gun_chemthrower = REG.item(
                        "gun_chemthrower",
                        props -> new ItemGunChemthrower(props, ItemGunBaseNT.WeaponQuality.A_SIDE,
                                        XFactoryFlamer.chemthrowerConfig()
                                                        .orchestra(Orchestras.ORCHESTRA_CHEMTHROWER)),
                        p -> p
        );


        /**
         * An automatic gun with a 177-round magazine of XFactory22lr ammo and the shortest delay
         * in this file, 1. Its sound is passed as the method reference FIRE_GREASE_GUN::get, so
         * the sound is looked up only when that supplier is called. The default ammo count of 35
         * is well below the magazine size. It shares the silenced name mutator with gun_star_f.
         */
        public static final RegistryObject<ItemGunBaseNT> gun_am180 = REG.item(
                        "gun_am180",
                        props -> new ItemGunBaseNT(
                                        props,
                                        ItemGunBaseNT.WeaponQuality.A_SIDE,
                                        new GunConfig()
                                                        .dura(4425)
                                                        .draw(15)
                                                        .inspect(38)
                                                        .crosshair(Crosshair.L_CIRCLE)
                                                        .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                                                        .rec(new Receiver(0)
                                                                        .dmg(XFactory22lr.GUN_AM180_DAMAGE)
                                                                        .delay(1)
                                                                        .dry(10)
                                                                        .auto(true)
                                                                        .spread(0.01F)
                                                                        .reload(66)
                                                                        .jam(30)
                                                                        .sound(ModSounds.FIRE_GREASE_GUN::get, 1.0F, 1.0F)
                                                                        .mag(new MagazineFullReload(0, 177).addConfigs(XFactory22lr.all()))
                                                                        .offset(1, -0.09375D, -0.1875D)
                                                                        .setupStandardFire()
                                                                        .recoil(XFactory22lr.LAMBDA_RECOIL_AM180))
                                                        .setupStandardConfiguration()
														  .orchestra(Orchestras.ORCHESTRA_AM180))
								.setDefaultAmmo(ModAmmoItems.p22_sp, 35)
								.setNameMutator(XFactory22lr.LAMBDA_NAME_SILENCED),
					p -> p
	);

    /**
     * An automatic gun with a 30-round 9mm magazine, delay 4 and spread 0.015, the widest spread
     * set in this file. It reuses the grease gun sound supplier from gun_am180.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_greasegun = REG.item(
                    "gun_greasegun",
                    props -> new ItemGunBaseNT(
                                    props,
                                    ItemGunBaseNT.WeaponQuality.A_SIDE,
                                    new GunConfig()
                                                    .dura(3000)
                                                    .draw(20)
                                                    .inspect(31)
                                                    .crosshair(Crosshair.L_CIRCLE)
                                                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                                                    .rec(new Receiver(0)
                                                                    .dmg(XFactory9mm.GUN_GREASEGUN_DAMAGE)
                                                                    .delay(4)
                                                                    .dry(40)
                                                                    .auto(true)
                                                                    .spread(0.015F)
                                                                    .reload(60)
                                                                    .jam(55)
                                                                    .sound(ModSounds.FIRE_GREASE_GUN::get, 1.0F, 1.0F)
                                                                    .mag(new MagazineFullReload(0, 30).addConfigs(XFactory9mm.all()))
                                                                    .offset(1, -0.15625D, -0.25D)
                                                                    .setupStandardFire()
								      .recoil(XFactory9mm.LAMBDA_RECOIL_GREASEGUN))
                                                    .setupStandardConfiguration()
														.orchestra(Orchestras.ORCHESTRA_GREASEGUN))
                            .setDefaultAmmo(ModAmmoItems.p9_sp, 30)
							.setNameMutator(XFactory9mm.LAMBDA_NAME_GREASEGUN),
				p -> p
	);

    /**
     * A semi-automatic 9mm pistol with a 17-round magazine and 17 as the default count. After
     * setupStandardFire, the chain sets fire again to XFactory9mm.LAMBDA_FIRE_LAG, and after that
     * the recoil.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_lag = REG.item(
                    "gun_lag",
                    props -> new ItemGunBaseNT(
                                    props,
                                    ItemGunBaseNT.WeaponQuality.A_SIDE,
                                    new GunConfig()
                                                    .dura(1700)
                                                    .draw(7)
                                                    .inspect(31)
                                                    .crosshair(Crosshair.CIRCLE)
                                                    .smoke(Lego.LAMBDA_STANDARD_SMOKE)
                                                    .rec(new Receiver(0)
                                                                    .dmg(XFactory9mm.GUN_LONG_PISTOL_DAMAGE)
                                                                    .delay(4)
                                                                    .dry(10)
                                                                    .spread(0.005F)
                                                                    .reload(53)
                                                                    .jam(44)
                                                                    .sound(ModSounds.FIRE_PISTOL::get, 1.0F, 1.0F)
                                                                    .mag(new MagazineFullReload(0, 17).addConfigs(XFactory9mm.all()))
                                                                    .offset(1, -0.15625D, -0.25D)
                                                                    .setupStandardFire()
								      .fire(XFactory9mm.LAMBDA_FIRE_LAG)
								.recoil(XFactory9mm.LAMBDA_RECOIL_LAG))
                                                    .setupStandardConfiguration()
														.orchestra(Orchestras.ORCHESTRA_LAG))
                            .setDefaultAmmo(ModAmmoItems.p9_jhp, 17),
                        p -> p
        );

	/**
	 * The one-handed Uzi is automatic, with delay 2, spread 0.005 and a 30-round 9mm magazine. It
	 * is the base for gun_uzi_akimbo, which repeats these timings in each hand.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_uzi = REG.item(
			"gun_uzi",
					props -> new ItemGunBaseNT(
									props,
                                                                                ItemGunBaseNT.WeaponQuality.A_SIDE,
                                                                                new GunConfig()
										.dura(3000)
										.draw(15)
										.inspect(31)
												.crosshair(Crosshair.CIRCLE)
										.smoke(Lego.LAMBDA_STANDARD_SMOKE)
										.rec(new Receiver(0)
												.dmg(XFactory9mm.GUN_UZI_DAMAGE)
												.delay(2)
												.dry(25)
												.auto(true)
												.spread(0.005F)
												.reload(55)
												.jam(50)
												.sound(ModSounds.FIRE_UZI::get, 1.0F, 1.0F)
													.mag(new MagazineFullReload(0, 30).addConfigs(XFactory9mm.all()))
												.offset(1, -0.15625D, -0.25D)
												.setupStandardFire()
												.recoil(XFactory9mm.LAMBDA_RECOIL_UZI))
										.setupStandardConfiguration()
										.orchestra(Orchestras.ORCHESTRA_UZI))
								.setDefaultAmmo(ModAmmoItems.p9_sp, 30)
								.setNameMutator(XFactory9mm.LAMBDA_NAME_UZI),
					p -> p
	);

	/**
	 * Two configs copy the gun_uzi timings with zero hip-fire spread. The left config has offset
	 * +0.375, magazine index 0, pp binding and the standard decider. The right config has offset
	 * -0.375, magazine index 1, ps binding and XFactory9mm.LAMBDA_SECOND_UZI as its decider, which
	 * differs from gun_light_revolver_dani, where both halves use the standard decider. Both
	 * receivers are index 0. The default count of 60 is twice gun_uzi's 30.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_uzi_akimbo = REG.item(
			"gun_uzi_akimbo",
					props -> new ItemGunBaseNT(
									props,
											ItemGunBaseNT.WeaponQuality.B_SIDE,
										new GunConfig()
													.dura(3000)
													.draw(15)
													.inspect(31)
												.crosshair(Crosshair.CIRCLE)
													.smoke(Lego.LAMBDA_STANDARD_SMOKE)
													.rec(new Receiver(0)
																.dmg(XFactory9mm.GUN_UZI_AKIMBO_LEFT_DAMAGE)
																.spreadHipfire(0F)
																.delay(2)
																.dry(25)
																.auto(true)
																.spread(0.005F)
																.reload(55)
																.jam(50)
																.sound(ModSounds.FIRE_UZI::get, 1.0F, 1.0F)
																	.mag(new MagazineFullReload(0, 30).addConfigs(XFactory9mm.all()))
																.offset(1, -0.15625D, 0.375D)
															.setupStandardFire()
																.recoil(XFactory9mm.LAMBDA_RECOIL_UZI))
												.pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
													 .pr(Lego.LAMBDA_STANDARD_RELOAD)
													 .decider(GunStateDecider.LAMBDA_STANDARD_DECIDER)
														 .orchestra(Orchestras.ORCHESTRA_UZI_AKIMBO),
													 new GunConfig()
													 		.dura(3000)
													 		.draw(15)
													 		.inspect(31)
													 	.crosshair(Crosshair.CIRCLE)
															.smoke(Lego.LAMBDA_STANDARD_SMOKE)
															.rec(new Receiver(0)
																	.dmg(XFactory9mm.GUN_UZI_AKIMBO_RIGHT_DAMAGE)
																	.spreadHipfire(0F)
																	.delay(2)
																	.dry(25)
																	.auto(true)
																	.spread(0.005F)
																	.reload(55)
																	.jam(50)
																	.sound(ModSounds.FIRE_UZI::get, 1.0F, 1.0F)
																		.mag(new MagazineFullReload(1, 30).addConfigs(XFactory9mm.all()))
																	.offset(1, -0.15625D, -0.375D)
																		 .setupStandardFire()
																		 .recoil(XFactory9mm.LAMBDA_RECOIL_UZI))
															.ps(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
															.pr(Lego.LAMBDA_STANDARD_RELOAD)
															 .decider(XFactory9mm.LAMBDA_SECOND_UZI)
														 .orchestra(Orchestras.ORCHESTRA_UZI_AKIMBO))
								.setDefaultAmmo(ModAmmoItems.p9_sp, 60),
					p -> p
	);

	/**
	 * The receiver comes from starReceiver with index 0, -0.1875 for the third offset component
	 * and the single-gun damage constant. Everything else in the config is set inline.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_star_f = REG.item(
			"gun_star_f", props -> new ItemGunBaseNT(
					props,
					ItemGunBaseNT.WeaponQuality.A_SIDE,
					new GunConfig()
							.dura(375)
							.draw(15)
							.inspect(38)
							.crosshair(Crosshair.CIRCLE)
							.smoke(Lego.LAMBDA_STANDARD_SMOKE)
									.rec(starReceiver(0, -0.1875D, XFactory22lr.GUN_STARF_DAMAGE))
							.setupStandardConfiguration().orchestra(Orchestras.ORCHESTRA_STAR_F)
			).setDefaultAmmo(ModAmmoItems.p22_sp, 15).setNameMutator(XFactory22lr.LAMBDA_NAME_SILENCED),
			p -> p
	);

	/**
	 * Both halves call starReceiver, which passes the same index to the Receiver and to its
	 * magazine. The left half uses index 0 and +0.25, and the right half uses index 1 and -0.25,
	 * so unlike the Uzi and Dani pairs the right receiver is also index 1. The default count of 30
	 * is twice gun_star_f's 15.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_star_f_akimbo = REG.item(
			"gun_star_f_akimbo", props -> new ItemGunBaseNT(
					props,
					ItemGunBaseNT.WeaponQuality.B_SIDE,
					new GunConfig()
									.dura(375)
															.draw(15)
															.inspect(38)
															.crosshair(Crosshair.CIRCLE)
															.smoke(Lego.LAMBDA_STANDARD_SMOKE)
									.rec(starReceiver(0, 0.25D, XFactory22lr.GUN_STARF_AKIMBO_LEFT_DAMAGE))
									.pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
									.pr(Lego.LAMBDA_STANDARD_RELOAD)
									.decider(GunStateDecider.LAMBDA_STANDARD_DECIDER)
									.orchestra(Orchestras.ORCHESTRA_STAR_F_AKIMBO),
					new GunConfig()
									.dura(375)
															.draw(15)
															.inspect(38)
															.crosshair(Crosshair.CIRCLE)
															.smoke(Lego.LAMBDA_STANDARD_SMOKE)
									.rec(starReceiver(1, -0.25D, XFactory22lr.GUN_STARF_AKIMBO_RIGHT_DAMAGE))
									.ps(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
									.pr(Lego.LAMBDA_STANDARD_RELOAD)
									.decider(GunStateDecider.LAMBDA_STANDARD_DECIDER)
									.orchestra(Orchestras.ORCHESTRA_STAR_F_AKIMBO)
			).setDefaultAmmo(ModAmmoItems.p22_sp, 30),
			p -> p
	);

	/**
	 * The lever-action gun uses MagazineSingleReload with 14 rounds and sets
	 * reloadSequential(true). Its reload takes four values, 25, 11, 14 and 8, instead of the one
	 * value the other guns pass. The default count matches the magazine at 14.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_henry = REG.item(
			"gun_henry",
			props -> new ItemGunBaseNT(
					props,
					ItemGunBaseNT.WeaponQuality.A_SIDE,
					new GunConfig()
									.dura(300)
											.draw(15)
											.inspect(23)
											.reloadSequential(true)
											.crosshair(Crosshair.CIRCLE).smoke(Lego.LAMBDA_STANDARD_SMOKE)
									.rec(new Receiver(0)
													.dmg(XFactory44.GUN_HENRY_DAMAGE)
													.delay(20)
													.reload(25, 11, 14, 8)
											.jam(45)
											    .sound(ModSounds.FIRE_RIFLE::get, 1.0F, 1.0F)
											.mag(new MagazineSingleReload(0, 14).addConfigs(XFactory44.all()))
											.offset(0.75D, -0.0625D, -0.1875D)
											.setupStandardFire()
											.recoil(XFactory44.LAMBDA_RECOIL_HENRY))
									.setupStandardConfiguration()
										 .orchestra(Orchestras.ORCHESTRA_HENRY))
							.setDefaultAmmo(ModAmmoItems.m44_sp, 14),
					p -> p
	);

	/**
	 * This copies gun_henry and changes the quality to B_SIDE, the damage constant, the pitch to
	 * 1.25 and the default ammo to m44_jhp. It also adds zero hip-fire spread, which gun_henry
	 * does not set.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_henry_lincoln = REG.item(
			"gun_henry_lincoln",
			props -> new ItemGunBaseNT(
					props,
					ItemGunBaseNT.WeaponQuality.B_SIDE,
					new GunConfig()
														.dura(300)
																.draw(15)
																.inspect(23)
																.reloadSequential(true)
																.crosshair(Crosshair.CIRCLE).smoke(Lego.LAMBDA_STANDARD_SMOKE)
														.rec(new Receiver(0)
																		.dmg(XFactory44.GUN_LINCOLN_DAMAGE)
																		.spreadHipfire(0F)
																		.delay(20)
																		.reload(25, 11, 14, 8)
																.jam(45)
																    .sound(ModSounds.FIRE_RIFLE::get, 1.0F, 1.25F)
																.mag(new MagazineSingleReload(0, 14).addConfigs(XFactory44.all()))
																.offset(0.75D, -0.0625D, -0.1875D)
																.setupStandardFire()
																.recoil(XFactory44.LAMBDA_RECOIL_HENRY))
														.setupStandardConfiguration()
															 .orchestra(Orchestras.ORCHESTRA_HENRY))
					.setDefaultAmmo(ModAmmoItems.m44_jhp, 14),
			p -> p
	);

	/**
	 * A 6-round .44 revolver with delay 14, reload 46 and jam 23, the same timings as gun_debug's
	 * receivers. The NOPIP recoil, orchestra and name mutator come from XFactory44. Its sound is
	 * passed as SHOOT_44::get, whereas gun_debug passes SHOOT_44 itself.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_heavy_revolver = REG.item(
                        "gun_heavy_revolver",
                        props -> new ItemGunBaseNT(
                                        props,
                                        ItemGunBaseNT.WeaponQuality.A_SIDE,
                                        new GunConfig()
										.dura(600)
										.draw(10)
										.inspect(23)
												.crosshair(Crosshair.L_CLASSIC)
										.smoke(Lego.LAMBDA_STANDARD_SMOKE)
										.rec(new Receiver(0)
												.dmg(XFactory44.GUN_HEAVY_REVOLVER_DAMAGE)
												.delay(14)
												.reload(46)
												.jam(23)
												.sound(ModSounds.SHOOT_44::get, 1.0F, 1.0F)
														.mag(new MagazineFullReload(0, 6).addConfigs(XFactory44.all()))
														.offset(0.75, -0.0625, -0.3125)
														.setupStandardFire()
														.recoil(XFactory44.LAMBDA_RECOIL_NOPIP))
										.setupStandardConfiguration()
										.orchestra(Orchestras.ORCHESTRA_NOPIP))
								.setDefaultAmmo(ModAmmoItems.m44_sp, 12)
								.setNameMutator(XFactory44.LAMBDA_NAME_NOPIP),
                        p -> p
        );
	/**
	 * This keeps gun_heavy_revolver's timings but sets durability to 31_000 and adds a scope
	 * texture built with Ids.of from the "hbm" namespace and a path. Its magazine takes seven
	 * listed XFactory44 configs in place of XFactory44.all(), starting with m44_equestrian_pip. No
	 * name mutator is set.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_heavy_revolver_lilmac = REG.item(
			"gun_heavy_revolver_lilmac",
					props -> new ItemGunBaseNT(
								props,
										  ItemGunBaseNT.WeaponQuality.LEGENDARY,
										  new GunConfig()
                                                                .dura(31_000)
                                                                .draw(10)
                                                                .inspect(23)
                                                        .crosshair(Crosshair.L_CLASSIC)
                                                        .scopeTexture(Ids.of("hbm", "textures/misc/scope_44.png"))
                                                                .smoke(Lego.LAMBDA_STANDARD_SMOKE)
																.rec(new Receiver(0)
																			  .dmg(XFactory44.GUN_LILMAC_DAMAGE)
																			  .delay(14)
																			  .reload(46)
																			  .jam(23)
																			    .sound(ModSounds.SHOOT_44::get, 1.0F, 1.0F)
																			  .mag(new MagazineFullReload(0, 6)
																								 .addConfigs(
											XFactory44.m44_equestrian_pip,
																										XFactory44.m44_bp,
																										XFactory44.m44_sp,
																										XFactory44.m44_fmj,
																										XFactory44.m44_jhp,
																										XFactory44.m44_ap,
																										XFactory44.m44_express

																								 ))
																			  .offset(0.75, -0.0625, -0.3125)
																			  .setupStandardFire()
																			  .recoil(XFactory44.LAMBDA_RECOIL_NOPIP))
																.setupStandardConfiguration()
																.orchestra(Orchestras.ORCHESTRA_NOPIP))
										.setDefaultAmmo(ModAmmoItems.m44_jhp, 12),
					p -> p
	);

	/**
	 * This matches gun_heavy_revolver_lilmac except that there is no scope texture, the pitch is
	 * 0.8, and the first of the seven listed ammo configs is m44_equestrian_mn7 instead of
	 * m44_equestrian_pip.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_heavy_revolver_protege = REG.item(
			"gun_heavy_revolver_protege",
				props -> new ItemGunBaseNT(
							props,
									   ItemGunBaseNT.WeaponQuality.LEGENDARY,
									   new GunConfig()
                                                                .dura(31_000)
                                                                .draw(10)
                                                                .inspect(23)
                                                        .crosshair(Crosshair.L_CLASSIC)
                                                                .smoke(Lego.LAMBDA_STANDARD_SMOKE)
																.rec(new Receiver(0)
																			  .dmg(XFactory44.GUN_PROTEGE_DAMAGE)
																			  .delay(14)
																			  .reload(46)
																			  .jam(23)
																			    .sound(ModSounds.SHOOT_44::get, 1.0F, 0.8F)
																			  .mag(new MagazineFullReload(0, 6)
																								 .addConfigs(
                                                                                                                                                                                                                        XFactory44.m44_equestrian_mn7,
																										XFactory44.m44_bp,
																										XFactory44.m44_sp,
																										XFactory44.m44_fmj,
																										XFactory44.m44_jhp,
																										XFactory44.m44_ap,
																										XFactory44.m44_express

																								 ))
																			  .offset(0.75, -0.0625, -0.3125)
																			  .setupStandardFire()
																			  .recoil(XFactory44.LAMBDA_RECOIL_NOPIP))
																.setupStandardConfiguration()
																.orchestra(Orchestras.ORCHESTRA_NOPIP))
										.setDefaultAmmo(ModAmmoItems.m44_jhp, 12),
					p -> p
	);


	/**
	 * An 8-round .44 gun with delay 10 and a default count of 16, twice the magazine size.
	 * inspectCancel(false) is set before the crosshair. The secondary handler is set with ps after
	 * setupStandardConfiguration and orchestra, to a lambda taken from XFactory44.
	 */
	public static final RegistryObject<ItemGunBaseNT> gun_hangman = REG.item(
			"gun_hangman",
				props -> new ItemGunBaseNT(
							props,
									   ItemGunBaseNT.WeaponQuality.LEGENDARY,
									   new GunConfig()
                                                                .dura(600)
                                                                .draw(10)
                                                                .inspect(31)
                                                        .inspectCancel(false)
                                                        .crosshair(Crosshair.CIRCLE)
                                                                .smoke(Lego.LAMBDA_STANDARD_SMOKE)
																.rec(new Receiver(0)
																			  .dmg(XFactory44.GUN_HANGMAN_DAMAGE)
																			  .delay(10)
																			  .reload(46)
																			  .jam(23)
																			    .sound(ModSounds.SHOOT_44::get, 1.0F, 1.0F)
																			  .mag(new MagazineFullReload(0, 8).addConfigs(XFactory44.all()))
																			  .offset(1, -0.15625D, -0.25D)
																			  .setupStandardFire()
																			  .recoil(XFactory44.LAMBDA_RECOIL_HANGMAN))
																.setupStandardConfiguration()
																.orchestra(Orchestras.ORCHESTRA_HANGMAN)
																.ps(XFactory44.SMACK_A_FUCKER))
										.setDefaultAmmo(ModAmmoItems.m44_fmj, 16),
					p -> p
	);

	// creative tab listing; gun_egon and gun_jshotgun are not listed
	static {
		// This block comes after every field above, so each RegistryObject it reads has already
		// been assigned by the time it runs. A gun field declared below this block could not be
		// named here, because the compiler rejects reading it before its declaration.
		ModTabs.addTo(HbmTab.WEAPONS, gun_debug);
		// gun_b92 is cast through the raw RegistryObject type to RegistryObject<? extends Item>
		// before being added. The raw step lets the cast compile whatever GunB92's declared type
		// is, at the cost of an unchecked conversion warning; the other entries are passed without
		// casts.
		ModTabs.addTo(HbmTab.WEAPONS, (RegistryObject<? extends Item>) (RegistryObject) gun_b92);
		// gun_b92_ammo is added to the weapons tab like the guns, using the object returned by
		// transform on its declaration.
		ModTabs.addTo(HbmTab.WEAPONS, gun_b92_ammo);
		ModTabs.addTo(HbmTab.WEAPONS, gun_light_revolver);
		ModTabs.addTo(HbmTab.WEAPONS, gun_light_revolver_atlas);
		ModTabs.addTo(HbmTab.WEAPONS, gun_light_revolver_dani);
		ModTabs.addTo(HbmTab.WEAPONS, gun_pepperbox);
		ModTabs.addTo(HbmTab.WEAPONS, gun_g3);
		ModTabs.addTo(HbmTab.WEAPONS, gun_am180);
		ModTabs.addTo(HbmTab.WEAPONS, gun_greasegun);
		ModTabs.addTo(HbmTab.WEAPONS, gun_lag);
		ModTabs.addTo(HbmTab.WEAPONS, gun_uzi);
		ModTabs.addTo(HbmTab.WEAPONS, gun_uzi_akimbo);
		ModTabs.addTo(HbmTab.WEAPONS, gun_star_f);
		ModTabs.addTo(HbmTab.WEAPONS, gun_star_f_akimbo);
		ModTabs.addTo(HbmTab.WEAPONS, gun_henry);
		ModTabs.addTo(HbmTab.WEAPONS, gun_henry_lincoln);
		ModTabs.addTo(HbmTab.WEAPONS, gun_heavy_revolver);
		ModTabs.addTo(HbmTab.WEAPONS, gun_heavy_revolver_lilmac);
		ModTabs.addTo(HbmTab.WEAPONS, gun_heavy_revolver_protege);
		ModTabs.addTo(HbmTab.WEAPONS, gun_hangman);
		ModTabs.addTo(HbmTab.WEAPONS, gun_chemthrower);
		// The catalog aliases are listed after the inline guns, with gun_chemthrower just before
		// them. Each call passes the same object the catalog holds.
		ModTabs.addTo(HbmTab.WEAPONS, gun_g3_zebra);
		ModTabs.addTo(HbmTab.WEAPONS, gun_stg77);
		ModTabs.addTo(HbmTab.WEAPONS, gun_carbine);
		ModTabs.addTo(HbmTab.WEAPONS, gun_mas36);
		ModTabs.addTo(HbmTab.WEAPONS, gun_minigun);
		ModTabs.addTo(HbmTab.WEAPONS, gun_minigun_lacunae);
		ModTabs.addTo(HbmTab.WEAPONS, gun_minigun_dual);
		ModTabs.addTo(HbmTab.WEAPONS, gun_m2);
		ModTabs.addTo(HbmTab.WEAPONS, gun_maresleg);
		ModTabs.addTo(HbmTab.WEAPONS, gun_maresleg_akimbo);
		ModTabs.addTo(HbmTab.WEAPONS, gun_maresleg_broken);
		ModTabs.addTo(HbmTab.WEAPONS, gun_liberator);
		ModTabs.addTo(HbmTab.WEAPONS, gun_spas12);
		ModTabs.addTo(HbmTab.WEAPONS, gun_autoshotgun);
		ModTabs.addTo(HbmTab.WEAPONS, gun_autoshotgun_shredder);
		ModTabs.addTo(HbmTab.WEAPONS, gun_autoshotgun_sexy);
		ModTabs.addTo(HbmTab.WEAPONS, gun_flaregun);
		ModTabs.addTo(HbmTab.WEAPONS, gun_congolake);
		ModTabs.addTo(HbmTab.WEAPONS, gun_mk108);
		ModTabs.addTo(HbmTab.WEAPONS, gun_amat);
		ModTabs.addTo(HbmTab.WEAPONS, gun_amat_subtlety);
		ModTabs.addTo(HbmTab.WEAPONS, gun_amat_penance);
		ModTabs.addTo(HbmTab.WEAPONS, gun_bolter);
		ModTabs.addTo(HbmTab.WEAPONS, gun_double_barrel);
		ModTabs.addTo(HbmTab.WEAPONS, gun_double_barrel_sacred_dragon);
		ModTabs.addTo(HbmTab.WEAPONS, gun_autoshotgun_heretic);
		ModTabs.addTo(HbmTab.WEAPONS, gun_aberrator);
		ModTabs.addTo(HbmTab.WEAPONS, gun_aberrator_eott);
		ModTabs.addTo(HbmTab.WEAPONS, gun_panzerschreck);
		ModTabs.addTo(HbmTab.WEAPONS, gun_stinger);
		ModTabs.addTo(HbmTab.WEAPONS, gun_quadro);
		ModTabs.addTo(HbmTab.WEAPONS, gun_missile_launcher);
		ModTabs.addTo(HbmTab.WEAPONS, gun_fatman);
		ModTabs.addTo(HbmTab.WEAPONS, gun_flamer);
		ModTabs.addTo(HbmTab.WEAPONS, gun_flamer_topaz);
		ModTabs.addTo(HbmTab.WEAPONS, gun_flamer_daybreaker);
		// The energy entries skip gun_egon, and gun_jshotgun is also absent even though it is
		// declared among them.
		ModTabs.addTo(HbmTab.WEAPONS, gun_tesla_cannon);
		ModTabs.addTo(HbmTab.WEAPONS, gun_laser_pistol);
		ModTabs.addTo(HbmTab.WEAPONS, gun_laser_pistol_pew_pew);
		ModTabs.addTo(HbmTab.WEAPONS, gun_laser_pistol_morning_glory);
		ModTabs.addTo(HbmTab.WEAPONS, gun_lasrifle);
		ModTabs.addTo(HbmTab.WEAPONS, gun_tau);
		ModTabs.addTo(HbmTab.WEAPONS, gun_coilgun);
		ModTabs.addTo(HbmTab.WEAPONS, gun_n_i_4_n_i);
		ModTabs.addTo(HbmTab.WEAPONS, gun_folly);
		ModTabs.addTo(HbmTab.WEAPONS, gun_fireext);
		ModTabs.addTo(HbmTab.WEAPONS, gun_drill);
		ModTabs.addTo(HbmTab.WEAPONS, gun_pa_melee);
		ModTabs.addTo(HbmTab.WEAPONS, gun_pa_ranged);
		// gun_charge_thrower is the last addition. A new gun needs its own addTo line here, or it
		// is registered without showing in this tab.
		ModTabs.addTo(HbmTab.WEAPONS, gun_charge_thrower);
	}

	/**
	 * Builds the receiver shared by the gun_star_f pair. ammoIndex is used for both the Receiver
	 * and its 15-round magazine, so passing 1 gives receiver 1 reading magazine 1. The y parameter
	 * becomes the third offset component, after 1 and -0.09375. damage is a
	 * RunningConfig.ConfigWrapper<Float>, which shows that Receiver.dmg accepts config wrappers as
	 * well as the float literals used by gun_debug and gun_g3.
	 */
	private static Receiver starReceiver(int ammoIndex, double y, RunningConfig.ConfigWrapper<Float> damage) {
		// A new Receiver is built on every call, so the two akimbo halves and the single gun never
		// share a Receiver instance. The timings are fixed at delay 5, dry 17, spread 0.01, reload
		// 40 and jam 32, and they apply to every caller.
		return new Receiver(ammoIndex)
				.dmg(damage)
				.delay(5)
				.dry(17)
				.spread(0.01F)
				.reload(40)
				.jam(32)
				.sound(ModSounds.FIRE_PISTOL_LIGHT::get, 1.0F, 1.0F)
				.mag(new MagazineFullReload(ammoIndex, 15).addConfigs(XFactory22lr.all()))
				.offset(1, -0.09375D, y)
				.setupStandardFire()
				.recoil(XFactory22lr.LAMBDA_RECOIL_STAR_F);
	}

	/**
	 * Calling this static method first initializes ModGunItems if that has not happened yet. That
	 * runs the register setup, the sound init, every gun field and the tab block before the body
	 * runs.
	 */
	public static void init() {
		// The declaration step runs after this class's static setup has completed.
		GunItemDeclarations.declare();
	}

}
