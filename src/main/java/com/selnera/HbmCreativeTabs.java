/*
 * Defines the mod's creative menu tabs under the "hbm" namespace and registers them. Each tab is
 * built by the tab helper from four things: an id, a translation key for its title, an icon that
 * is looked up only when needed, and a callback that fills the tab. When the class initializes, it
 * runs every tab field in source order. Each field only queues an entry in the shared TABS
 * register. No tab is built until register attaches TABS to the mod event bus and the game creates
 * the tabs. At build time each callback walks lists, maps and single item fields held by other
 * classes, and the order of calls inside a callback is the order shown in the menu.
 */
package com.selnera;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Creative tab groupings for the port and legacy items.
 */
public final class HbmCreativeTabs {
    /**
     * Shared deferred register that every tab field adds to through tab. It must stay above those
     * fields. Static initializers run in textual order, so a tab field declared before it would
     * find TABS still null and fail with a NullPointerException when the class loads. Keys become
     * registry ids, for example "parts" becomes hbm:parts.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "hbm");

    /**
     * Parts tab, id hbm:parts. HbmItems.INGOT_URANIUM is passed as the icon supplier itself, so
     * its type must already be a Supplier of an Item. Its get runs only when the tab asks for its
     * icon. Reading the field here still initializes HbmItems while this class initializes.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PARTS = tab("parts", "itemGroup.hbm.parts", HbmItems.INGOT_URANIUM, out -> {
        // The lambda body runs each time the tab's contents are built, not when the class loads,
        // so each collection is read in whatever state it is in at that moment. Sources are
        // appended in the order written, and that is their order in the menu. Minecraft's tab
        // output throws if the same stack is added twice to one tab, so an item must come from at
        // most one source per callback.
        HbmItems.INGREDIENTS.forEach(out::accept);
        // values() of a map: entries follow that map's own iteration order, which depends on the
        // map type HbmLegacyMaterials uses.
        HbmLegacyMaterials.MATERIALS.values().forEach(out::accept);
        // HbmLegacyLoreParts is split across three tabs: its PARTS list here, and its NUKES and
        // WEAPONS lists in those tabs below.
        HbmLegacyLoreParts.PARTS.forEach(out::accept);
        // Same pattern for every ITEMS_BY_ID source. The map keys are ignored and only the values
        // reach the tab.
        HbmCraftingComponents.ITEMS_BY_ID.values().forEach(out::accept);
        HbmMachineComponents.ITEMS_BY_ID.values().forEach(out::accept);
        // HbmFuelComponents contributes to three tabs: this PARTS list, its CONTROL list in the
        // control tab, and the single MIKE_DEUT entry in the nukes tab.
        HbmFuelComponents.PARTS.forEach(out::accept);
        // The same map also fills the missiles tab. This is allowed because the duplicate check
        // only compares stacks within one tab.
        HbmMissileParts.ITEMS_BY_ID.values().forEach(out::accept);
        // HbmControlItems is spread over four tabs: PARTS here, its CONTROL and CONSUMABLES lists,
        // and DEMON_CORE_CLOSED in the nukes tab.
        HbmControlItems.PARTS.forEach(out::accept);
        HbmSimpleParts.ITEMS_BY_ID.values().forEach(out::accept);
        // HbmFoods is split: PART_FOODS lands here, while FOODS fills the consumables tab, whose
        // icon is HbmFoods.LEMON.
        HbmFoods.PART_FOODS.forEach(out::accept);
        HbmBillets.PARTS.forEach(out::accept);
        HbmOreCrystals.PARTS.forEach(out::accept);
        HbmAshItems.ITEMS_BY_ID.values().forEach(out::accept);
        HbmProcessingOutputs.PARTS.forEach(out::accept);
        HbmBasicMaterials.PARTS.forEach(out::accept);
        HbmAdditionalParts.PARTS.forEach(out::accept);
        // The waste and advanced nuclear classes split the same way: PARTS lists here, CONTROL
        // lists in the control tab.
        HbmNuclearWasteItems.PARTS.forEach(out::accept);
        HbmNuclearAdvancedComponents.PARTS.forEach(out::accept);
    });

    /**
     * Control tab, id hbm:control. Its icon, RTG_UNIT, comes from HbmMachineComponents, whose
     * ITEMS_BY_ID map is listed in the parts tab, not here. An icon does not have to be one of its
     * own tab's entries.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CONTROL = tab("control", "itemGroup.hbm.control", HbmMachineComponents.RTG_UNIT, out -> {
        HbmControlItems.CONTROL.forEach(out::accept);
        HbmSimpleControlItems.ITEMS_BY_ID.values().forEach(out::accept);
        HbmBreedingRods.ITEMS_BY_ID.values().forEach(out::accept);
        HbmMachineUpgrades.ITEMS_BY_ID.values().forEach(out::accept);
        HbmCatalysts.ITEMS_BY_ID.values().forEach(out::accept);
        HbmStamps.ITEMS_BY_ID.values().forEach(out::accept);
        // Some sources expose ALL instead of ITEMS_BY_ID or a tab-named list. All of them are
        // iterated the same way with forEach.
        HbmLaserCrystals.ALL.forEach(out::accept);
        HbmFuelComponents.CONTROL.forEach(out::accept);
        HbmRtgPellets.ALL.forEach(out::accept);
        HbmFusionShields.ALL.forEach(out::accept);
        HbmAmsComponents.CONTROL.forEach(out::accept);
        HbmShredderBlades.ALL.forEach(out::accept);
        // Two single entries instead of a list. accept uses whichever Output overload matches the
        // field's type. The ItemLike form makes a stack of one that shows both in this tab and in
        // search.
        out.accept(HbmFusionCore.FUSION_CORE);
        out.accept(HbmFusionCore.HEV_BATTERY);
        // Unlike the forEach lines, HbmEnergyCells receives the output itself. That class, not
        // this one, decides which stacks it adds, and they are inserted at this point in the
        // order.
        HbmEnergyCells.addCreativeItems(out);
        HbmSupercapacitors.CONTROL.forEach(out::accept);
        // Same delegation as HbmEnergyCells. Any stack it adds must not repeat one already
        // accepted earlier in this callback.
        HbmBatteryPacks.addCreativeItems(out);
        HbmToolingItems.CONTROL.forEach(out::accept);
        HbmSpecialTools.CONTROL.forEach(out::accept);
        HbmNuclearWasteItems.CONTROL.forEach(out::accept);
        HbmNuclearAdvancedComponents.CONTROL.forEach(out::accept);
        // The RBMK fuel and pellet maps come last, so their items follow everything above.
        HbmRbmkFuelItems.ITEMS_BY_ID.values().forEach(out::accept);
        HbmRbmkPelletItems.ITEMS_BY_ID.values().forEach(out::accept);
    });

    /**
     * Template tab. Items.WRITABLE_BOOK is a plain vanilla Item, not a Supplier, so a lambda wraps
     * it to fit the icon parameter. The tab icon is one writable book.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TEMPLATE = tab("template", "itemGroup.hbm.template", () -> Items.WRITABLE_BOOK, out -> {
        // Only the TEMPLATE list lands here. BOBMAZON from the same class goes to the consumables
        // tab.
        HbmTemplateItems.TEMPLATE.forEach(out::accept);
    });

    /**
     * Blocks tab. Its icon ORE_URANIUM is also accepted as an entry further down. Icon and entries
     * are set separately, so removing that entry would not change the icon.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BLOCKS = tab("blocks", "itemGroup.hbm.blocks", HbmItems.ORE_URANIUM, out -> {
        // Explicit registry-backed fluid/deco items.
        out.accept(HbmHazardFluids.BUCKET_TOXIC);
        // The hazard fluid entries come from HbmHazardFluids and are placed before any HbmItems
        // block.
        out.accept(HbmHazardFluids.BUCKET_SCHRABIDIC);
        out.accept(HbmHazardFluids.SELLAFIELD_SLAKED_ITEM);
        // From here to the last ore, every entry is a single HbmItems field. Each must resolve to
        // something Output.accept takes, and each may appear only once in this tab.
        out.accept(HbmItems.WASTE_EARTH);
        out.accept(HbmItems.BLOCK_FALLOUT);
        out.accept(HbmItems.BLOCK_CORIUM);
        out.accept(HbmItems.BLOCK_CORIUM_COBBLE);
        out.accept(HbmItems.GAS_RADON);
        out.accept(HbmItems.GAS_RADON_DENSE);
        out.accept(HbmItems.GAS_RADON_TOMB);
        out.accept(HbmItems.GAS_MELTDOWN);
        out.accept(HbmItems.GAS_ASBESTOS);
        out.accept(HbmItems.BLOCK_ASBESTOS);
        out.accept(HbmItems.DECO_ASBESTOS);
        out.accept(HbmItems.BRICK_ASBESTOS);
        // Lab tiles in three wear states, from intact to broken.
        out.accept(HbmItems.TILE_LAB);
        out.accept(HbmItems.TILE_LAB_CRACKED);
        out.accept(HbmItems.TILE_LAB_BROKEN);
        out.accept(HbmItems.ANCIENT_SCRAP);
        out.accept(HbmItems.WASTE_LEAVES);
        // Concrete bricks: the base block, then broken, cracked and mossy sets, each with slab and
        // stairs, and finally the plain slab and stairs.
        out.accept(HbmItems.BRICK_CONCRETE);
        out.accept(HbmItems.BRICK_CONCRETE_BROKEN);
        out.accept(HbmItems.BRICK_CONCRETE_BROKEN_SLAB);
        out.accept(HbmItems.BRICK_CONCRETE_BROKEN_STAIRS);
        out.accept(HbmItems.BRICK_CONCRETE_CRACKED);
        out.accept(HbmItems.BRICK_CONCRETE_CRACKED_SLAB);
        out.accept(HbmItems.BRICK_CONCRETE_CRACKED_STAIRS);
        out.accept(HbmItems.BRICK_CONCRETE_MOSSY);
        out.accept(HbmItems.BRICK_CONCRETE_MOSSY_SLAB);
        out.accept(HbmItems.BRICK_CONCRETE_MOSSY_STAIRS);
        out.accept(HbmItems.BRICK_CONCRETE_SLAB);
        out.accept(HbmItems.BRICK_CONCRETE_STAIRS);
        // V2_LAUNCH_PAD sits between decorative blocks and ore clusters, so it shows in the blocks
        // tab rather than the machines tab.
        out.accept(HbmItems.V2_LAUNCH_PAD);
        // Clusters: the three surface kinds first, then the depth kinds.
        out.accept(HbmItems.CLUSTER_IRON);
        out.accept(HbmItems.CLUSTER_TITANIUM);
        out.accept(HbmItems.CLUSTER_ALUMINIUM);
        out.accept(HbmItems.CLUSTER_COPPER);
        out.accept(HbmItems.CLUSTER_DEPTH_IRON);
        out.accept(HbmItems.CLUSTER_DEPTH_TITANIUM);
        out.accept(HbmItems.CLUSTER_DEPTH_TUNGSTEN);
        // Plain stone ores come first, then a run mixing further ores with deepslate variants,
        // then schrabidium and the nether ores. That sequence is the menu order.
        out.accept(HbmItems.ORE_URANIUM);
        out.accept(HbmItems.ORE_TITANIUM);
        out.accept(HbmItems.ORE_COPPER);
        out.accept(HbmItems.ORE_TUNGSTEN);
        out.accept(HbmItems.ORE_ALUMINIUM);
        out.accept(HbmItems.ORE_LEAD);
        out.accept(HbmItems.ORE_SULFUR);
        out.accept(HbmItems.ORE_THORIUM);
        out.accept(HbmItems.ORE_FLUORITE);
        out.accept(HbmItems.ORE_BERYLLIUM);
        out.accept(HbmItems.ORE_ASBESTOS);
        out.accept(HbmItems.ORE_COLTAN);
        out.accept(HbmItems.ORE_LIGNITE);
        out.accept(HbmItems.ORE_NITER);
        out.accept(HbmItems.ORE_ALUMINIUM_DEEPSLATE);
        out.accept(HbmItems.ORE_ASBESTOS_DEEPSLATE);
        out.accept(HbmItems.ORE_BERYLLIUM_DEEPSLATE);
        out.accept(HbmItems.ORE_CINNABAR);
        out.accept(HbmItems.ORE_CINNABAR_DEEPSLATE);
        out.accept(HbmItems.ORE_COBALT);
        out.accept(HbmItems.ORE_COBALT_DEEPSLATE);
        out.accept(HbmItems.ORE_FLUORITE_DEEPSLATE);
        out.accept(HbmItems.ORE_LEAD_DEEPSLATE);
        out.accept(HbmItems.ORE_NITER_DEEPSLATE);
        out.accept(HbmItems.ORE_RARE);
        out.accept(HbmItems.ORE_RARE_DEEPSLATE);
        out.accept(HbmItems.ORE_SULFUR_DEEPSLATE);
        out.accept(HbmItems.ORE_THORIUM_DEEPSLATE);
        out.accept(HbmItems.ORE_TITANIUM_DEEPSLATE);
        out.accept(HbmItems.ORE_TUNGSTEN_DEEPSLATE);
        out.accept(HbmItems.ORE_URANIUM_DEEPSLATE);
        out.accept(HbmItems.ORE_SCHRABIDIUM);
        // Nether ores end the single-field entries of this tab.
        out.accept(HbmItems.ORE_NETHER_URANIUM);
        out.accept(HbmItems.ORE_NETHER_TUNGSTEN);
        out.accept(HbmItems.ORE_NETHER_SULFUR);
        out.accept(HbmItems.ORE_NETHER_FIRE);
        out.accept(HbmItems.ORE_NETHER_COAL);
        out.accept(HbmItems.ORE_NETHER_COBALT);
        out.accept(HbmItems.ORE_NETHER_PLUTONIUM);

        // Storage blocks are appended after every ore, in the iteration order of the
        // HbmStorageBlockItems map.
        HbmStorageBlockItems.ITEMS_BY_ID.values().forEach(out::accept);
    });

    /**
     * Machines tab, the longest. BRICK_FURNACE_ITEM is both its icon and its first entry. Every
     * entry is named one by one, so a registered machine item left out of this callback is not
     * placed in this tab by it.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACHINES = tab("machines", "itemGroup.hbm.machines", HbmMachines.BRICK_FURNACE_ITEM, out -> {
        // Core machines/devices.
        out.accept(HbmMachines.BRICK_FURNACE_ITEM);
        // Battery and tank entries sit among the early furnaces. The order follows these lines,
        // not any grouping by kind.
        out.accept(HbmMachines.BATTERY_SOCKET_ITEM);
        out.accept(HbmMachines.BATTERY_REDD_ITEM);
        out.accept(HbmMachines.FLUID_TANK_ITEM);
        out.accept(HbmMachines.ELECTRIC_FURNACE_ITEM);
        out.accept(HbmMachines.IRON_FURNACE_ITEM);
        out.accept(HbmMachines.STEEL_FURNACE_ITEM);
        out.accept(HbmMachines.SHREDDER_ITEM);
        out.accept(HbmMachines.PRESS_ITEM);
        out.accept(HbmMachines.RTG_ITEM);
        out.accept(HbmMachines.RTG_FURNACE_ITEM);
        out.accept(HbmMachines.CENTRIFUGE_ITEM);
        out.accept(HbmMachines.GAS_CENTRIFUGE_ITEM);
        out.accept(HbmMachines.MICROWAVE_ITEM);
        out.accept(HbmMachines.POWER_DETECTOR_ITEM);
        out.accept(HbmMachines.SIREN_ITEM);
        out.accept(HbmMachines.AUTOCRAFTER_ITEM);
        out.accept(HbmMachines.SATELLITE_LINKER_ITEM);
        out.accept(HbmMachines.RADAR_ITEM);
        out.accept(HbmMachines.FUNNEL_ITEM);
        out.accept(HbmMachines.REFINERY_ITEM);
        out.accept(HbmMachines.OIL_DERRICK_ITEM);
        out.accept(HbmMachines.ASSEMBLY_MACHINE_ITEM);
        out.accept(HbmMachines.BOILER_ITEM);
        out.accept(HbmMachines.INDUSTRIAL_BOILER_ITEM);
        out.accept(HbmMachines.COMPRESSOR_ITEM);
        out.accept(HbmMachines.COMPACT_COMPRESSOR_ITEM);
        out.accept(HbmMachines.POWERED_CONDENSER_ITEM);
        out.accept(HbmMachines.INDUSTRIAL_TURBINE_ITEM);
        out.accept(HbmMachines.GAS_TURBINE_ITEM);
        out.accept(HbmMachines.TURBOFAN_ITEM);
        out.accept(HbmMachines.INDUSTRIAL_GENERATOR_ITEM);
        out.accept(HbmMachines.DIESEL_GENERATOR_ITEM);
        out.accept(HbmMachines.STEAM_ENGINE_ITEM);
        out.accept(HbmMachines.COMBUSTION_ENGINE_ITEM);
        out.accept(HbmMachines.WOOD_BURNER_ITEM);
        out.accept(HbmMachines.FLOW_CONTROL_PUMP_ITEM);
        out.accept(HbmMachines.FOUNDRY_BASIN_ITEM);
        out.accept(HbmMachines.FOUNDRY_MOLD_ITEM);
        out.accept(HbmMachines.STRAND_CASTER_ITEM);
        out.accept(HbmMachines.PILE_LOADER_ITEM);
        out.accept(HbmMachines.PILE_VENT_ITEM);
        out.accept(HbmMachines.PILE_CONTROL_ITEM);
        // The working and destroyed ZIRNOX are separate entries, and both are offered.
        out.accept(HbmMachines.ZIRNOX_ITEM);
        out.accept(HbmMachines.DESTROYED_ZIRNOX_ITEM);
        // The five DFC parts are listed together, so they sit side by side in the menu.
        out.accept(HbmMachines.DFC_EMITTER_ITEM);
        out.accept(HbmMachines.DFC_RECEIVER_ITEM);
        out.accept(HbmMachines.DFC_INJECTOR_ITEM);
        out.accept(HbmMachines.DFC_STABILIZER_ITEM);
        out.accept(HbmMachines.DFC_CORE_ITEM);
        // RBMK blocks run from here to the steam outlet. The lid items that follow come from
        // HbmItems rather than HbmMachines.
        out.accept(HbmMachines.RBMK_CONTROL_ITEM);
        out.accept(HbmMachines.RBMK_AUTO_CONTROL_ITEM);
        out.accept(HbmMachines.RBMK_CRANE_CONSOLE_ITEM);
        out.accept(HbmMachines.RBMK_CONSOLE_ITEM);
        out.accept(HbmMachines.RBMK_DISPLAY_ITEM);
        out.accept(HbmMachines.RBMK_KEY_PAD_ITEM);
        out.accept(HbmMachines.RBMK_GAUGE_ITEM);
        out.accept(HbmMachines.RBMK_NUMITRON_ITEM);
        out.accept(HbmMachines.RBMK_GRAPH_ITEM);
        out.accept(HbmMachines.RBMK_LEVER_ITEM);
        out.accept(HbmMachines.RBMK_INDICATOR_ITEM);
        out.accept(HbmMachines.RBMK_TERMINAL_ITEM);
        out.accept(HbmMachines.RBMK_FUEL_CHANNEL_ITEM);
        out.accept(HbmMachines.RBMK_MODERATED_FUEL_CHANNEL_ITEM);
        out.accept(HbmMachines.RBMK_REASIM_FUEL_CHANNEL_ITEM);
        out.accept(HbmMachines.RBMK_REASIM_MODERATED_FUEL_CHANNEL_ITEM);
        out.accept(HbmMachines.RBMK_AUTOLOADER_ITEM);
        out.accept(HbmMachines.RBMK_BLANK_ITEM);
        out.accept(HbmMachines.RBMK_ABSORBER_ITEM);
        out.accept(HbmMachines.RBMK_BOILER_ITEM);
        out.accept(HbmMachines.RBMK_COOLER_ITEM);
        out.accept(HbmMachines.RBMK_HEATER_ITEM);
        out.accept(HbmMachines.RBMK_MODERATOR_ITEM);
        out.accept(HbmMachines.RBMK_MODERATED_CONTROL_ITEM);
        out.accept(HbmMachines.RBMK_REASIM_CONTROL_ITEM);
        out.accept(HbmMachines.RBMK_REASIM_AUTO_CONTROL_ITEM);
        out.accept(HbmMachines.RBMK_OUTGASSER_ITEM);
        out.accept(HbmMachines.RBMK_REFLECTOR_ITEM);
        out.accept(HbmMachines.RBMK_STORAGE_ITEM);
        out.accept(HbmMachines.RBMK_DISPLAY_BLANK_ITEM);
        out.accept(HbmMachines.RBMK_LOADER_ITEM);
        out.accept(HbmMachines.RBMK_STEAM_INLET_ITEM);
        out.accept(HbmMachines.RBMK_STEAM_OUTLET_ITEM);
        // The RBMK lids and the two oil tar items are HbmItems fields, mixed into the machines
        // list at this point.
        out.accept(HbmItems.RBMK_LID);
        out.accept(HbmItems.RBMK_LID_GLASS);
        out.accept(HbmItems.OIL_TAR_COAL);
        out.accept(HbmItems.OIL_TAR_WAX);
        out.accept(HbmMachines.MUSH_ITEM);
        out.accept(HbmMachines.PRIBRIS_ITEM);
        out.accept(HbmMachines.PRIBRIS_BURNING_ITEM);
        out.accept(HbmMachines.PRIBRIS_RADIATING_ITEM);
        out.accept(HbmMachines.PRIBRIS_DIGAMMA_ITEM);
        // Storage containers: four crates, then a safe and mass storage.
        out.accept(HbmMachines.CRATE_IRON_ITEM);
        out.accept(HbmMachines.CRATE_STEEL_ITEM);
        out.accept(HbmMachines.CRATE_DESH_ITEM);
        out.accept(HbmMachines.CRATE_TUNGSTEN_ITEM);
        out.accept(HbmMachines.SAFE_ITEM);
        out.accept(HbmMachines.MASS_STORAGE_ITEM);
        out.accept(HbmMachines.OIL_WELL_ITEM);
        out.accept(HbmMachines.PUMPJACK_ITEM);
        out.accept(HbmMachines.FRACKING_TOWER_ITEM);
        out.accept(HbmMachines.GAS_FLARE_ITEM);
        out.accept(HbmMachines.BRICK_CHIMNEY_ITEM);
        out.accept(HbmMachines.INDUSTRIAL_CHIMNEY_ITEM);
        out.accept(HbmMachines.VACUUM_DISTILL_ITEM);
        out.accept(HbmMachines.FRACTION_TOWER_ITEM);
        out.accept(HbmMachines.FRACTION_SPACER_ITEM);
        out.accept(HbmMachines.CATALYTIC_CRACKER_ITEM);
        out.accept(HbmMachines.CATALYTIC_REFORMER_ITEM);
        out.accept(HbmMachines.HYDROTREATER_ITEM);
        out.accept(HbmMachines.COKER_ITEM);
        out.accept(HbmMachines.AUTOSAW_ITEM);
        out.accept(HbmMachines.THRESHER_ITEM);
        out.accept(HbmMachines.EXCAVATOR_ITEM);
        out.accept(HbmMachines.ORE_SLOPPER_ITEM);
        out.accept(HbmMachines.ANNIHILATOR_ITEM);
        out.accept(HbmMachines.ROCK_MILL_ITEM);
        out.accept(HbmMachines.MINING_LASER_ITEM);
        out.accept(HbmMachines.ASSEMBLY_FACTORY_ITEM);
        out.accept(HbmMachines.PRECISION_ASSEMBLER_ITEM);
        out.accept(HbmMachines.ARC_WELDER_ITEM);
        out.accept(HbmMachines.SOLDERING_STATION_ITEM);
        out.accept(HbmMachines.CHEMICAL_PLANT_ITEM);
        out.accept(HbmMachines.CHEMICAL_FACTORY_ITEM);
        out.accept(HbmMachines.PUREX_ITEM);
        out.accept(HbmMachines.MIXER_ITEM);
        out.accept(HbmMachines.SUPERCOMPUTER_ITEM);
        out.accept(HbmMachines.MACHINE_FLUID_TANK_ITEM);
        out.accept(HbmMachines.BAT9000_ITEM);
        out.accept(HbmMachines.BIG_ASS_TANK_ITEM);
        out.accept(HbmMachines.ORBUS_ITEM);
        out.accept(HbmMachines.LPW2_ITEM);
        out.accept(HbmMachines.ELECTRIC_PRESS_ITEM);
        out.accept(HbmMachines.CONVEYOR_PRESS_ITEM);
        out.accept(HbmMachines.AMMO_PRESS_ITEM);
        out.accept(HbmMachines.RESEARCH_REACTOR_ITEM);
        out.accept(HbmMachines.LARGE_TURBINE_ITEM);
        out.accept(HbmMachines.CHUNGUS_ITEM);
        out.accept(HbmMachines.SMALL_TOWER_ITEM);
        out.accept(HbmMachines.LARGE_TOWER_ITEM);
        out.accept(HbmMachines.DEUTERIUM_TOWER_ITEM);
        out.accept(HbmMachines.LIQUEFACTOR_ITEM);
        out.accept(HbmMachines.SOLIDIFIER_ITEM);
        out.accept(HbmMachines.INTAKE_ITEM);
        out.accept(HbmMachines.ELECTROLYSER_ITEM);
        // Anvils in twelve materials, one entry each.
        out.accept(HbmMachines.ANVIL_IRON_ITEM);
        out.accept(HbmMachines.ANVIL_LEAD_ITEM);
        out.accept(HbmMachines.ANVIL_STEEL_ITEM);
        out.accept(HbmMachines.ANVIL_DESH_ITEM);
        out.accept(HbmMachines.ANVIL_FERROURANIUM_ITEM);
        out.accept(HbmMachines.ANVIL_SATURNITE_ITEM);
        out.accept(HbmMachines.ANVIL_BISMUTH_BRONZE_ITEM);
        out.accept(HbmMachines.ANVIL_ARSENIC_BRONZE_ITEM);
        out.accept(HbmMachines.ANVIL_SCHRABIDATE_ITEM);
        out.accept(HbmMachines.ANVIL_DNT_ITEM);
        out.accept(HbmMachines.ANVIL_OSMIRIDIUM_ITEM);
        out.accept(HbmMachines.ANVIL_MURKY_ITEM);
        out.accept(HbmMachines.WASTE_DRUM_ITEM);
        out.accept(HbmMachines.STORAGE_DRUM_ITEM);
        out.accept(HbmMachines.RADIOBOX_ITEM);
        out.accept(HbmMachines.RADIO_RECEIVER_ITEM);
        out.accept(HbmMachines.VENT_CHLORINE_ITEM);
        out.accept(HbmMachines.VENT_CLOUD_ITEM);
        out.accept(HbmMachines.VENT_PINK_CLOUD_ITEM);
        out.accept(HbmMachines.ASH_DIGAMMA_ITEM);
        out.accept(HbmMachines.SAND_MIX_ITEM);
        out.accept(HbmMachines.CONCRETE_ASBESTOS_ITEM);
        // Seven glass variants, one entry each.
        out.accept(HbmMachines.GLASS_BORON_ITEM);
        out.accept(HbmMachines.GLASS_LEAD_ITEM);
        out.accept(HbmMachines.GLASS_URANIUM_ITEM);
        out.accept(HbmMachines.GLASS_TRINITITE_ITEM);
        out.accept(HbmMachines.GLASS_POLONIUM_ITEM);
        out.accept(HbmMachines.GLASS_ASH_ITEM);
        out.accept(HbmMachines.GLASS_POLARIZED_ITEM);
        out.accept(HbmMachines.STEAM_PUMP_ITEM);
        out.accept(HbmMachines.ELECTRIC_PUMP_ITEM);
        out.accept(HbmMachines.ASHPIT_ITEM);
        // LEGACY_IRON_FURNACE_ITEM and LEGACY_STEEL_FURNACE_ITEM are fields distinct from
        // IRON_FURNACE_ITEM and STEEL_FURNACE_ITEM above, so both pairs are listed.
        out.accept(HbmMachines.LEGACY_IRON_FURNACE_ITEM);
        out.accept(HbmMachines.LEGACY_STEEL_FURNACE_ITEM);
        // Three Stirling entries, including the creative one. The display parameters are discarded
        // in tab, so nothing here is shown only to players with permissions.
        out.accept(HbmMachines.STIRLING_ITEM);
        out.accept(HbmMachines.STEEL_STIRLING_ITEM);
        out.accept(HbmMachines.CREATIVE_STIRLING_ITEM);
        out.accept(HbmMachines.SAWMILL_ITEM);
        out.accept(HbmMachines.CRUCIBLE_MACHINE_ITEM);
        out.accept(HbmMachines.FOUNDRY_CHANNEL_ITEM);

        // Expanded machine/utility port blocks.
        out.accept(HbmMachines.PORT_STRUCT_ICF_CORE_ITEM);
        // Pile blocks follow the ICF core struct item that opens this expanded group.
        out.accept(HbmMachines.PORT_PILE_BRICK_ITEM);
        out.accept(HbmMachines.PORT_PILE_DEVICE_ITEM);
        out.accept(HbmMachines.PORT_PILE_BLOCK_ITEM);
        // Pressurized reactor parts, ten entries ending with the controller.
        out.accept(HbmMachines.PORT_PWR_FUEL_ITEM);
        out.accept(HbmMachines.PORT_PWR_CONTROL_ITEM);
        out.accept(HbmMachines.PORT_PWR_CHANNEL_ITEM);
        out.accept(HbmMachines.PORT_PWR_HEATEX_ITEM);
        out.accept(HbmMachines.PORT_PWR_HEATSINK_ITEM);
        out.accept(HbmMachines.PORT_PWR_NEUTRON_SOURCE_ITEM);
        out.accept(HbmMachines.PORT_PWR_REFLECTOR_ITEM);
        out.accept(HbmMachines.PORT_PWR_CASING_ITEM);
        out.accept(HbmMachines.PORT_PWR_PORT_ITEM);
        out.accept(HbmMachines.PORT_PWR_CONTROLLER_ITEM);
        // Fusion parts, including the creative klystron, which like every entry here is shown to
        // all players.
        out.accept(HbmMachines.PORT_FUSION_COMPONENT_ITEM);
        out.accept(HbmMachines.PORT_FUSION_TORUS_ITEM);
        out.accept(HbmMachines.PORT_FUSION_KLYSTRON_ITEM);
        out.accept(HbmMachines.PORT_FUSION_KLYSTRON_CREATIVE_ITEM);
        out.accept(HbmMachines.PORT_FUSION_BREEDER_ITEM);
        out.accept(HbmMachines.PORT_FUSION_COLLECTOR_ITEM);
        out.accept(HbmMachines.PORT_FUSION_BOILER_ITEM);
        out.accept(HbmMachines.PORT_FUSION_MHDT_ITEM);
        out.accept(HbmMachines.PORT_FUSION_COUPLER_ITEM);
        out.accept(HbmMachines.PORT_FUSION_PLASMA_FORGE_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_ICF_PRESS_ITEM);
        out.accept(HbmMachines.PORT_ICF_ITEM);
        out.accept(HbmMachines.PORT_ICF_COMPONENT_ITEM);
        out.accept(HbmMachines.PORT_ICF_CONTROLLER_ITEM);
        out.accept(HbmMachines.PORT_ICF_LASER_COMPONENT_ITEM);
        // Watz parts, five entries.
        out.accept(HbmMachines.PORT_WATZ_ELEMENT_ITEM);
        out.accept(HbmMachines.PORT_WATZ_COOLER_ITEM);
        out.accept(HbmMachines.PORT_WATZ_END_ITEM);
        out.accept(HbmMachines.PORT_WATZ_ITEM);
        out.accept(HbmMachines.PORT_WATZ_PUMP_ITEM);
        // Both converter directions are listed as separate entries.
        out.accept(HbmMachines.PORT_MACHINE_CONVERTER_HE_RF_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_CONVERTER_RF_HE_ITEM);
        out.accept(HbmMachines.PORT_SEAL_FRAME_ITEM);
        out.accept(HbmMachines.PORT_SEAL_CONTROLLER_ITEM);
        out.accept(HbmMachines.PORT_CARGO_ELEVATOR_ITEM);
        // Doors and seals, from the vault door through the cargo door.
        out.accept(HbmMachines.PORT_VAULT_DOOR_ITEM);
        out.accept(HbmMachines.PORT_BLAST_DOOR_ITEM);
        out.accept(HbmMachines.PORT_SLIDING_BLAST_DOOR_ITEM);
        out.accept(HbmMachines.PORT_FIRE_DOOR_ITEM);
        out.accept(HbmMachines.PORT_TRANSITION_SEAL_ITEM);
        out.accept(HbmMachines.PORT_SILO_HATCH_ITEM);
        out.accept(HbmMachines.PORT_SILO_HATCH_LARGE_ITEM);
        out.accept(HbmMachines.PORT_SECURE_ACCESS_DOOR_ITEM);
        out.accept(HbmMachines.PORT_LARGE_VEHICLE_DOOR_ITEM);
        out.accept(HbmMachines.PORT_QE_CONTAINMENT_ITEM);
        out.accept(HbmMachines.PORT_QE_SLIDING_DOOR_ITEM);
        out.accept(HbmMachines.PORT_ROUND_AIRLOCK_DOOR_ITEM);
        out.accept(HbmMachines.PORT_SLIDING_SEAL_DOOR_ITEM);
        out.accept(HbmMachines.PORT_WATER_DOOR_ITEM);
        out.accept(HbmMachines.PORT_CARGO_DOOR_ITEM);
        out.accept(HbmMachines.PORT_VENT_CHLORINE_SEAL_ITEM);
        out.accept(HbmMachines.PORT_CHLORINE_GAS_ITEM);
        out.accept(HbmMachines.PORT_RAD_ABSORBER_ITEM);
        // The red, green and pink absorbers have no PORT_ prefix but sit inside this expanded
        // group, right after PORT_RAD_ABSORBER_ITEM.
        out.accept(HbmMachines.RAD_ABSORBER_RED_ITEM);
        out.accept(HbmMachines.RAD_ABSORBER_GREEN_ITEM);
        out.accept(HbmMachines.RAD_ABSORBER_PINK_ITEM);
        out.accept(HbmMachines.PORT_DECON_ITEM);
        out.accept(HbmMachines.PORT_OC_CABLE_PAINTABLE_ITEM);
        out.accept(HbmMachines.PORT_FOUNDRY_TANK_ITEM);
        out.accept(HbmMachines.PORT_FOUNDRY_OUTLET_ITEM);
        out.accept(HbmMachines.PORT_FOUNDRY_SLAGTAP_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_DIFURNACE_OFF_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_DIFURNACE_EXTENSION_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_DIFURNACE_RTG_OFF_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_BLAST_FURNACE_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_FEL_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_SILEX_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_CRYSTALLIZER_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_REACTOR_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_FURNACE_BRICK_OFF_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_CYCLOTRON_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_EXPOSURE_CHAMBER_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_RADGEN_ITEM);
        // Hadron coils in nine materials.
        out.accept(HbmMachines.PORT_HADRON_COIL_ALLOY_ITEM);
        out.accept(HbmMachines.PORT_HADRON_COIL_GOLD_ITEM);
        out.accept(HbmMachines.PORT_HADRON_COIL_NEODYMIUM_ITEM);
        out.accept(HbmMachines.PORT_HADRON_COIL_MAGTUNG_ITEM);
        out.accept(HbmMachines.PORT_HADRON_COIL_SCHRABIDIUM_ITEM);
        out.accept(HbmMachines.PORT_HADRON_COIL_SCHRABIDATE_ITEM);
        out.accept(HbmMachines.PORT_HADRON_COIL_STARMETAL_ITEM);
        out.accept(HbmMachines.PORT_HADRON_COIL_CHLOROPHYTE_ITEM);
        out.accept(HbmMachines.PORT_HADRON_COIL_MESE_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_ELECTRIC_FURNACE_OFF_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_ARC_FURNACE_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_TELEPORTER_ITEM);
        out.accept(HbmMachines.PORT_TELEANCHOR_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_RTG_GREY_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_RADIOLYSIS_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_HEPHAESTUS_ITEM);
        // Red cables, connectors and pylons, up to the substation.
        out.accept(HbmMachines.PORT_RED_WIRE_COATED_ITEM);
        out.accept(HbmMachines.PORT_RED_CABLE_ITEM);
        out.accept(HbmMachines.PORT_RED_CABLE_CLASSIC_ITEM);
        out.accept(HbmMachines.PORT_RED_CABLE_PAINTABLE_ITEM);
        out.accept(HbmMachines.PORT_RED_CABLE_GAUGE_ITEM);
        out.accept(HbmMachines.PORT_RED_CABLE_BOX_ITEM);
        out.accept(HbmMachines.PORT_RED_CONNECTOR_ITEM);
        out.accept(HbmMachines.PORT_RED_CONNECTOR_SUPER_ITEM);
        out.accept(HbmMachines.PORT_RED_PYLON_ITEM);
        out.accept(HbmMachines.PORT_RED_PYLON_STEEL_ITEM);
        out.accept(HbmMachines.PORT_RED_PYLON_MEDIUM_WOOD_ITEM);
        out.accept(HbmMachines.PORT_RED_PYLON_MEDIUM_WOOD_TRANSFORMER_ITEM);
        out.accept(HbmMachines.PORT_RED_PYLON_MEDIUM_STEEL_ITEM);
        out.accept(HbmMachines.PORT_RED_PYLON_MEDIUM_STEEL_TRANSFORMER_ITEM);
        out.accept(HbmMachines.PORT_RED_PYLON_LARGE_ITEM);
        out.accept(HbmMachines.PORT_SUBSTATION_ITEM);
        // The cable switch, detector and diode follow the power line entries.
        out.accept(HbmMachines.PORT_CABLE_SWITCH_ITEM);
        out.accept(HbmMachines.PORT_CABLE_DETECTOR_ITEM);
        out.accept(HbmMachines.PORT_CABLE_DIODE_ITEM);
        // Fluid ducts, the pipe anchor, valves and the drain.
        out.accept(HbmMachines.PORT_FLUID_DUCT_NEO_ITEM);
        out.accept(HbmMachines.PORT_FLUID_DUCT_BOX_ITEM);
        out.accept(HbmMachines.PORT_FLUID_DUCT_EXHAUST_ITEM);
        out.accept(HbmMachines.PORT_FLUID_DUCT_PAINTABLE_BLOCK_EXHAUST_ITEM);
        out.accept(HbmMachines.PORT_PIPE_ANCHOR_ITEM);
        out.accept(HbmMachines.PORT_FLUID_DUCT_PAINTABLE_ITEM);
        out.accept(HbmMachines.PORT_FLUID_DUCT_GAUGE_ITEM);
        out.accept(HbmMachines.PORT_FLUID_VALVE_ITEM);
        out.accept(HbmMachines.PORT_FLUID_SWITCH_ITEM);
        out.accept(HbmMachines.PORT_FLUID_COUNTER_VALVE_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_DRAIN_ITEM);
        // Radio torch variants, then the two radio devices.
        out.accept(HbmMachines.PORT_RADIO_TORCH_SENDER_ITEM);
        out.accept(HbmMachines.PORT_RADIO_TORCH_RECEIVER_ITEM);
        out.accept(HbmMachines.PORT_RADIO_TORCH_COUNTER_ITEM);
        out.accept(HbmMachines.PORT_RADIO_TORCH_LOGIC_ITEM);
        out.accept(HbmMachines.PORT_RADIO_TORCH_READER_ITEM);
        out.accept(HbmMachines.PORT_RADIO_TORCH_CONTROLLER_ITEM);
        out.accept(HbmMachines.PORT_RADIO_TELEX_ITEM);
        out.accept(HbmMachines.PORT_RADIO_AUTOCAL_ITEM);
        // Eight crane entries.
        out.accept(HbmMachines.PORT_CRANE_EXTRACTOR_ITEM);
        out.accept(HbmMachines.PORT_CRANE_INSERTER_ITEM);
        out.accept(HbmMachines.PORT_CRANE_GRABBER_ITEM);
        out.accept(HbmMachines.PORT_CRANE_ROUTER_ITEM);
        out.accept(HbmMachines.PORT_CRANE_BOXER_ITEM);
        out.accept(HbmMachines.PORT_CRANE_UNBOXER_ITEM);
        out.accept(HbmMachines.PORT_CRANE_SPLITTER_ITEM);
        out.accept(HbmMachines.PORT_CRANE_PARTITIONER_ITEM);
        out.accept(HbmMachines.PORT_FAN_ITEM);
        // Six drone entries.
        out.accept(HbmMachines.PORT_DRONE_WAYPOINT_ITEM);
        out.accept(HbmMachines.PORT_DRONE_CRATE_ITEM);
        out.accept(HbmMachines.PORT_DRONE_WAYPOINT_REQUEST_ITEM);
        out.accept(HbmMachines.PORT_DRONE_DOCK_ITEM);
        out.accept(HbmMachines.PORT_DRONE_CRATE_PROVIDER_ITEM);
        out.accept(HbmMachines.PORT_DRONE_CRATE_REQUESTER_ITEM);
        // Pneumatic tubes and the pneumatic storage blocks.
        out.accept(HbmMachines.PORT_PNEUMATIC_TUBE_ITEM);
        out.accept(HbmMachines.PORT_PNEUMATIC_TUBE_PAINTABLE_ITEM);
        out.accept(HbmMachines.PORT_PNEUMATIC_STORAGE_ACCESS_ITEM);
        out.accept(HbmMachines.PORT_PNEUMATIC_STORAGE_CLUTTER_ITEM);
        out.accept(HbmMachines.PORT_PNEUMATIC_STORAGE_MONO_ITEM);
        out.accept(HbmMachines.PORT_PNEUMATIC_STORAGE_IMPORTER_ITEM);
        out.accept(HbmMachines.PORT_PNEUMATIC_STORAGE_EXPORTER_ITEM);
        // Barrels in four materials.
        out.accept(HbmMachines.PORT_BARREL_PLASTIC_ITEM);
        out.accept(HbmMachines.PORT_BARREL_STEEL_ITEM);
        out.accept(HbmMachines.PORT_BARREL_TCALLOY_ITEM);
        out.accept(HbmMachines.PORT_BARREL_ANTIMATTER_ITEM);
        out.accept(HbmMachines.PORT_MACHINE_TRANSFORMER_ITEM);
        out.accept(HbmMachines.PORT_SOLAR_MIRROR_ITEM);
        // The torus and Watz core struct items end the expanded group.
        out.accept(HbmMachines.PORT_STRUCT_TORUS_CORE_ITEM);
        out.accept(HbmMachines.PORT_STRUCT_WATZ_CORE_ITEM);

        // Remaining legacy machine entries.
        out.accept(HbmMachines.PRESS_PREHEATER_ITEM);
        // TURBINE_ITEM and CONDENSER_ITEM are fields distinct from the industrial turbine and
        // powered condenser listed earlier, so both appear.
        out.accept(HbmMachines.TURBINE_ITEM);
        out.accept(HbmMachines.CONDENSER_ITEM);
        out.accept(HbmMachines.DEUTERIUM_EXTRACTOR_ITEM);
        out.accept(HbmMachines.ELECTRIC_BOILER_ITEM);
        out.accept(HbmMachines.ELECTRIC_HEATER_ITEM);
        out.accept(HbmMachines.HEATING_OVEN_ITEM);
        out.accept(HbmMachines.FIREBOX_ITEM);
        out.accept(HbmMachines.OILBURNER_ITEM);
        out.accept(HbmMachines.HEAT_EXCHANGER_ITEM);
        out.accept(HbmMachines.COMBINATION_OVEN_ITEM);
        out.accept(HbmMachines.PYRO_OVEN_ITEM);
        out.accept(HbmMachines.SOLAR_BOILER_ITEM);
        // This is the last entry, so a line added after it lands at the end of the tab.
        out.accept(HbmMachines.ROTARY_FURNACE_ITEM);
    });

    /**
     * Nukes tab, id hbm:nukes. The icon lambda wraps the vanilla TNT item.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> NUKES = tab("nukes", "itemGroup.hbm.nukes", () -> Items.TNT, out -> {
        // Assemblies.
        out.accept(HbmItems.NUKE_MIKE);
        // Bomb assemblies lead the tab, before the smaller explosives.
        out.accept(HbmItems.NUKE_TSAR);
        out.accept(HbmItems.NUKE_FLEIJA);
        out.accept(HbmItems.NUKE_CUSTOM);
        out.accept(HbmItems.NUKE_PROTOTYPE);
        out.accept(HbmItems.NUKE_SOLINIUM);

        // Explosives/mines.
        out.accept(HbmItems.DYNAMITE);
        // HbmItems.TNT is the mod's own field, separate from the vanilla Items.TNT used as this
        // tab's icon.
        out.accept(HbmItems.TNT);
        out.accept(HbmItems.SEMTEX);
        out.accept(HbmItems.C4);
        out.accept(HbmItems.DET_CORD);
        out.accept(HbmItems.DET_CHARGE);
        out.accept(HbmItems.DET_MINER);
        out.accept(HbmItems.DET_NUKE);
        // The gadget, boy and man bombs sit among the explosives, after the detonator entries.
        out.accept(HbmItems.NUKE_GADGET);
        out.accept(HbmItems.NUKE_BOY);
        out.accept(HbmItems.NUKE_MAN);
        out.accept(HbmItems.BLOCK_C4);
        out.accept(HbmItems.CHARGE_DYNAMITE);
        out.accept(HbmItems.CHARGE_C4);
        out.accept(HbmItems.CHARGE_MINER);
        out.accept(HbmItems.CHARGE_SEMTEX);
        // Five mine types close the explosives group.
        out.accept(HbmItems.MINE_AP);
        out.accept(HbmItems.MINE_HE);
        out.accept(HbmItems.MINE_SHRAP);
        out.accept(HbmItems.MINE_FAT);
        out.accept(HbmItems.MINE_NAVAL);

        // Warheads and fissiles.
        out.accept(HbmControlItems.DEMON_CORE_CLOSED);
        // Each source below is a map or a named list of its class, distinct from that class's
        // lists in other tabs.
        HbmSimpleNukeItems.ITEMS_BY_ID.values().forEach(out::accept);
        HbmStarterKits.NUKES.forEach(out::accept);
        HbmLegacyLoreParts.NUKES.forEach(out::accept);
        HbmDevices.NUKES.forEach(out::accept);
        // MIKE_DEUT is the single HbmFuelComponents item placed in this tab.
        out.accept(HbmFuelComponents.MIKE_DEUT);
        HbmSpecialTools.NUKES.forEach(out::accept);
    });

    /**
     * Missiles tab. Its icon THRUSTER_MEDIUM comes from HbmMissileParts, whose full map is also
     * the first source here and is listed in the parts tab too.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MISSILES = tab("missiles", "itemGroup.hbm.missiles", HbmMissileParts.THRUSTER_MEDIUM, out -> {
        // Missile components and templates.
        HbmMissileParts.ITEMS_BY_ID.values().forEach(out::accept);
        HbmCustomMissileParts.ITEMS_BY_ID.values().forEach(out::accept);
        // Only what these classes put in their VISIBLE lists shows here. A missile or satellite
        // left out of those lists stays off this tab.
        HbmMissiles.VISIBLE.forEach(out::accept);
        HbmSatelliteItems.VISIBLE.forEach(out::accept);

        // Targeting items and missile kit.
        HbmMissileTargetingItems.MISSILES.forEach(out::accept);
        // MISSILE_KIT is the one single HbmStarterKits entry here. The class's NUKES and
        // CONSUMABLES lists go to the other tabs.
        out.accept(HbmStarterKits.MISSILE_KIT);
    });

    /**
     * Weapons tab, with the vanilla iron sword as its icon. It has eleven sources: one map, the
     * TOOLS list, and nine WEAPONS lists.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> WEAPONS = tab("weapons", "itemGroup.hbm.weapons", () -> Items.IRON_SWORD, out -> {
        HbmSimpleWeaponItems.ITEMS_BY_ID.values().forEach(out::accept);
        HbmDevices.WEAPONS.forEach(out::accept);
        HbmLegacyLoreParts.WEAPONS.forEach(out::accept);
        HbmWeaponAmmo.WEAPONS.forEach(out::accept);
        HbmMeleeWeapons.WEAPONS.forEach(out::accept);
        // Industrial tools are placed in the weapons tab through their TOOLS list.
        HbmIndustrialTools.TOOLS.forEach(out::accept);
        HbmUtilityItems.WEAPONS.forEach(out::accept);
        HbmAmmoFamilies.WEAPONS.forEach(out::accept);
        // HbmAmmoStorage also has a CONSUMABLES list, which is used in the consumables tab.
        HbmAmmoStorage.WEAPONS.forEach(out::accept);
        HbmGrenadeComponents.WEAPONS.forEach(out::accept);
        HbmBasicFirearms.WEAPONS.forEach(out::accept);
    });

    /**
     * Consumables tab, id hbm:consumables, with HbmFoods.LEMON as its icon.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CONSUMABLES = tab("consumables", "itemGroup.hbm.consumables", HbmFoods.LEMON, out -> {
        // Foods come first, then control and simple consumable items.
        HbmFoods.FOODS.forEach(out::accept);
        HbmControlItems.CONSUMABLES.forEach(out::accept);
        HbmSimpleConsumableItems.ITEMS_BY_ID.values().forEach(out::accept);

        // Operational/template + starter + broad utility.
        out.accept(HbmTemplateItems.BOBMAZON);
        // Starter kits, devices, ammo storage and repair kits each contribute a CONSUMABLES list.
        // Armor modules come from three classes, two of them through maps.
        HbmStarterKits.CONSUMABLES.forEach(out::accept);
        HbmDevices.CONSUMABLES.forEach(out::accept);
        HbmAmmoStorage.CONSUMABLES.forEach(out::accept);
        HbmWeaponRepairKits.CONSUMABLES.forEach(out::accept);
        HbmArmorModules.CONSUMABLES.forEach(out::accept);
        HbmAdditionalArmorModules.ITEMS_BY_ID.values().forEach(out::accept);
        HbmSpecialArmorModules.ITEMS_BY_ID.values().forEach(out::accept);
        HbmSmokingItems.CONSUMABLES.forEach(out::accept);
        HbmEnergyDrinks.CONSUMABLES.forEach(out::accept);
        HbmUtilityItems.CONSUMABLES.forEach(out::accept);

        // Medical consumables/gear.
        HbmMedicalBags.CONSUMABLES.forEach(out::accept);
        // The medical group continues from the bags through syringes, supplies and radiation
        // medicine.
        HbmMedicalSyringes.CONSUMABLES.forEach(out::accept);
        HbmMetalSyringes.CONSUMABLES.forEach(out::accept);
        HbmMedicalSupplies.CONSUMABLES.forEach(out::accept);
        HbmRadiationMedicine.CONSUMABLES.forEach(out::accept);
        HbmRadiationPills.CONSUMABLES.forEach(out::accept);

        // Protective gear, documents and locks.
        HbmHazmatArmor.ALL.forEach(out::accept);
        // Documents sit between the hazmat armor and the gas mask filters. The filters and the
        // masks use ALL lists.
        HbmDocumentItems.CONSUMABLES.forEach(out::accept);
        HbmGasMaskFilters.ALL.forEach(out::accept);
        HbmGasMasks.ALL.forEach(out::accept);
        // Locks end the consumables tab.
        HbmLockItems.CONSUMABLES.forEach(out::accept);
    });

    /**
     * Private constructor: the class holds only static registrations and is never instantiated.
     */
    private HbmCreativeTabs() {
    }

