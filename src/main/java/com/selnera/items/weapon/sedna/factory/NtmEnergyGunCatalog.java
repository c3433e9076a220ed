/*
 * Registers ten energy and accelerator gun items in an "hbm" item register and, when init is
 * called, lists them in the weapons creative tab. Each gun is a public static final registry
 * object created during class initialization through REG. Most go through the gun helpers, which
 * pair a GunConfig built from factory constants and lambdas with an orchestra looked up by id and
 * with a default ammo item and count. gun_n_i_4_n_i, gun_folly and gun_egon call REG.item directly
 * to use an item subclass or a config from a factory method. Tab placement is a separate step,
 * done once by init.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.Crosshair;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.impl.ItemGunEgon;
import com.selnera.items.weapon.sedna.impl.ItemGunNI4NI;
import com.selnera.items.weapon.sedna.mags.MagazineBelt;
import com.selnera.items.weapon.sedna.mags.MagazineFullReload;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;
import com.selnera.registration.Reg;
import com.selnera.sound.ModGunSounds;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Registration and creative tab wiring for the energy and accelerator guns.
 * Ammo configs and lambdas come from {@link XFactoryEnergy},
 * {@link XFactoryAccelerator} and {@link XFactoryFolly}.
 */
public final class NtmEnergyGunCatalog {

    /**
     * Shared "hbm" item register behind REG; every gun field in this class becomes an entry of it.
     */
    public static final DeferredRegister.Items GUNS = DeferredRegister.createItems("hbm");

    /**
     * Must stay above the gun fields: static initializers run in textual order, so REG has to be
     * assigned before the first gun(...) call executes, or it would still be null there.
     */
    private static final Reg REG = Reg.of(GUNS);
    /**
     * Scope overlay texture, used only by gun_lasrifle's config.
     */
    private static final Identifier SCOPE_LUNA = Ids.of("hbm", "textures/misc/scope_luna.png");
    /**
     * Guard for init; it is read and written only inside the synchronized init.
     */
    private static boolean initialized;

