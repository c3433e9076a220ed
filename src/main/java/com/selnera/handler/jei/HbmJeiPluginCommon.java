/*
 * Shared JEI registration hooks that any loader-specific plugin can call. Each register method
 * hands JEI's registration object to the matching JeiViewer helper, along with the single
 * HbmRecipeViewer instance. The exception is item subtypes, which go to
 * HbmViewerSubtypes.register. Once the runtime exists, onRuntimeAvailable finishes the viewer
 * setup and collects the display names of token-backed fluid ingredients. It logs how many there
 * are and publishes a supplier that rebuilds the list on demand.
 */
package com.selnera.handler.jei;

import com.selnera.Constants;

import dev.golem.core.fluid.TokenFluids;
import dev.golem.core.jei.JeiViewer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mezz.jei.api.helpers.IPlatformFluidHelper;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

public final class HbmJeiPluginCommon {

  private HbmJeiPluginCommon() {}

  /**
   * Null until onRuntimeAvailable has run, so callers must check for null first. It is volatile so
   * that a supplier set on one thread is visible on others. Each get() rescans the ingredient
   * manager instead of returning a cached list.
   */
  public static volatile Supplier<List<String>> fluidNames = null;

  public static void registerItemSubtypes(ISubtypeRegistration reg) {
    JeiViewer.subtypes(reg, HbmViewerSubtypes::register);
  }

  public static void registerExtraIngredients(IExtraIngredientRegistration reg) {
    JeiViewer.ingredients(reg, HbmRecipeViewer.INSTANCE);
  }

  public static void registerCategories(IRecipeCategoryRegistration reg) {
    JeiViewer.categories(reg, HbmRecipeViewer.INSTANCE);
  }

  public static void registerRecipes(IRecipeRegistration reg) {
    JeiViewer.recipes(reg, HbmRecipeViewer.INSTANCE);
  }

  public static void registerGuiHandlers(IGuiHandlerRegistration reg) {
    JeiViewer.clickAreas(reg, HbmRecipeViewer.INSTANCE);
  }

  public static void registerRecipeTransferHandlers(IRecipeTransferRegistration reg) {
    JeiViewer.transfers(reg, HbmRecipeViewer.INSTANCE);
  }

  public static void registerCatalysts(IRecipeCatalystRegistration reg) {
    JeiViewer.stations(reg, HbmRecipeViewer.INSTANCE);
  }

  public static void onRuntimeAvailable(IJeiRuntime runtime) {
    JeiViewer.runtime(runtime, HbmRecipeViewer.INSTANCE);

    // This list is built only so the log line can report a count.
    var fluids = hbmFluidIngredients(runtime);
    // The supplier captures the runtime and repeats the scan on each call, so its result reflects
    // the ingredients present at call time.
    fluidNames = () -> hbmFluidIngredients(runtime);
    Constants.LOG.info("[JEI] {} HBM fluid(s) listed as fluid ingredients", fluids.size());
  }

  private static List<String> hbmFluidIngredients(IJeiRuntime runtime) {
    return hbmFluidIngredients(runtime, runtime.getJeiHelpers().getPlatformFluidHelper());
  }

  /**
   * The type parameter ties the platform's fluid class to the ingredient type, the helper and the
   * iterated ingredients, so getBase and getDisplayName accept each ingredient without casts.
   */
  private static <T> List<String> hbmFluidIngredients(IJeiRuntime runtime,
                                                      IPlatformFluidHelper<T> fluids) {
    var type = fluids.getFluidIngredientType();
    var helper = runtime.getIngredientManager().getIngredientHelper(type);

    List<String> out = new ArrayList<>();
    for (var ingredient : runtime.getIngredientManager().getAllIngredients(type)) {
      // Only ingredients whose base fluid passes TokenFluids.isToken are kept. If none pass, the
      // result is an empty list, and the order follows getAllIngredients.
      if (TokenFluids.isToken(type.getBase(ingredient))) {
        out.add(helper.getDisplayName(ingredient));
      }
    }
    return out;
  }
}
