/*
 * Registers the targeting tools and every missile item into the "hbm" item register. Each missile
 * is one ItemMissileStandard set up by form factor and tier, and optionally by a blast or a fuel,
 * through the missile() overloads. Static initializers run in textual order, so every field is
 * registered before the static block reads them to place items in creative tabs. That block must
 * stay below the fields it reads. Calling init() loads the class, which is what makes all of these
 * registrations run.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.explosion.BlastInfo;
import com.selnera.items.tool.ItemDesignator;
import com.selnera.items.tool.ItemDesignatorManual;
import com.selnera.items.tool.ItemDesignatorRange;
import com.selnera.items.tool.ItemDetonator;
import com.selnera.items.tool.ItemRangefinder;
import com.selnera.items.weapon.ItemMissileStandard;
import com.selnera.items.weapon.ItemMissileStandard.MissileFormFactor;
import com.selnera.items.weapon.ItemMissileStandard.MissileFuel;
import com.selnera.items.weapon.ItemMissileStandard.MissileTier;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * Designators, rangefinder, detonator plus every missile tier.
 */
public final class ModMissileItems {
    /**
     * Private constructor: the class only holds static entries and is never instantiated.
     */
    private ModMissileItems() {
    }

    /**
     * Every REG.item call in this class adds its entry to this register under the "hbm" namespace.
     */
    public  static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Wraps ITEMS so each call can take a name, an item factory and a properties function, then
     * chain transform and tab settings.
     */
    private static final Reg REG = Reg.of(ITEMS);

    // Tools
    public  static final RegistryObject<ItemDesignator> designator = REG.item("designator", ItemDesignator::new)
            .transform(Presets.sprite());
    /**
     * Uses the handheld preset with the explicit texture hbm:items/designator_range_alt instead of
     * a name-derived sprite.
     */
    public  static final RegistryObject<ItemDesignatorRange> designator_range = REG.item("designator_range",
            ItemDesignatorRange::new).transform(Presets.handheld("hbm:items/designator_range_alt"));
    /**
     * Rangefinder, designator and manual designator all use the default sprite preset; only the
     * range designator and detonator are handheld.
     */
    public  static final RegistryObject<ItemRangefinder> rangefinder = REG.item("rangefinder", ItemRangefinder::new)
            .transform(Presets.sprite());
    public  static final RegistryObject<ItemDesignatorManual> designator_manual = REG.item("designator_manual",
            ItemDesignatorManual::new).transform(Presets.sprite());
    /**
     * The only tool that goes into the CONTROL tab; the other four go into MISSILES in the static
     * block.
     */
    public  static final RegistryObject<ItemDetonator> detonator = REG.item("detonator", ItemDetonator::new)
            .transform(Presets.handheld());

    // Missiles

    // MICRO
    public  static final RegistryObject<ItemMissileStandard> missile_micro = missile(
            "missile_micro", MissileFormFactor.MICRO, MissileTier.TIER0, BlastInfo.MISSILE_MICRO);
    /**
     * No BlastInfo argument, so the three-argument overload is used and blast() is never called on
     * this item.
     */
    public  static final RegistryObject<ItemMissileStandard> missile_bhole = missile(
            "missile_bhole", MissileFormFactor.MICRO, MissileTier.TIER0);
    /**
     * The four-argument overload chains blast(BlastInfo.MISSILE_SCHRABIDIUM) onto the new item.
     */
    public  static final RegistryObject<ItemMissileStandard> missile_schrabidium = missile(
            "missile_schrabidium", MissileFormFactor.MICRO, MissileTier.TIER0, BlastInfo.MISSILE_SCHRABIDIUM);
    public  static final RegistryObject<ItemMissileStandard> missile_taint = missile(
            "missile_taint", MissileFormFactor.MICRO, MissileTier.TIER0);
    public  static final RegistryObject<ItemMissileStandard> missile_emp = missile(
            "missile_emp", MissileFormFactor.MICRO, MissileTier.TIER0);
    /**
     * Registered like the others but left out of the tab array below, so it appears in no creative
     * tab.
     */
    public  static final RegistryObject<ItemMissileStandard> missile_test = missile(
            "missile_test", MissileFormFactor.MICRO, MissileTier.TIER0);