    /**
     * The belt magazine takes three tesla ammo configs; the trailing capacitor and 15 go to
     * setDefaultAmmo through the five-argument gun helper.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_tesla_cannon = gun("gun_tesla_cannon",
            ItemGunBaseNT.WeaponQuality.A_SIDE,
            () -> new GunConfig()
                    .dura(1000).draw(10).inspect(33).crosshair(Crosshair.CIRCLE)
                    .rec(new Receiver(0).dmg(XFactoryEnergy.GUN_TESLA_CANNON_DAMAGE).delay(20).spreadHipfire(1.5F).reload(44).jam(19)
                            .sound(ModGunSounds.FIRE_TESLA::get, 1F, 1F)
                            .mag(new MagazineBelt()
                                    .addConfigs(XFactoryEnergy.energy_tesla,
                                            XFactoryEnergy.energy_tesla_overcharge,
                                            XFactoryEnergy.energy_tesla_ir))
                            .offset(0.75D, 0, -0.375D).offsetScoped(0.75D, 0, -0.25D)
                            .setupStandardFire().recoil(XFactoryEnergy.LAMBDA_RECOIL_ENERGY))
                    .setupStandardConfiguration(),
            ModAmmoItems.capacitor, 15);

    /**
     * The three laser pistols share draw, inspect, reload, jam, muzzle offset, sound and
     * orchestra. They differ in durability, damage, delay, spread, magazine arguments, ammo
     * configs, sound pitch and default ammo.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_laser_pistol = gun("gun_laser_pistol",
            ItemGunBaseNT.WeaponQuality.A_SIDE,
            () -> new GunConfig()
                    .dura(500).draw(10).inspect(26).crosshair(Crosshair.CIRCLE)
                    .rec(new Receiver(0).dmg(XFactoryEnergy.GUN_LASER_PISTOL_DAMAGE).delay(5).spread(1F).spreadHipfire(1F).reload(45).jam(37)
                            .sound(ModGunSounds.FIRE_LASER_PISTOL::get, 1F, 1F)
                            .mag(new MagazineFullReload(0, 30)
                                    .addConfigs(XFactoryEnergy.energy_las,
                                            XFactoryEnergy.energy_las_overcharge,
                                            XFactoryEnergy.energy_las_ir))
                            .offset(0.75D, -0.09375D, -0.1875D)
                            .setupStandardFire().recoil(XFactoryEnergy.LAMBDA_RECOIL_ENERGY))
                    .setupStandardConfiguration(),
            ModAmmoItems.capacitor, 15);

    /**
     * B-side variant: the receiver adds rounds(5), the magazine is MagazineFullReload(0, 10)
     * instead of (0, 30), and the shared laser sound plays at pitch 0.8. Default ammo switches to
     * capacitor_overcharge.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_laser_pistol_pew_pew = gun("gun_laser_pistol_pew_pew",
            ItemGunBaseNT.WeaponQuality.B_SIDE,
            () -> new GunConfig()
                    .dura(500).draw(10).inspect(26).crosshair(Crosshair.CIRCLE)
                    .rec(new Receiver(0).dmg(XFactoryEnergy.GUN_PEW_PEW_DAMAGE)
                            .rounds(5).delay(10).spread(0.25F).spreadHipfire(1F).reload(45).jam(37)
                            .sound(ModGunSounds.FIRE_LASER_PISTOL::get, 1F, 0.8F)
                            .mag(new MagazineFullReload(0, 10)
                                    .addConfigs(XFactoryEnergy.energy_las,
                                            XFactoryEnergy.energy_las_overcharge,
                                            XFactoryEnergy.energy_las_ir))
                            .offset(0.75D, -0.09375D, -0.1875D)
                            .setupStandardFire().recoil(XFactoryEnergy.LAMBDA_RECOIL_ENERGY))
                    .setupStandardConfiguration(),
            ModAmmoItems.capacitor_overcharge, 10);

    /**
     * Only gun in this file to load the emerald ammo configs; spread 0 and spreadHipfire 0.5 are
     * the tightest of the laser pistols.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_laser_pistol_morning_glory = gun("gun_laser_pistol_morning_glory",
            ItemGunBaseNT.WeaponQuality.LEGENDARY,
            () -> new GunConfig()
                    .dura(1500).draw(10).inspect(26).crosshair(Crosshair.CIRCLE)
                    .rec(new Receiver(0).dmg(XFactoryEnergy.GUN_MORNING_GLORY_DAMAGE)
                            .delay(7).spread(0F).spreadHipfire(0.5F).reload(45).jam(37)
                            .sound(ModGunSounds.FIRE_LASER_PISTOL::get, 1F, 1.1F)
                            .mag(new MagazineFullReload(0, 20)
                                    .addConfigs(XFactoryEnergy.energy_emerald,
                                            XFactoryEnergy.energy_emerald_overcharge,
                                            XFactoryEnergy.energy_emerald_ir))
                            .offset(0.75D, -0.09375D, -0.1875D)
                            .setupStandardFire().recoil(XFactoryEnergy.LAMBDA_RECOIL_ENERGY))
                    .setupStandardConfiguration(),
            ModAmmoItems.capacitor_overcharge, 20);

    /**
     * Only gun here with a scope texture. It otherwise reuses the laser pistol ammo configs, with
     * MagazineFullReload(0, 24) and a default ammo count of 24.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_lasrifle = gun("gun_lasrifle",
            ItemGunBaseNT.WeaponQuality.A_SIDE,
            () -> new GunConfig()
                    .dura(2000).draw(10).inspect(26).crosshair(Crosshair.CIRCLE).scopeTexture(SCOPE_LUNA)
                    .rec(new Receiver(0).dmg(XFactoryEnergy.GUN_LASER_RIFLE_DAMAGE)
                            .delay(8).spreadHipfire(1F).reload(44).jam(36)
                            .sound(ModGunSounds.FIRE_LASER_RIFLE::get, 1F, 1F)
                            .mag(new MagazineFullReload(0, 24)
                                    .addConfigs(XFactoryEnergy.energy_las,
                                            XFactoryEnergy.energy_las_overcharge,
                                            XFactoryEnergy.energy_las_ir))
                            .offset(0.75D, -0.09375D, -0.1875D)
                            .setupStandardFire().recoil(XFactoryEnergy.LAMBDA_RECOIL_ENERGY))
                    .setupStandardConfiguration(),
            ModAmmoItems.capacitor, 24);

    /**
     * Skips setupStandardConfiguration and wires its inputs itself: primary press uses the
     * standard click, while primary release and secondary press and release use
     * XFactoryAccelerator's tau lambdas. Reload and the state decider are the standard ones. The
     * receiver is automatic, has zero spread both aimed and from the hip, and sets no fire sound.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_tau = gun("gun_tau",
            ItemGunBaseNT.WeaponQuality.A_SIDE,
            () -> new GunConfig()
                    .dura(6400).draw(10).inspect(10).crosshair(Crosshair.CIRCLE)
                    .rec(new Receiver(0).dmg(XFactoryAccelerator.GUN_TAU_CANNON_DAMAGE)
                            .spreadHipfire(0F).delay(4).auto(true).spread(0F)
                            .mag(new MagazineBelt().addConfigs(XFactoryAccelerator.tau_uranium))
                            .offset(1D, -0.15625D, -0.25D)
                            .setupStandardFire().recoil(XFactoryAccelerator.LAMBDA_RECOIL_TAU))
                    .pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
                    .rp(XFactoryAccelerator.LAMBDA_TAU_PRIMARY_RELEASE)
                    .ps(XFactoryAccelerator.LAMBDA_TAU_SECONDARY_PRESS)
                    .rs(XFactoryAccelerator.LAMBDA_TAU_SECONDARY_RELEASE)
                    .pr(Lego.LAMBDA_STANDARD_RELOAD)
                    .decider(GunStateDecider.LAMBDA_STANDARD_DECIDER),
            ModAmmoItems.tau_uranium, 15);

    /**
     * Loads through MagazineSingleReload(0, 1) with tungsten or ferrouranium coil configs and uses
     * the L_CIRCUMFLEX crosshair rather than CIRCLE.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_coilgun = gun("gun_coilgun",
            ItemGunBaseNT.WeaponQuality.SPECIAL,
            () -> new GunConfig()
                    .dura(400).draw(5).inspect(39).crosshair(Crosshair.L_CIRCUMFLEX)
                    .rec(new Receiver(0).dmg(XFactoryAccelerator.GUN_COILGUN_DAMAGE)
                            .delay(5).reload(20).jam(33)
                            .sound(ModGunSounds.FIRE_COIL::get, 1F, 1F)
                            .mag(new MagazineSingleReload(0, 1)
                                    .addConfigs(XFactoryAccelerator.coil_tungsten,
                                            XFactoryAccelerator.coil_ferrouranium))
                            .offset(0.75D, -0.0625D, -0.1875D)
                            .setupStandardFire().recoil(XFactoryAccelerator.LAMBDA_RECOIL_COILGUN))
                    .setupStandardConfiguration(),
            ModAmmoItems.coil_tungsten, 5);

    /**
     * Goes straight to REG.item to construct the ItemGunNI4NI subclass with a config from
     * XFactoryAccelerator.ni4niGunConfig(). Its orchestra is attached here, and no default ammo is
     * set.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_n_i_4_n_i = REG.item("gun_n_i_4_n_i",
            props -> new ItemGunNI4NI(props, ItemGunBaseNT.WeaponQuality.SPECIAL,
                    XFactoryAccelerator.ni4niGunConfig()
                            .orchestra(Orchestras.ORCHESTRA_COILGUN)),
            gun -> gun);

    /**
     * A plain ItemGunBaseNT with a config from XFactoryFolly.gunConfig(); like gun_n_i_4_n_i, it
     * gets its orchestra inline and no default ammo.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_folly = REG.item("gun_folly",
            props -> new ItemGunBaseNT(props, ItemGunBaseNT.WeaponQuality.SECRET,
                    XFactoryFolly.gunConfig()
                            .orchestra(Orchestras.ORCHESTRA_FOLLY)),
            gun -> gun);

    /**
     * Minimal config: durability, a belt magazine that shares tau_uranium with gun_tau, and the
     * standard decider. No orchestra, crosshair, sound, fire setup or input lambdas are set on
     * this config.
     */
    public static final RegistryObject<ItemGunBaseNT> gun_egon = REG.item("gun_egon",
            props -> new ItemGunEgon(props, ItemGunBaseNT.WeaponQuality.A_SIDE,
                    new GunConfig()
                            .dura(10_000)
                            .rec(new Receiver(0)
                                    .mag(new MagazineBelt().addConfigs(XFactoryAccelerator.tau_uranium)))
                            .decider(GunStateDecider.LAMBDA_STANDARD_DECIDER)),
            gun -> gun);

