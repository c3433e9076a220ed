/*
 * Hooks the radiolysis and breeding handlers into the viewer plugin's category, recipe and
 * catalyst stages, keying the recipe lists and machine block stacks by each handler's TYPE.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.ModNuclearMiscBlocks;

import dev.golem.core.viewer.ViewerPlugin;

/**
 * JEI integration for the miscellaneous nuclear machines: the
 * Radiolysis Plant and the Breeding Reactor.
 */
public final class NuclearMiscJeiIntegration {

    /**
     * The class holds only static methods, and the private constructor keeps it from being
     * instantiated.
     */
    private NuclearMiscJeiIntegration() {
    }

    public static void registerCategories(ViewerPlugin.Categories registration) {
        registration.add(new RadiolysisRecipeHandler(), new BreederRecipeHandler());
    }

    /**
     * Recipes are added under the same TYPE constants that the categories use, so each list lands
     * in its matching category.
     */
    public static void registerRecipes(ViewerPlugin.Recipes registration) {
        registration.add(RadiolysisRecipeHandler.TYPE, RadiolysisRecipeHandler.buildRecipes());
        registration.add(BreederRecipeHandler.TYPE, BreederRecipeHandler.buildRecipes());
    }

    public static void registerCatalysts(ViewerPlugin.Stations registration) {
        registration.add(RadiolysisRecipeHandler.TYPE,
                new net.minecraft.world.item.ItemStack(ModNuclearMiscBlocks.MACHINE_RADIOLYSIS.get()));
        registration.add(BreederRecipeHandler.TYPE,
                new net.minecraft.world.item.ItemStack(ModNuclearMiscBlocks.MACHINE_REACTOR_BREEDING.get()));
    }
}