    // V2
    public  static final RegistryObject<ItemMissileStandard> missile_generic = missile(
            "missile_generic", MissileFormFactor.V2, MissileTier.TIER1);
    /**
     * The V2 missiles all pair MissileFormFactor.V2 with TIER1 and set no blast.
     */
    public  static final RegistryObject<ItemMissileStandard> missile_incendiary = missile(
            "missile_incendiary", MissileFormFactor.V2, MissileTier.TIER1);
    public  static final RegistryObject<ItemMissileStandard> missile_cluster = missile(
            "missile_cluster", MissileFormFactor.V2, MissileTier.TIER1);
    public  static final RegistryObject<ItemMissileStandard> missile_buster = missile(
            "missile_buster", MissileFormFactor.V2, MissileTier.TIER1);
    public  static final RegistryObject<ItemMissileStandard> missile_decoy = missile(
            "missile_decoy", MissileFormFactor.V2, MissileTier.TIER1);

    // ABM
    public  static final RegistryObject<ItemMissileStandard> missile_anti_ballistic = missile(
            "missile_anti_ballistic", MissileFormFactor.ABM, MissileTier.TIER1);

    // STRONG
    public  static final RegistryObject<ItemMissileStandard> missile_stealth = missile(
            "missile_stealth", MissileFormFactor.STRONG, MissileTier.TIER1);
    /**
     * Form factor and tier are set independently: missile_stealth above is STRONG at TIER1, while
     * this and the next four are STRONG at TIER2.
     */
    public  static final RegistryObject<ItemMissileStandard> missile_strong = missile(
            "missile_strong", MissileFormFactor.STRONG, MissileTier.TIER2);
    public  static final RegistryObject<ItemMissileStandard> missile_incendiary_strong = missile(
            "missile_incendiary_strong", MissileFormFactor.STRONG, MissileTier.TIER2);
    public  static final RegistryObject<ItemMissileStandard> missile_cluster_strong = missile(
            "missile_cluster_strong", MissileFormFactor.STRONG, MissileTier.TIER2);
    public  static final RegistryObject<ItemMissileStandard> missile_buster_strong = missile(
            "missile_buster_strong", MissileFormFactor.STRONG, MissileTier.TIER2);
    public  static final RegistryObject<ItemMissileStandard> missile_emp_strong = missile(
            "missile_emp_strong", MissileFormFactor.STRONG, MissileTier.TIER2);

    // HUGE
    public  static final RegistryObject<ItemMissileStandard> missile_burst = missile(
            "missile_burst", MissileFormFactor.HUGE, MissileTier.TIER3);
    public  static final RegistryObject<ItemMissileStandard> missile_inferno = missile(
            "missile_inferno", MissileFormFactor.HUGE, MissileTier.TIER3);
    public  static final RegistryObject<ItemMissileStandard> missile_rain = missile(
            "missile_rain", MissileFormFactor.HUGE, MissileTier.TIER3);
    public  static final RegistryObject<ItemMissileStandard> missile_drill = missile(
            "missile_drill", MissileFormFactor.HUGE, MissileTier.TIER3);
    public  static final RegistryObject<ItemMissileStandard> missile_n2 = missile(
            "missile_n2", MissileFormFactor.HUGE, MissileTier.TIER3);
    /**
     * The only OTHER form factor, and the only missile that goes through the MissileFuel overload;
     * it sets no blast.
     */
    public  static final RegistryObject<ItemMissileStandard> missile_shuttle = missile(
            "missile_shuttle", MissileFormFactor.OTHER, MissileTier.TIER3, MissileFuel.KEROSENE_PEROXIDE);