    private NtmEnergyGunCatalog() {
    }

    /**
     * Registers a gun without default ammo. config.get() and orchestraFor run inside the factory
     * lambda, so each GunConfig is built when REG invokes that factory, not when this helper is
     * called.
     */
    private static RegistryObject<ItemGunBaseNT> gun(String id,
                                                     ItemGunBaseNT.WeaponQuality quality,
                                                     Supplier<GunConfig> config) {
        return REG.item(id, props -> new ItemGunBaseNT(props, quality,
                config.get().orchestra(orchestraFor(id))), gun -> gun);
    }

    /**
     * Same as the three-argument overload, but chains setDefaultAmmo(defaultAmmo, ammo) onto the
     * new item; every gun(...) call in this class uses this form.
     */
    private static RegistryObject<ItemGunBaseNT> gun(String id,
                                                     ItemGunBaseNT.WeaponQuality quality,
                                                     Supplier<GunConfig> config,
                                                     Supplier<? extends net.minecraft.world.item.Item> defaultAmmo,
                                                     int ammo) {
        return REG.item(id, props -> new ItemGunBaseNT(props, quality,
                config.get().orchestra(orchestraFor(id))).setDefaultAmmo(defaultAmmo, ammo), gun -> gun);
    }

    /** Picks the animation/sound orchestra for a gun id; unknown ids get a no-op. */
    private static java.util.function.BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> orchestraFor(String id) {
        // Lookup is by exact id string, so renaming an id in a field without updating this switch
        // falls through to the no-op default. For example, gun("gun_lasrifle", ...) yields
        // ORCHESTRA_LASRIFLE, while an unlisted id plays nothing.
        return switch (id) {
            case "gun_tesla_cannon" -> Orchestras.ORCHESTRA_TESLA;
            case "gun_laser_pistol", "gun_laser_pistol_pew_pew", "gun_laser_pistol_morning_glory" ->
                    Orchestras.ORCHESTRA_LASER_PISTOL;
            case "gun_lasrifle" -> Orchestras.ORCHESTRA_LASRIFLE;
            case "gun_tau" -> Orchestras.ORCHESTRA_TAU;
            case "gun_coilgun", "gun_n_i_4_n_i" -> Orchestras.ORCHESTRA_COILGUN;
            case "gun_folly" -> Orchestras.ORCHESTRA_FOLLY;
            // No-op orchestra that ignores both stack and context.
            default -> (stack, ctx) -> {
            };
        };
    }

