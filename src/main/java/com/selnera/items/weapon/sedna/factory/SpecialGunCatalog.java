/*
 * Registers eight special guns in an "hbm" item register: four rocket launchers, the Fat Man and
 * three flamer variants. This happens on the first call to init or registerSupportedGuns, not at
 * class load. The public fields stay null until that call assigns them, and a flag turns later
 * calls into no-ops. Each registration builds a factory config, attaches an orchestra and sets a
 * default ammo item and count; nothing here adds the guns to a creative tab.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.impl.ItemGunStinger;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Registration for the special firearms: rocket launchers, the Fat Man and the flamers.
 */
public final class SpecialGunCatalog {

    public static final DeferredRegister.Items GUNS = DeferredRegister.createItems("hbm");

    private static final Reg REG = Reg.of(GUNS);

    /**
     * Non-final fields that read null until registerSupportedGuns has run.
     */
    public static RegistryObject<ItemGunBaseNT> gun_panzerschreck;
    public static RegistryObject<ItemGunBaseNT> gun_stinger;
    public static RegistryObject<ItemGunBaseNT> gun_quadro;
    public static RegistryObject<ItemGunBaseNT> gun_missile_launcher;
    public static RegistryObject<ItemGunBaseNT> gun_fatman;
    public static RegistryObject<ItemGunBaseNT> gun_flamer;
    public static RegistryObject<ItemGunBaseNT> gun_flamer_topaz;
    public static RegistryObject<ItemGunBaseNT> gun_flamer_daybreaker;

    /**
     * Read and written only under the class lock held by registerSupportedGuns.
     */
    private static boolean gunsRegistered;

    private SpecialGunCatalog() {
    }

    /**
     * Both methods lock the class monitor; the nested call does not block because Java monitors
     * are reentrant.
     */
    public static synchronized void init() {
        registerSupportedGuns();
    }

    public static Supplier<Item> standardAmmo(String magazineId) {
        return ModAmmoItems.standardAmmo(magazineId);
    }

    /**
     * Delegates to ModAmmoItems.secretAmmo with the same magazine id.
     */
    public static Supplier<Item> secretAmmo(String magazineId) {
        return ModAmmoItems.secretAmmo(magazineId);
    }

    /**
     * Registers the special firearms once. This call does not add entries to a creative tab.
     */
    public static synchronized void registerSupportedGuns() {
        // Checked and set under the class lock, so repeated or concurrent calls register each id
        // only once.
        if (gunsRegistered) return;
        gunsRegistered = true;

        gun_panzerschreck = REG.item("gun_panzerschreck",
                p -> new ItemGunBaseNT(p, ItemGunBaseNT.WeaponQuality.A_SIDE,
                        XFactoryRocket.panzerschreckConfig()
                                .orchestra(Orchestras.ORCHESTRA_PANERSCHRECK))
                        .setDefaultAmmo(ModAmmoItems.rocket_he, 3), gun -> gun);

        // Uses the ItemGunStinger subclass, with three rocket_heat as default ammo.
        gun_stinger = REG.item("gun_stinger",
                p -> new ItemGunStinger(p, ItemGunBaseNT.WeaponQuality.SPECIAL,
                        XFactoryRocket.stingerConfig()
                                .orchestra(Orchestras.ORCHESTRA_STINGER))
                        .setDefaultAmmo(ModAmmoItems.rocket_heat, 3), gun -> gun);

        gun_quadro = REG.item("gun_quadro",
                p -> new ItemGunBaseNT(p, ItemGunBaseNT.WeaponQuality.A_SIDE,
                        XFactoryRocket.quadroConfig()
                                .orchestra(Orchestras.ORCHESTRA_QUADRO))
                        .setDefaultAmmo(ModAmmoItems.rocket_he, 4), gun -> gun);

        gun_missile_launcher = REG.item("gun_missile_launcher",
                p -> new ItemGunBaseNT(p, ItemGunBaseNT.WeaponQuality.A_SIDE,
                        XFactoryRocket.missileLauncherConfig()
                                .orchestra(Orchestras.ORCHESTRA_MISSILE_LAUNCHER))
                        .setDefaultAmmo(ModAmmoItems.rocket_heat, 5), gun -> gun);

        // The only gun here that uses setDefaultAmmoExpensive instead of setDefaultAmmo, with one
        // nuke_standard.
        gun_fatman = REG.item("gun_fatman",
                p -> new ItemGunBaseNT(p, ItemGunBaseNT.WeaponQuality.A_SIDE,
                        XFactoryCatapult.gunConfig()
                                .orchestra(Orchestras.ORCHESTRA_FATMAN))
                        .setDefaultAmmoExpensive(ModAmmoItems.nuke_standard, 1), gun -> gun);

        // The three flamers call XFactoryFlamer.gunConfig with 0, 1 and 2 and all default to one
        // flame_diesel. Only the daybreaker, variant 2, gets its own orchestra; the other two
        // share ORCHESTRA_FLAMER.
        gun_flamer = REG.item("gun_flamer",
                p -> new ItemGunBaseNT(p, ItemGunBaseNT.WeaponQuality.A_SIDE,
                        XFactoryFlamer.gunConfig(0)
                                .orchestra(Orchestras.ORCHESTRA_FLAMER))
                        .setDefaultAmmo(ModAmmoItems.flame_diesel, 1), gun -> gun);

        gun_flamer_topaz = REG.item("gun_flamer_topaz",
                p -> new ItemGunBaseNT(p, ItemGunBaseNT.WeaponQuality.B_SIDE,
                        XFactoryFlamer.gunConfig(1)
                                .orchestra(Orchestras.ORCHESTRA_FLAMER))
                        .setDefaultAmmo(ModAmmoItems.flame_diesel, 1), gun -> gun);

        gun_flamer_daybreaker = REG.item("gun_flamer_daybreaker",
                p -> new ItemGunBaseNT(p, ItemGunBaseNT.WeaponQuality.LEGENDARY,
                        XFactoryFlamer.gunConfig(2)
                                .orchestra(Orchestras.ORCHESTRA_FLAMER_DAYBREAKER))
                        .setDefaultAmmo(ModAmmoItems.flame_diesel, 1), gun -> gun);
    }
}
