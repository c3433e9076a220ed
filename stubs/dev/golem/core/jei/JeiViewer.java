// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.jei.JeiViewer, which no registry serves. Only what the mod calls.
package dev.golem.core.jei;

import dev.golem.core.viewer.Subtypes;
import dev.golem.core.viewer.ViewerPlugin;
import dev.golem.core.viewer.ViewerRegistry;

import java.util.function.Consumer;

import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

/**
 * Hands each JEI registration stage of a {@link ViewerPlugin} to the viewer, through the
 * {@link ViewerRegistry} the running JEI reads; the stage's JEI registration only marks when it runs.
 */
public final class JeiViewer {

    private JeiViewer() {}

    public static void subtypes(ISubtypeRegistration reg, Consumer<Subtypes> subtypes) {
        subtypes.accept(ViewerRegistry.INSTANCE.subtypeSink());
    }

    public static void ingredients(IExtraIngredientRegistration reg, ViewerPlugin plugin) {
        plugin.ingredients(ViewerRegistry.INSTANCE.ingredientSink());
    }

    public static void categories(IRecipeCategoryRegistration reg, ViewerPlugin plugin) {
        plugin.categories(ViewerRegistry.INSTANCE.categorySink());
    }

    public static void recipes(IRecipeRegistration reg, ViewerPlugin plugin) {
        plugin.recipes(ViewerRegistry.INSTANCE.recipeSink());
    }

    public static void clickAreas(IGuiHandlerRegistration reg, ViewerPlugin plugin) {
        plugin.clickAreas(ViewerRegistry.INSTANCE.clickAreaSink());
    }

    public static void transfers(IRecipeTransferRegistration reg, ViewerPlugin plugin) {
        plugin.transfers(ViewerRegistry.INSTANCE.transferSink());
    }

    public static void stations(IRecipeCatalystRegistration reg, ViewerPlugin plugin) {
        plugin.stations(ViewerRegistry.INSTANCE.stationSink());
    }

    /** Once JEI runs: the stacks the plugin hides from the ingredient list, and its runtime recipes. */
    public static void runtime(IJeiRuntime runtime, ViewerPlugin plugin) {
        plugin.hidden(ViewerRegistry.INSTANCE.hiddenSink());
        plugin.runtime(ViewerRegistry.INSTANCE.runtime("JEI"));
    }
}
