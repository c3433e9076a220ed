/*
 * Registers RTG fuel: six depleted-pellet items, one for each listed material, and eleven fresh
 * pellets, each with a heat value, a total life and the material it decays into. Both kinds are
 * recorded in lookup maps as they register. Each fresh pellet gets a supplier that looks up its
 * depleted item in DEPLETED only when the pellet calls it. init() and registerRecipes() pass the
 * block entities, menus and assembly recipes on to other classes.
 */
package com.selnera.items;

import com.selnera.config.MachineConfig;
import com.selnera.creativetabs.HbmTab;
import com.selnera.inventory.ModRtgMenus;
import com.selnera.inventory.recipes.RTGRecipes;
import com.selnera.items.machine.DepletedRTGMaterial;
import com.selnera.items.machine.ItemRTGPellet;
import com.selnera.items.machine.ItemRTGPelletDepleted;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.ModRtgBlockEntities;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RTG fuel items (fresh and depleted pellets) plus the RTG block entities, menus and recipes.
 */
public final class ModRtgContent {
    private ModRtgContent() {}

    // Stored depletion of an RTG pellet.
    public static final GolemComponent<Long> PELLET_DEPLETION =
            GolemComponent.longValue("hbm", "pellet_depletion");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);
    /**
     * Depleted RTG fuel, one item per decayed isotope. A fresh pellet decays into the entry
     * of its material.
     */
    public static final Map<DepletedRTGMaterial, RegistryObject<ItemRTGPelletDepleted>> DEPLETED = new EnumMap<>(DepletedRTGMaterial.class);
    /**
     * Both maps must be declared above the item fields, because depleted() and pellet() write into
     * them during static initialization; declared later, they would still be null and the put
     * would throw. DEPLETED iterates in enum order, and the LinkedHashMap keeps pellets in
     * declaration order.
     */
    public static final Map<String, RegistryObject<ItemRTGPellet>> PELLETS = new LinkedHashMap<>();
    public static final RegistryObject<ItemRTGPelletDepleted> PELLET_RTG_DEPLETED_BISMUTH = depleted(DepletedRTGMaterial.BISMUTH);
    public static final RegistryObject<ItemRTGPelletDepleted> PELLET_RTG_DEPLETED_MERCURY = depleted(DepletedRTGMaterial.MERCURY);
    public static final RegistryObject<ItemRTGPelletDepleted> PELLET_RTG_DEPLETED_NEPTUNIUM = depleted(DepletedRTGMaterial.NEPTUNIUM);
    public static final RegistryObject<ItemRTGPelletDepleted> PELLET_RTG_DEPLETED_LEAD = depleted(DepletedRTGMaterial.LEAD);
    public static final RegistryObject<ItemRTGPelletDepleted> PELLET_RTG_DEPLETED_ZIRCONIUM = depleted(DepletedRTGMaterial.ZIRCONIUM);
    public static final RegistryObject<ItemRTGPelletDepleted> PELLET_RTG_DEPLETED_NICKEL = depleted(DepletedRTGMaterial.NICKEL);

    private static RegistryObject<ItemRTGPelletDepleted> depleted(DepletedRTGMaterial mat) {
        // Each depleted pellet uses ModItems.plate_iron as its crafting remainder, and
        // plate_iron.get() runs when this properties function is applied, so that item must exist
        // by then. For the sprite, the "pellet_rtg_depleted_" prefix becomes
        // "pellet_rtg_depleted.": an id of pellet_rtg_depleted_lead would map to
        // hbm:items/pellet_rtg_depleted.lead, and an id without the prefix passes through
        // unchanged.
        RegistryObject<ItemRTGPelletDepleted> regObject = REG.item(mat.id, (p) -> new ItemRTGPelletDepleted(p, mat), (p) -> p.craftRemainder(ModItems.plate_iron.get()))
                .transform(Presets.sprite("hbm:items/" + mat.id.replace("pellet_rtg_depleted_", "pellet_rtg_depleted.")))
                .tab(HbmTab.CONTROL);
        // Recorded under its material so a fresh pellet's supplier can find it.
        DEPLETED.put(mat, regObject);
        return regObject;
    }

    /**
     * 12 * 960 is computed as an int (11,520). Only the multiplication by 1_000_000L widens the
     * result to long, giving 11,520,000,000, which is above the int maximum; without the L the
     * product would overflow.
     */
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_RADIUM = pellet("pellet_rtg_radium", 3, 12 * 960 * 1_000_000L, DepletedRTGMaterial.LEAD, "Radium-226 RTG Pellet");
    /**
     * 5 * 1,000,000 * 144 = 720,000,000.
     */
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_WEAK = pellet("pellet_rtg_weak", 5, 5 * 1_000_000L * 144L, DepletedRTGMaterial.LEAD, "Weak Uranium RTG Pellet");
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG = pellet("pellet_rtg", 10, 631440000L, DepletedRTGMaterial.LEAD, "Plutonium-238 RTG Pellet");
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_STRONTIUM = pellet("pellet_rtg_strontium", 15, 208800000L, DepletedRTGMaterial.ZIRCONIUM, "Strontium-90 RTG Pellet");
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_COBALT = pellet("pellet_rtg_cobalt", 15, 38160000L, DepletedRTGMaterial.NICKEL, "Cobalt-60 RTG Pellet");
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_ACTINIUM = pellet("pellet_rtg_actinium", 20, 156960000L, DepletedRTGMaterial.LEAD, "Actinium-227 RTG Pellet");
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_AMERICIUM = pellet("pellet_rtg_americium", 20, 3384000000L, DepletedRTGMaterial.NEPTUNIUM, "Americium-241 RTG Pellet");
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_POLONIUM = pellet("pellet_rtg_polonium", 50, 9936000L, DepletedRTGMaterial.LEAD, "Polonium-210 RTG Pellet");
    /**
     * MachineConfig.rtgDecay() is read once, while this class initializes: gold gets heat 200 when
     * it returns true and 100 otherwise. A later config change does not alter the value already
     * captured.
     */
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_GOLD = pellet("pellet_rtg_gold", MachineConfig.rtgDecay() ? 200 : 100, 194400L, DepletedRTGMaterial.MERCURY, "Gold-198 RTG Pellet");
    /**
     * Same switch as gold, read at the same moment: 600 when rtgDecay() is true, otherwise 200.
     */
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_LEAD = pellet("pellet_rtg_lead", MachineConfig.rtgDecay() ? 600 : 200, 21600L, DepletedRTGMaterial.BISMUTH, "Lead-209 RTG Pellet");
    public static final RegistryObject<ItemRTGPellet> PELLET_RTG_BALEFIRE = pellet("pellet_rtg_balefire", 6000, 12000L, DepletedRTGMaterial.NEPTUNIUM, "Balefire-XXX RTG Pellet");

    private static RegistryObject<ItemRTGPellet> pellet(String name, int heat, long totalLife, DepletedRTGMaterial remainder, String displayName) {
        // The remainder is resolved through DEPLETED each time the supplier is called, not at
        // registration. Every material the pellets above use has a depleted item registered
        // earlier in this class.
        RegistryObject<ItemRTGPellet> regObject = REG.item(name, (p) -> new ItemRTGPellet(p, heat, totalLife, () -> DEPLETED.get(remainder).get(), displayName), (p) -> p.stacksTo(1))
                .transform(Presets.sprite())
                .tab(HbmTab.CONTROL);
        // Keyed by registry name; a repeated name would replace the earlier map entry.
        PELLETS.put(name, regObject);
        return regObject;
    }

    public static void registerHazards() {
    }

    /** Queue the RTG pellet assembly recipes. */
    public static void registerRecipes() {
        RTGRecipes.registerAssembly();
    }

    /** Init the RTG block entities and container menus. */
    public static void init() {
        ModRtgBlockEntities.init();
        ModRtgMenus.init();
    }
}