    /**
     * Adds all ten guns to the weapons tab. Calling a static method initializes the class first,
     * so every gun field is already assigned before the first addTo. Together with the flag,
     * synchronized makes repeat or concurrent calls return without adding entries twice.
     */
    public static synchronized void init() {
        if (initialized) return;
        // The flag is set before the adds, so after a first call, later calls return at once
        // whatever happened during the adds.
        initialized = true;

        ModTabs.addTo(HbmTab.WEAPONS, gun_tesla_cannon);
        ModTabs.addTo(HbmTab.WEAPONS, gun_laser_pistol);
        ModTabs.addTo(HbmTab.WEAPONS, gun_laser_pistol_pew_pew);
        ModTabs.addTo(HbmTab.WEAPONS, gun_laser_pistol_morning_glory);
        ModTabs.addTo(HbmTab.WEAPONS, gun_lasrifle);
        ModTabs.addTo(HbmTab.WEAPONS, gun_tau);
        ModTabs.addTo(HbmTab.WEAPONS, gun_coilgun);
        ModTabs.addTo(HbmTab.WEAPONS, gun_n_i_4_n_i);
        ModTabs.addTo(HbmTab.WEAPONS, gun_folly);
        ModTabs.addTo(HbmTab.WEAPONS, gun_egon);
    }
}
