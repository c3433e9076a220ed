/*
 * Registers the missile items under the "hbm" namespace, each an HbmMissileItem stacking to one
 * with a form factor, tier, fuel and launchable flag. Entries follow fixed groupings: V2 at tier 1
 * with ethanol-peroxide, STRONG at tier 2 with kerosene-peroxide, HUGE at tier 3 with
 * kerosene-LOXY, ATLAS at tier 4 with jet fuel-LOXY, and MICRO at tier 0 with solid fuel, plus a
 * few outliers. VISIBLE lists 27 of the 28 entries. register must be given the mod event bus for
 * the items to exist.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Explicit missile item registrations. */
public final class HbmMissiles {
    /**
     * Must stay above every missile field, since each initializer registers through it during
     * class initialization.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * The five V2 entries from here down to DECOY share identical form factor, tier and fuel.
     */
    public static final DeferredItem<Item> GENERIC = missile("missile_generic", HbmMissileItem.FormFactor.V2, HbmMissileItem.Tier.TIER1, HbmMissileItem.Fuel.ETHANOL_PEROXIDE, true);
    /**
     * The only ABM entry: tier 1 like the V2 group but with solid fuel.
     */
    public static final DeferredItem<Item> ANTI_BALLISTIC = missile("missile_anti_ballistic", HbmMissileItem.FormFactor.ABM, HbmMissileItem.Tier.TIER1, HbmMissileItem.Fuel.SOLID, true);
    public static final DeferredItem<Item> INCENDIARY = missile("missile_incendiary", HbmMissileItem.FormFactor.V2, HbmMissileItem.Tier.TIER1, HbmMissileItem.Fuel.ETHANOL_PEROXIDE, true);
    public static final DeferredItem<Item> CLUSTER = missile("missile_cluster", HbmMissileItem.FormFactor.V2, HbmMissileItem.Tier.TIER1, HbmMissileItem.Fuel.ETHANOL_PEROXIDE, true);
    public static final DeferredItem<Item> BUSTER = missile("missile_buster", HbmMissileItem.FormFactor.V2, HbmMissileItem.Tier.TIER1, HbmMissileItem.Fuel.ETHANOL_PEROXIDE, true);
    public static final DeferredItem<Item> DECOY = missile("missile_decoy", HbmMissileItem.FormFactor.V2, HbmMissileItem.Tier.TIER1, HbmMissileItem.Fuel.ETHANOL_PEROXIDE, true);
    /**
     * The STRONG group at tier 2; STEALTH below reuses the form factor at tier 1.
     */
    public static final DeferredItem<Item> STRONG = missile("missile_strong", HbmMissileItem.FormFactor.STRONG, HbmMissileItem.Tier.TIER2, HbmMissileItem.Fuel.KEROSENE_PEROXIDE, true);
    public static final DeferredItem<Item> INCENDIARY_STRONG = missile("missile_incendiary_strong", HbmMissileItem.FormFactor.STRONG, HbmMissileItem.Tier.TIER2, HbmMissileItem.Fuel.KEROSENE_PEROXIDE, true);
    public static final DeferredItem<Item> CLUSTER_STRONG = missile("missile_cluster_strong", HbmMissileItem.FormFactor.STRONG, HbmMissileItem.Tier.TIER2, HbmMissileItem.Fuel.KEROSENE_PEROXIDE, true);
    public static final DeferredItem<Item> BUSTER_STRONG = missile("missile_buster_strong", HbmMissileItem.FormFactor.STRONG, HbmMissileItem.Tier.TIER2, HbmMissileItem.Fuel.KEROSENE_PEROXIDE, true);
    public static final DeferredItem<Item> EMP_STRONG = missile("missile_emp_strong", HbmMissileItem.FormFactor.STRONG, HbmMissileItem.Tier.TIER2, HbmMissileItem.Fuel.KEROSENE_PEROXIDE, true);
    /**
     * The four HUGE entries at tier 3 share kerosene-LOXY fuel.
     */
    public static final DeferredItem<Item> BURST = missile("missile_burst", HbmMissileItem.FormFactor.HUGE, HbmMissileItem.Tier.TIER3, HbmMissileItem.Fuel.KEROSENE_LOXY, true);
    public static final DeferredItem<Item> INFERNO = missile("missile_inferno", HbmMissileItem.FormFactor.HUGE, HbmMissileItem.Tier.TIER3, HbmMissileItem.Fuel.KEROSENE_LOXY, true);
    public static final DeferredItem<Item> RAIN = missile("missile_rain", HbmMissileItem.FormFactor.HUGE, HbmMissileItem.Tier.TIER3, HbmMissileItem.Fuel.KEROSENE_LOXY, true);
    public static final DeferredItem<Item> DRILL = missile("missile_drill", HbmMissileItem.FormFactor.HUGE, HbmMissileItem.Tier.TIER3, HbmMissileItem.Fuel.KEROSENE_LOXY, true);
    /**
     * The ATLAS group at tier 4 with jet fuel-LOXY, five entries through DOOMSDAY_RUSTED.
     */
    public static final DeferredItem<Item> NUCLEAR = missile("missile_nuclear", HbmMissileItem.FormFactor.ATLAS, HbmMissileItem.Tier.TIER4, HbmMissileItem.Fuel.JETFUEL_LOXY, true);
    public static final DeferredItem<Item> NUCLEAR_CLUSTER = missile("missile_nuclear_cluster", HbmMissileItem.FormFactor.ATLAS, HbmMissileItem.Tier.TIER4, HbmMissileItem.Fuel.JETFUEL_LOXY, true);
    public static final DeferredItem<Item> VOLCANO = missile("missile_volcano", HbmMissileItem.FormFactor.ATLAS, HbmMissileItem.Tier.TIER4, HbmMissileItem.Fuel.JETFUEL_LOXY, true);
    public static final DeferredItem<Item> DOOMSDAY = missile("missile_doomsday", HbmMissileItem.FormFactor.ATLAS, HbmMissileItem.Tier.TIER4, HbmMissileItem.Fuel.JETFUEL_LOXY, true);
    /**
     * The only entry registered with launchable set to false.
     */
    public static final DeferredItem<Item> DOOMSDAY_RUSTED = missile("missile_doomsday_rusted", HbmMissileItem.FormFactor.ATLAS, HbmMissileItem.Tier.TIER4, HbmMissileItem.Fuel.JETFUEL_LOXY, false);
    /**
     * The MICRO group at tier 0 with solid fuel; TEST further down uses the same values.
     */
    public static final DeferredItem<Item> TAINT = missile("missile_taint", HbmMissileItem.FormFactor.MICRO, HbmMissileItem.Tier.TIER0, HbmMissileItem.Fuel.SOLID, true);
    public static final DeferredItem<Item> MICRO = missile("missile_micro", HbmMissileItem.FormFactor.MICRO, HbmMissileItem.Tier.TIER0, HbmMissileItem.Fuel.SOLID, true);
    public static final DeferredItem<Item> BHOLE = missile("missile_bhole", HbmMissileItem.FormFactor.MICRO, HbmMissileItem.Tier.TIER0, HbmMissileItem.Fuel.SOLID, true);
    public static final DeferredItem<Item> SCHRABIDIUM = missile("missile_schrabidium", HbmMissileItem.FormFactor.MICRO, HbmMissileItem.Tier.TIER0, HbmMissileItem.Fuel.SOLID, true);
    public static final DeferredItem<Item> EMP = missile("missile_emp", HbmMissileItem.FormFactor.MICRO, HbmMissileItem.Tier.TIER0, HbmMissileItem.Fuel.SOLID, true);
    /**
     * The only OTHER form factor, paired with tier 3 and kerosene-peroxide rather than the HUGE
     * group's fuel.
     */
    public static final DeferredItem<Item> SHUTTLE = missile("missile_shuttle", HbmMissileItem.FormFactor.OTHER, HbmMissileItem.Tier.TIER3, HbmMissileItem.Fuel.KEROSENE_PEROXIDE, true);
    /**
     * Shares form factor and fuel with the STRONG group but sits one tier lower.
     */
    public static final DeferredItem<Item> STEALTH = missile("missile_stealth", HbmMissileItem.FormFactor.STRONG, HbmMissileItem.Tier.TIER1, HbmMissileItem.Fuel.KEROSENE_PEROXIDE, true);
    /**
     * Registered like the others but left out of VISIBLE.
     */
    public static final DeferredItem<Item> TEST = missile("missile_test", HbmMissileItem.FormFactor.MICRO, HbmMissileItem.Tier.TIER0, HbmMissileItem.Fuel.SOLID, true);
    /**
     * Every entry except TEST, in declaration order.
     */
    public static final List<DeferredItem<Item>> VISIBLE = List.of(
            GENERIC, ANTI_BALLISTIC, INCENDIARY, CLUSTER, BUSTER, DECOY, STRONG, INCENDIARY_STRONG,
            CLUSTER_STRONG, BUSTER_STRONG, EMP_STRONG, BURST, INFERNO, RAIN, DRILL, NUCLEAR,
            NUCLEAR_CLUSTER, VOLCANO, DOOMSDAY, DOOMSDAY_RUSTED, TAINT, MICRO, BHOLE, SCHRABIDIUM, EMP, SHUTTLE, STEALTH);

    private HbmMissiles() {}

    /**
     * Captures the four attributes in the supplier, so the item is built with them when the
     * register creates it.
     */
    private static DeferredItem<Item> missile(String id, HbmMissileItem.FormFactor formFactor, HbmMissileItem.Tier tier,
                                              HbmMissileItem.Fuel fuel, boolean launchable) {
        return ITEMS.registerItem(id, properties -> new HbmMissileItem(properties.stacksTo(1), formFactor, tier, fuel, launchable));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
