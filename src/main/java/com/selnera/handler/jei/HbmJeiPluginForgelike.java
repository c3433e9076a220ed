/*
 * Connects the mod to JEI on loaders that find plugins through the @JeiPlugin annotation. JEI
 * creates this class, reads its identifier, then calls the registration phases during its own
 * load. Each phase is passed unchanged to the matching static method on HbmJeiPluginCommon, so
 * this class holds no state beyond its identifier.
 */
package com.selnera.handler.jei;

import dev.golem.core.Ids;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.Identifier;

/**
 * JEI plugin for the Forge-like loaders.
 *
 * Every registration hook delegates to the matching
 * {@link HbmJeiPluginCommon} helper.
 */
@JeiPlugin
public class HbmJeiPluginForgelike implements IModPlugin {

    /**
     * Built once, in the hbm namespace with path jei_plugin, so every call to getPluginUid returns
     * this same instance and JEI always sees one stable id for the plugin.
     */
    private static final Identifier UID = Ids.of("hbm", "jei_plugin");

    @Override
    public Identifier getPluginUid() {
        return UID;
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        HbmJeiPluginCommon.registerItemSubtypes(registration);
    }

    @Override
    public void registerExtraIngredients(IExtraIngredientRegistration registration) {
        HbmJeiPluginCommon.registerExtraIngredients(registration);
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        HbmJeiPluginCommon.registerCategories(registration);
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        HbmJeiPluginCommon.registerRecipes(registration);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        HbmJeiPluginCommon.registerGuiHandlers(registration);
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        HbmJeiPluginCommon.registerRecipeTransferHandlers(registration);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // JEI names this hook registerRecipeCatalysts, but the shared helper it forwards to is
        // named registerCatalysts.
        HbmJeiPluginCommon.registerCatalysts(registration);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        // Runs after the registration phases, once JEI's runtime exists; the runtime object goes
        // straight to the shared helper.
        HbmJeiPluginCommon.onRuntimeAvailable(runtime);
    }
}
