/*
 * Adds six assembly recipes for radar and utility machines to a GenericRecipes registry.
 * registerAll builds each GenericRecipe by chaining setup, one output stack and its inputs, then
 * hands it to add. add registers a recipe only when no recipe of that name exists yet. Inputs mix
 * OreDictManager material shapes with counts and ComparableStack entries for specific items, and
 * three of the recipes also give a second input list through inputItemsEx.
 */
package com.selnera.inventory.recipes;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModRadarUtilityBlocks;
import com.selnera.inventory.RecipesCommon.ComparableStack;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.items.ItemEnums;
import com.selnera.items.ModBatteryItems;
import com.selnera.items.ModBatterySCItems;
import com.selnera.items.ModIntermediateItems;
import com.selnera.items.ModItems;
import com.selnera.items.ModRadarUtilityItems;
import com.selnera.items.machine.ItemBatteryPack;
import com.selnera.items.machine.ItemBatterySC;

import net.minecraft.world.item.ItemStack;

import static com.selnera.inventory.OreDictManager.*;

public final class RadarUtilityAssemblyRecipes {

    private RadarUtilityAssemblyRecipes() {
    }

    /**
     * Because add skips existing names, calling this again, or after another source has registered
     * one of these names, leaves that recipe untouched.
     */
    public static void registerAll(GenericRecipes recipes) {
        add(recipes, new GenericRecipe("ass.sealcontroller").setup(100, 100L)
                .outputItems(new ItemStack(ModRadarUtilityBlocks.seal_controller.get(), 1))
                .inputItems(DURA.ingot(), STEEL.plateCast(), ANY_PLASTIC.ingot().count(4),
                        MINGRADE.wireDense().count(4)));

        // The teleporter, like the seal controller and the forcefield, sets no inputItemsEx list.
        add(recipes, new GenericRecipe("ass.teleporter").setup(100, 100L)
                .outputItems(new ItemStack(ModRadarUtilityBlocks.machine_teleporter.get(), 1))
                .inputItems(TI.plate().count(12), DURA.plate().count(12), GOLD.wire().count(32),
                        new ComparableStack(ModItems.entanglement_kit.get(), 1),
                        new ComparableStack(ModBatteryItems.PACKS.get(ItemBatteryPack.EnumBatteryPack.BATTERY_LITHIUM).get(), 1)));

        // The inputItemsEx list drops the steel plates and rubber and swaps the eight basic
        // circuits for two heavy frames and two expensive circuits. It also raises the motors from
        // 1 to 3 and the magnetrons from 5 to 16.
        add(recipes, new GenericRecipe("ass.radar").setup(300, 100L)
                .outputItems(new ItemStack(ModRadarUtilityBlocks.machine_radar.get(), 1))
                .inputItems(STEEL.plate().count(12), ANY_RUBBER.ingot().count(12),
                        new ComparableStack(ModItems.magnetron.get(), 5), new ComparableStack(ModItems.motor.get(), 1),
                        new ComparableStack(ModIntermediateItems.circuit(ItemEnums.EnumCircuitType.BASIC), 8),
                        new ComparableStack(ModItems.crt_display.get(), 4))
                .inputItemsEx(new ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.HEAVY_FRAME), 2),
                        new ComparableStack(ModItems.magnetron.get(), 16), new ComparableStack(ModItems.motor.get(), 3),
                        new ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.CIRCUIT), 2),
                        new ComparableStack(ModItems.crt_display.get(), 4)));

        // Its inputItemsEx list keeps the 24 rubber, 16 magnetrons and 4 displays, but it replaces
        // the welded steel plates with four heavy frames. It also doubles the resistant alloy to 8
        // and uses three desh motors and six expensive circuits.
        add(recipes, new GenericRecipe("ass.radarlarge").setup(400, 100L)
                .outputItems(new ItemStack(ModRadarUtilityBlocks.machine_radar_large.get(), 1))
                .inputItems(STEEL.plateWelded().count(6), ANY_RESISTANTALLOY.ingot().count(4),
                        ANY_RUBBER.ingot().count(24), new ComparableStack(ModItems.magnetron.get(), 16),
                        new ComparableStack(ModItems.motor_desh.get(), 1),
                        new ComparableStack(ModIntermediateItems.circuit(ItemEnums.EnumCircuitType.ADVANCED), 4),
                        new ComparableStack(ModItems.crt_display.get(), 4))
                .inputItemsEx(new ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.HEAVY_FRAME), 4),
                        ANY_RESISTANTALLOY.ingot().count(8), ANY_RUBBER.ingot().count(24),
                        new ComparableStack(ModItems.magnetron.get(), 16), new ComparableStack(ModItems.motor_desh.get(), 3),
                        new ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.CIRCUIT), 6),
                        new ComparableStack(ModItems.crt_display.get(), 4)));

        // Takes nine inputs, including both the radius and health upgrades, and the transformer
        // block enters as its item through asItem().
        add(recipes, new GenericRecipe("ass.forcefield").setup(600, 100L)
                .outputItems(new ItemStack(ModRadarUtilityBlocks.machine_forcefield.get(), 1))
                .inputItems(DURA.plate().count(8), new ComparableStack(ModItems.plate_desh.get(), 4),
                        new ComparableStack(ModItems.coil_gold_torus.get(), 6),
                        new ComparableStack(ModItems.coil_magnetized_tungsten.get(), 12),
                        new ComparableStack(ModItems.motor.get(), 1),
                        new ComparableStack(ModRadarUtilityItems.upgrade_radius.get(), 1),
                        new ComparableStack(ModRadarUtilityItems.upgrade_health.get(), 1),
                        new ComparableStack(ModIntermediateItems.circuit(ItemEnums.EnumCircuitType.ADVANCED), 4),
                        new ComparableStack(ModBlocks.machine_transformer.get().asItem(), 1)));

        // The inputItemsEx list replaces the welded resistant-alloy plates with eight
        // ferro-plating parts and doubles the BIGMT plates and BSCCO wire. The PO210 battery count
        // stays at one.
        add(recipes, new GenericRecipe("ass.orbus").setup(300, 100L)
                .outputItems(new ItemStack(ModRadarUtilityBlocks.machine_orbus.get(), 1))
                .inputItems(ANY_RESISTANTALLOY.plateWelded().count(8), BIGMT.plateCast().count(4),
                        BSCCO.wireDense().count(8),
                        new ComparableStack(ModBatterySCItems.get(ItemBatterySC.EnumBatterySC.PO210), 1))
                .inputItemsEx(new ComparableStack(ModIntermediateItems.expensive(ItemEnums.EnumExpensiveType.FERRO_PLATING), 8),
                        BIGMT.plateCast().count(16), BSCCO.wireDense().count(16),
                        new ComparableStack(ModBatterySCItems.get(ItemBatterySC.EnumBatterySC.PO210), 1)));
    }

    /**
     * Duplicates are checked by recipe name alone via getRecipe, so a different recipe under an
     * existing name is dropped without notice.
     */
    private static void add(GenericRecipes recipes, GenericRecipe recipe) {
        if (recipes.getRecipe(recipe.name) == null) recipes.registerGenerated(recipe);
    }
}