    // ATLAS
    public  static final RegistryObject<ItemMissileStandard> missile_nuclear = missile(
            "missile_nuclear", MissileFormFactor.ATLAS, MissileTier.TIER4, BlastInfo.MISSILE_NUCLEAR);
    /**
     * Uses the MISSILE_MIRV blast rather than MISSILE_NUCLEAR.
     */
    public  static final RegistryObject<ItemMissileStandard> missile_nuclear_cluster = missile(
            "missile_nuclear_cluster", MissileFormFactor.ATLAS, MissileTier.TIER4, BlastInfo.MISSILE_MIRV);
    public  static final RegistryObject<ItemMissileStandard> missile_volcano = missile(
            "missile_volcano", MissileFormFactor.ATLAS, MissileTier.TIER4);
    /**
     * All four ATLAS missiles are TIER4; the rusted variant below reuses this form and tier with
     * its own blast.
     */
    public  static final RegistryObject<ItemMissileStandard> missile_doomsday = missile(
            "missile_doomsday", MissileFormFactor.ATLAS, MissileTier.TIER4, BlastInfo.MISSILE_DOOMSDAY);

    /** Rusted doomsday missile. Cannot be launched. */
    public  static final RegistryObject<ItemMissileStandard> missile_doomsday_rusted = REG.item("missile_doomsday_rusted",
            p -> new ItemMissileStandard(p, MissileFormFactor.ATLAS, MissileTier.TIER4).notLaunchable()
                    .blast(BlastInfo.MISSILE_DOOMSDAY_RUSTED), p -> p);

    static {
        // Creative tab placement; missile_test is left out of the tabs.
        ModTabs.addTo(HbmTab.CONTROL, detonator);
        // The designators and rangefinder share the MISSILES tab with the missiles.
        ModTabs.addTo(HbmTab.MISSILES, designator);
        ModTabs.addTo(HbmTab.MISSILES, designator_range);
        ModTabs.addTo(HbmTab.MISSILES, rangefinder);
        ModTabs.addTo(HbmTab.MISSILES, designator_manual);
        // A raw RegistryObject array assigned element-wise to a generic loop variable. It lists 28
        // of the 29 missile fields, with only missile_test omitted, so a new missile appears in a
        // tab only if it is also added here.
        for (RegistryObject<ItemMissileStandard> missile : new RegistryObject[] {
                missile_micro, missile_bhole, missile_schrabidium, missile_taint, missile_emp,
                missile_generic, missile_incendiary, missile_cluster, missile_buster,
                missile_decoy, missile_anti_ballistic,
                missile_stealth, missile_strong, missile_incendiary_strong, missile_cluster_strong,
                missile_buster_strong, missile_emp_strong,
                missile_burst, missile_inferno, missile_rain, missile_drill, missile_n2,
                missile_shuttle, missile_nuclear, missile_nuclear_cluster, missile_volcano, missile_doomsday,
                missile_doomsday_rusted }) {
            // Each missile in the array goes into the MISSILES tab.
            ModTabs.addTo(HbmTab.MISSILES, missile);
        }
    }

    /**
     * The factory captures form and tier, and the p -> p function leaves the item properties
     * unchanged.
     */
    private static RegistryObject<ItemMissileStandard> missile(String name, MissileFormFactor form, MissileTier tier) {
        return REG.item(name, p -> new ItemMissileStandard(p, form, tier), p -> p);
    }

    /**
     * Same as the three-argument form, but the factory also calls blast(blast) on each new item,
     * so the same BlastInfo reference is captured for every instance it builds.
     */
    private static RegistryObject<ItemMissileStandard> missile(String name, MissileFormFactor form, MissileTier tier,
                                                               BlastInfo blast) {
        return REG.item(name, p -> new ItemMissileStandard(p, form, tier).blast(blast), p -> p);
    }

    private static RegistryObject<ItemMissileStandard> missile(String name, MissileFormFactor form, MissileTier tier,
                                                               MissileFuel fuel) {
        // Passes the fuel straight into the four-argument ItemMissileStandard constructor.
        return REG.item(name, p -> new ItemMissileStandard(p, form, tier, fuel), p -> p);
    }

    /** Forces class loading so the static registrations run. */
    public static void init() {
    }
}
