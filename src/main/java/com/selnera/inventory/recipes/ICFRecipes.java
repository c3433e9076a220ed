/*
 * Builds and registers twelve plasma forge recipes whose outputs are the laser components, casing,
 * controller, scaffold, vessel, structural block, core and press blocks. Each recipe follows the
 * same builder chain on a new PlasmaForgeRecipe: a string id, input energy of 1,000,000, a setup
 * call, one output stack, a first item list from inputItems, usually a second list from
 * inputItemsEx, and the pool tag "528.chlorophyte". The finished builder goes to registerGenerated
 * on the registry the caller passes in. The stack helper turns each block into its single-item
 * output.
 */
package com.selnera.inventory.recipes;

import com.selnera.blocks.ModGlassBlocks;
import com.selnera.blocks.ModIcfBlocks;
import com.selnera.inventory.OreDictManager;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ItemEnums;
import com.selnera.items.ModIntermediateItems;
import com.selnera.items.ModItems;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Static holder only: it keeps no fields, and each recipe is built fresh and handed straight to
 * the caller's registry.
 */
public final class ICFRecipes {

    /**
     * Private constructor so the class is used only through its static methods.
     */
    private ICFRecipes() { }

    /**
     * Recipes are registered in source order, one registerGenerated call each. The ids are all
     * distinct here, so none of these recipes repeats another's id. Every recipe except the core
     * passes 800 and 10,000,000 to setup.
     */
    public static void registerPlasmaForge(PlasmaForgeRecipes recipes) {
        // The second list drops the four cast bismoid bronze plates for two bronze-tube items and
        // raises the cft ingots from 2 to 8. The sixteen quartz glass stay the same in both lists.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfcell").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_laser_component_cell.get()))
                .inputItems(new RecipesCommon.ComparableStack(ModItems.ingot_cft.get(), 2), OreDictManager.ANY_BISMOIDBRONZE.plateCast().count(4), new RecipesCommon.ComparableStack(ModGlassBlocks.glass_quartz.get().asItem(), 16))
                .inputItemsEx(new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.BRONZE_TUBES), 2), new RecipesCommon.ComparableStack(ModItems.ingot_cft.get(), 8), new RecipesCommon.ComparableStack(ModGlassBlocks.glass_quartz.get().asItem(), 16))
                .setPools528("528.chlorophyte"));
        // This is the only recipe with a fluid: 16,000 units of xenon, chained after the first
        // item list and before inputItemsEx. The second list doubles the welded tungsten plates
        // from 4 to 8 and keeps the 16 dense wires.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfemitter").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_laser_component_emitter.get()))
                .inputItems(OreDictManager.W.plateWelded().count(4), OreDictManager.MAGTUNG.wireDense().count(16)).inputFluids(new FluidStack(Fluids.XENON, 16_000))
                .inputItemsEx(OreDictManager.W.plateWelded().count(8), OreDictManager.MAGTUNG.wireDense().count(16))
                .setPools528("528.chlorophyte"));
        // The second list swaps one welded resistant-alloy plate for three ferro-plating items.
        // Both lists keep the same dense wire counts (16 and 2).
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfcapacitor").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_laser_component_capacitor.get()))
                .inputItems(OreDictManager.ANY_RESISTANTALLOY.plateWelded().count(1), OreDictManager.ND.wireDense().count(16), OreDictManager.SBD.wireDense().count(2))
                .inputItemsEx(new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.FERRO_PLATING), 3), OreDictManager.ND.wireDense().count(16), OreDictManager.SBD.wireDense().count(2))
                .setPools528("528.chlorophyte"));
        // The second list keeps the resistant-alloy and DNT inputs but scales them up: plates go
        // from 2 to 8 and DNT wire from 4 to 8. SBD wire stays at 4.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfturbo").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_laser_component_turbo.get()))
                .inputItems(OreDictManager.ANY_RESISTANTALLOY.plateWelded().count(2), OreDictManager.DNT.wireDense().count(4), OreDictManager.SBD.wireDense().count(4))
                .inputItemsEx(OreDictManager.ANY_RESISTANTALLOY.plateWelded().count(8), OreDictManager.DNT.wireDense().count(8), OreDictManager.SBD.wireDense().count(4))
                .setPools528("528.chlorophyte"));
        // As with the port below, the second list replaces the four cast bismoid bronze plates
        // with four bronze-tube items and leaves the other inputs unchanged.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfcasing").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_laser_component_casing.get()))
                .inputItems(OreDictManager.ANY_BISMOIDBRONZE.plateCast().count(4), OreDictManager.BIGMT.plateCast().count(4), OreDictManager.ANY_HARDPLASTIC.ingot().count(16))
                .inputItemsEx(new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.BRONZE_TUBES), 4), OreDictManager.BIGMT.plateCast().count(4), OreDictManager.ANY_HARDPLASTIC.ingot().count(16))
                .setPools528("528.chlorophyte"));
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfport").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_laser_component_port.get()))
                .inputItems(OreDictManager.ANY_BISMOIDBRONZE.plateCast().count(4), OreDictManager.ANY_HARDPLASTIC.ingot().count(16), OreDictManager.ND.wireDense().count(16))
                .inputItemsEx(new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.BRONZE_TUBES), 4), OreDictManager.ANY_HARDPLASTIC.ingot().count(16), OreDictManager.ND.wireDense().count(16))
                .setPools528("528.chlorophyte"));
        // The second list grows to five entries. The bronze plates become four bronze tubes,
        // bismoid circuits double from 16 to 32, and four computer items are added.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfcontroller").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_controller.get()))
                .inputItems(new RecipesCommon.ComparableStack(ModItems.ingot_cft.get(), 16), OreDictManager.ANY_BISMOIDBRONZE.plateCast().count(4), OreDictManager.ANY_HARDPLASTIC.ingot().count(16), new RecipesCommon.ComparableStack(ModIntermediateItems.circuit(ItemEnums.EnumCircuitType.BISMOID), 16))
                .inputItemsEx(new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.BRONZE_TUBES), 4), new RecipesCommon.ComparableStack(ModItems.ingot_cft.get(), 16), OreDictManager.ANY_HARDPLASTIC.ingot().count(16), new RecipesCommon.ComparableStack(ModIntermediateItems.circuit(ItemEnums.EnumCircuitType.BISMOID), 32), new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.COMPUTER), 4))
                .setPools528("528.chlorophyte"));
        // The second list collapses both plate types into a single ingredient: eight steel-plating
        // items.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfscaffold").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_component.get()))
                .inputItems(OreDictManager.STEEL.plateWelded().count(4), OreDictManager.TI.plateWelded().count(2))
                .inputItemsEx(new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.STEEL_PLATING), 8))
                .setPools528("528.chlorophyte"));
        // The vessel has only the first item list; no inputItemsEx call is chained.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfvessel").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_component_vessel.get()))
                .inputItems(new RecipesCommon.ComparableStack(ModItems.ingot_cft.get(), 1), OreDictManager.CMB.plateCast().count(1), OreDictManager.W.plateWelded().count(2))
                .setPools528("528.chlorophyte"));
        // The second list is shorter than the first. One bronze-tube item stands in for the cast
        // bronze plate, and eight welded steel plates replace the steel and copper plates.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfstructural").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.icf_component_structure.get()))
                .inputItems(OreDictManager.STEEL.plateWelded().count(2), OreDictManager.CU.plateWelded().count(2), OreDictManager.ANY_BISMOIDBRONZE.plateCast().count(1))
                .inputItemsEx(new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.BRONZE_TUBES), 1), OreDictManager.STEEL.plateWelded().count(8))
                .setPools528("528.chlorophyte"));
        // The core alone passes 3,000 instead of 800 as the first setup argument. It also has the
        // longest first list, with six ingredients. Its second list swaps resistant alloy, bronze
        // plates and bismoid circuits for 16 bronze tubes, 32 quantum circuits and 16 computer
        // items.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfcore").setInputEnergy(1_000_000L).setup(3_000, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.struct_icf_core.get()))
                .inputItems(OreDictManager.CMB.plateWelded().count(16), OreDictManager.ANY_RESISTANTALLOY.plateWelded().count(16), OreDictManager.ANY_BISMOIDBRONZE.plateCast().count(16), OreDictManager.SBD.wireDense().count(32), new RecipesCommon.ComparableStack(ModIntermediateItems.circuit(ItemEnums.EnumCircuitType.BISMOID), 32), new RecipesCommon.ComparableStack(ModIntermediateItems.circuit(ItemEnums.EnumCircuitType.QUANTUM), 16))
                .inputItemsEx(new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.BRONZE_TUBES), 16), OreDictManager.CMB.plateWelded().count(16), OreDictManager.SBD.wireDense().count(32), new RecipesCommon.ComparableStack(ModIntermediateItems.circuit(ItemEnums.EnumCircuitType.QUANTUM), 32), new RecipesCommon.ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.COMPUTER), 16))
                .setPools528("528.chlorophyte"));
        // Like the vessel, the press sets only one item list. It is the only recipe here that asks
        // for motors.
        recipes.registerGenerated(new PlasmaForgeRecipe("plsm.icfpress").setInputEnergy(1_000_000L).setup(800, 10_000_000L)
                .outputItems(stack((Block) ModIcfBlocks.machine_icf_press.get()))
                .inputItems(OreDictManager.GOLD.plateCast().count(8), new RecipesCommon.ComparableStack(ModItems.motor.get(), 4), new RecipesCommon.ComparableStack(ModIntermediateItems.circuit(ItemEnums.EnumCircuitType.BISMOID), 1))
                .setPools528("528.chlorophyte"));
    }

    /**
     * Wraps the block's item form in a new ItemStack with the default count of one. Every output
     * above goes through this helper, so each recipe yields exactly one block item.
     */
    private static ItemStack stack(Block block) {
        return new ItemStack(block.asItem());
    }
}
