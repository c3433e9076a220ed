/*
 * Adapts the shared hooks to JEI's IModPlugin interface. Each override passes its registration
 * object straight to the same-named static method in HbmJeiPluginCommon, except
 * registerRecipeCatalysts, which calls registerCatalysts. Apart from its plugin id, the class
 * keeps no state, so every instance behaves the same.
 */
package com.selnera.handler.jei;

import dev.golem.core.Ids;

import mezz.jei.api.IModPlugin;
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
 * Loader-facing JEI plugin, found through the {@code jei_mod_plugin} entrypoint of fabric.mod.json;
 * every hook forwards to the common class so registration logic lives in one place.
 */
public class HbmJeiPluginFabric implements IModPlugin {

  /**
   * JEI identifies this plugin by this id, built from namespace "hbm" and path "jei_plugin".
   * Changing it makes JEI treat the plugin as a different one.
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
    // The common method is named registerCatalysts, not registerRecipeCatalysts, so a rename on
    // either side must be matched here.
    HbmJeiPluginCommon.registerCatalysts(registration);
  }

  @Override
  public void onRuntimeAvailable(IJeiRuntime runtime) {
    // This call is what sets HbmJeiPluginCommon.fluidNames; before JEI invokes this hook, that
    // field is still null.
    HbmJeiPluginCommon.onRuntimeAvailable(runtime);
  }
}