    /**
     * Queues one tab under key in TABS and returns its holder. The tab itself is built later by
     * the supplier. The title is a translatable component from titleKey, so a missing translation
     * shows the raw key. The icon is one stack of whatever icon supplies, looked up when
     * requested. The contents come from passing the output to entries, with the display parameters
     * discarded, so permission level and enabled features never change the list. For example,
     * tab("template", "itemGroup.hbm.template", () -> Items.WRITABLE_BOOK, ...) yields
     * hbm:template with a writable-book icon.
     */
    private static DeferredHolder<CreativeModeTab, CreativeModeTab> tab(String key, String titleKey, Supplier<? extends Item> icon,
                                                                          Consumer<CreativeModeTab.Output> entries) {
        // DeferredRegister rejects a key that is already queued, so the nine tab keys must stay
        // unique. The builder sets no tab ordering, so placement among other tabs follows the
        // platform's default.
        return TABS.register(key, () -> CreativeModeTab.builder()
            .title(Component.translatable(titleKey))
            .icon(() -> new ItemStack(icon.get()))
            .displayItems((parameters, output) -> entries.accept(output))
            .build());
    }

    /**
     * Attaches TABS to the mod event bus so the queued tabs are created during registration. The
     * first call initializes this class, which runs every tab field first, so all nine entries are
     * queued before the attach. Call it once, during mod construction.
     */
    public static void register(IEventBus modEventBus) {
        TABS.register(modEventBus);
    }
}
