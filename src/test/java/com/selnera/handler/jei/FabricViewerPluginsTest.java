package com.selnera.handler.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.viewer.ViewerRegistry;

import java.io.File;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.game.minecraft.Hooks;
import net.fabricmc.loader.impl.launch.knot.Knot;

import org.junit.jupiter.api.Test;

/** JEI and REI on Fabric find the mod's plugins by the entrypoints of its fabric.mod.json, and get its categories. */
class FabricViewerPluginsTest {
    @Test
    void entrypointPluginsHandTheViewersTheCategories() throws Throwable {
        Knot.launch(EnvType.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            Hooks.startClient(new File("."), null);
            ViewerRegistry viewer = ViewerRegistry.INSTANCE;

            List<IModPlugin> jei = FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class);
            assertEquals(1, jei.size());
            jei.get(0).registerCategories(new IRecipeCategoryRegistration() {});
            jei.get(0).registerRecipes(new IRecipeRegistration() {});
            assertTrue(viewer.categories.containsKey(HbmJeiRecipeTypes.SHREDDER.id()));
            assertTrue(viewer.recipes.containsKey(HbmJeiRecipeTypes.SHREDDER.id()));

            // REI constructs its plugins, which hand it every stage; a fresh viewer shows what REI got.
            viewer.categories.clear();
            viewer.recipes.clear();
            assertEquals(1, FabricLoader.getInstance().getEntrypoints("rei_common", Object.class).size());
            assertEquals(1, FabricLoader.getInstance().getEntrypoints("rei_client", Object.class).size());
            assertTrue(viewer.categories.containsKey(HbmJeiRecipeTypes.SHREDDER.id()));
            assertTrue(viewer.recipes.containsKey(HbmJeiRecipeTypes.SHREDDER.id()));
        }
    }
}
