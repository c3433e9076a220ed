/*
 * Verifies, in a NeoForge client launch, that the mod's JEI plugin is discovered through its
 * @JeiPlugin annotation and hands over the shredder and centrifuge categories plus each shredder
 * table row. Probe writes a one-file data pack holding a stone-to-two-coal shredder row, serves it
 * as the server's data and posts ServerStartedEvent. It then discovers and constructs plugins from
 * every neoforge.mods.toml on the class path. Every plugin runs its category stage before any
 * plugin runs its recipe stage. Finally, Probe inspects what reached ViewerRegistry.INSTANCE.
 */
package com.selnera.handler.jei;

import com.selnera.TestGame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.viewer.ViewerRegistry;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.moddiscovery.ModDiscoverer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** JEI on NeoForge finds the mod's plugin by its annotation; the plugin hands JEI its categories and the recipe tables' rows. */
class HbmJeiPluginTest {
    @Test
    void theAnnotatedPluginHandsJeiCategoriesAndTableRecipesOnce() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-jei");
            // The path places the row under namespace hbm and folder shredder, named stone.
            Path row = pack.resolve("data/hbm/shredder/stone.json");
            Files.createDirectories(row.getParent());
            Files.writeString(row, "{\"input\": {\"ingredient\": \"minecraft:stone\"}, \"output\": {\"id\": \"minecraft:coal\", \"count\": 2}}");
            MinecraftServer server = new MinecraftServer(
                    new RegistryAccess.ImmutableRegistryAccess(TestGame.registries()).freeze(), Files.createTempDirectory("hbm-server"));
            // The pack, named test, is installed before ServerStartedEvent is posted, so the row
            // is present when that event runs.
            server.setResourceManager(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources("test", pack))));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

            // JEI constructs every class of the mod's file that carries @JeiPlugin, then runs its stages.
            String metadata = "META-INF/neoforge.mods.toml";
            List<IModPlugin> plugins = new ArrayList<>();
            // getResources returns every copy of the metadata on the class path, so a plugin in
            // any mod file is seen.
            for (URL file : java.util.Collections.list(Probe.class.getClassLoader().getResources(metadata))) {
                // annotated lists the class names in that file that carry the JeiPlugin
                // descriptor; isAnnotationPresent confirms it on the loaded class, and each plugin
                // needs a public no-argument constructor.
                for (String name : ModDiscoverer.annotated(file, metadata, "Lmezz/jei/api/JeiPlugin;")) {
                    Class<?> type = Class.forName(name);
                    if (type.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) type.getConstructor().newInstance());
                }
            }
            // Two separate loops ensure that all categories are registered before any plugin
            // registers recipes.
            for (IModPlugin plugin : plugins) plugin.registerCategories(new IRecipeCategoryRegistration() {});
            for (IModPlugin plugin : plugins) plugin.registerRecipes(new IRecipeRegistration() {});

            ViewerRegistry jei = ViewerRegistry.INSTANCE;
            assertTrue(jei.categories.containsKey(HbmJeiRecipeTypes.SHREDDER.id()));
            assertTrue(jei.categories.containsKey(HbmJeiRecipeTypes.CENTRIFUGE.id()));
            // Rows are cast to ShredderPair and kept only when their input is stone; requiring
            // exactly one match catches the same row being handed over twice.
            List<ShredderRecipeHandler.ShredderPair> stone = jei.recipes.get(HbmJeiRecipeTypes.SHREDDER.id()).stream()
                    .map(ShredderRecipeHandler.ShredderPair.class::cast).filter(p -> p.input().is(Items.STONE)).toList();
            assertEquals(1, stone.size(), "the shredder table's stone row, handed over once");
            ShredderRecipeHandler.ShredderPair pair = stone.get(0);
            // Coal with a count of 2 is what the JSON row written above declares.
            assertEquals(Items.COAL, pair.output().getItem());
            assertEquals(2, pair.output().getCount());
        }
    }
}
