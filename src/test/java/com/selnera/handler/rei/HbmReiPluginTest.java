/*
 * Launches a client, then, in the launch's class loader, loads the mods and constructs each class
 * carrying one of the REI plugin annotations, the way REI finds them. It then checks that the
 * shredder's id is in all three maps of the shared ViewerRegistry. The mods are loaded before any
 * plugin is constructed, and the registry is read only after both annotation kinds have been
 * constructed.
 */
package com.selnera.handler.rei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.handler.jei.HbmJeiRecipeTypes;

import dev.golem.core.viewer.ViewerRegistry;

import java.lang.annotation.Annotation;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import me.shedaniel.rei.forge.REIPluginClient;
import me.shedaniel.rei.forge.REIPluginCommon;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.moddiscovery.ModDiscoverer;

import org.junit.jupiter.api.Test;

/** REI on NeoForge constructs the mod's annotated plugins, which hand REI the mod's categories and recipes. */
class HbmReiPluginTest {
    @Test
    void theAnnotatedPluginsHandReiTheCategories() throws Throwable {
        // Probe is named by class so the launch loads and runs it in its own class loader, not in
        // the test's.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            // Exactly one class is expected per annotation; a second annotated class, or one class
            // found through two metadata files, breaks these counts.
            assertEquals(1, construct(REIPluginCommon.class));
            assertEquals(1, construct(REIPluginClient.class));

            ViewerRegistry rei = ViewerRegistry.INSTANCE;
            assertTrue(rei.categories.containsKey(HbmJeiRecipeTypes.SHREDDER.id()));
            assertTrue(rei.recipes.containsKey(HbmJeiRecipeTypes.SHREDDER.id()));
            assertTrue(rei.stations.containsKey(HbmJeiRecipeTypes.SHREDDER.id()));
        }

        /** As REI does: constructs each class of the mod's file that carries the annotation; returns how many. */
        private static int construct(Class<? extends Annotation> annotation) throws Exception {
            String metadata = "META-INF/neoforge.mods.toml";
            int made = 0;
            // Each classpath resource at the metadata path stands for one mod file, so every mod
            // on the class path is scanned.
            for (URL file : Collections.list(Probe.class.getClassLoader().getResources(metadata))) {
                // The annotation is given as a JVM type descriptor:
                // me.shedaniel.rei.forge.REIPluginCommon becomes
                // Lme/shedaniel/rei/forge/REIPluginCommon;.
                List<String> names = ModDiscoverer.annotated(file, metadata, "L" + annotation.getName().replace('.', '/') + ";");
                for (String name : names) {
                    Class<?> type = Class.forName(name);
                    // The scanned name is checked again against the loaded class, so a listed
                    // class without the annotation at run time is skipped.
                    if (!type.isAnnotationPresent(annotation)) continue;
                    // Needs a public no-argument constructor; without one getConstructor throws
                    // and the probe fails.
                    type.getConstructor().newInstance();
                    made++;
                }
            }
            return made;
        }
    }
}
