/*
 * Registers one viewer category per machine configuration in CustomMachineConfigJSON.niceList,
 * then each configuration's recipes and its machine stack as station. All three methods walk the
 * same list and link their entries through CustomMachineRecipeHandler.type(conf), so each
 * configuration gets a category, its recipes and a station together.
 */
package com.selnera.handler.jei;

import com.selnera.config.CustomMachineConfigJSON;

import dev.golem.core.viewer.ViewerCategory;
import dev.golem.core.viewer.ViewerPlugin;

import net.minecraft.world.item.ItemStack;

public final class CustomMachineJeiIntegration {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private CustomMachineJeiIntegration() {}

    public static void registerCategories(ViewerPlugin.Categories registration) {
        for(CustomMachineConfigJSON.MachineConfiguration conf : CustomMachineConfigJSON.niceList) {
            registration.add(new ViewerCategory[]{new CustomMachineRecipeHandler(conf)});
        }
    }

    public static void registerRecipes(ViewerPlugin.Recipes registration) {
        for(CustomMachineConfigJSON.MachineConfiguration conf : CustomMachineConfigJSON.niceList) {
            registration.add(CustomMachineRecipeHandler.type(conf), CustomMachineRecipeHandler.buildRecipes(conf));
        }
    }

    public static void registerCatalysts(ViewerPlugin.Stations registration) {
        for(CustomMachineConfigJSON.MachineConfiguration conf : CustomMachineConfigJSON.niceList) {
            registration.add(CustomMachineRecipeHandler.type(conf), new ItemStack[]{CustomMachineRecipeHandler.machine(conf)});
        }
    }
}
