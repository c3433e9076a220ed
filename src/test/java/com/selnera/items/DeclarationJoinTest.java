package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.selnera.inventory.recipes.AssemblyMachineRecipes;
import com.selnera.inventory.recipes.BlastFurnaceRecipesNT;
import com.selnera.inventory.recipes.MixerRecipes;
import com.selnera.inventory.recipes.PlasmaForgeRecipes;

import dev.golem.core.dejson.Data;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/**
 * The declarations that nothing called are declared at start beside their kin, so their recipes,
 * songs, equipment assets, biomes and item models exist, and the armour sets their recipes name are
 * registered; the machine recipes that code adds reach their tables once the items are registered.
 */
class DeclarationJoinTest {
    @Test
    void startDeclaresTheirFilesAndRegistersWhatTheyName() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Map<String, JsonElement> files = Data.files();
            for (String file : new String[]{
                    "assets/hbm/equipment/ajr.json",                  // ArmorEquipmentDeclarations
                    "data/hbm/recipe/cladding_obsidian.json",         // ArmorModDeclarations
                    "data/hbm/jukebox_song/lc.json",                  // FinalConsumableDeclarations
                    "data/hbm/recipe/battery_sc_empty.json",          // BatterySCDeclarations
                    "data/hbm/recipe/gun_jshotgun.json",              // GunItemDeclarations
                    "assets/hbm/items/missile_test.json",             // WandDeclarations
                    "data/hbm/worldgen/biome/crater_inner.json",      // CraterBiomeDeclarations
                    "data/hbm/recipe/shimmer_sledge.json",            // CraftingRecipesGenerated
                    "data/hbm/recipe/rbmk_loader.json"}) {            // RBMKPeripheralDeclarations
                assertTrue(files.containsKey(file), file + " was not declared");
            }
            for (String armour : new String[]{"ajr_helmet", "ajro_plate", "fau_legs", "bismuth_boots"}) {
                assertTrue(BuiltInRegistries.ITEM.containsKey(Identifier.fromNamespaceAndPath("hbm", armour)), armour + " is not registered");
            }
            assertNotNull(BlastFurnaceRecipesNT.INSTANCE.recipeNameMap.get("blast.meteor"), "the blast furnace lacks the meteorite ingot");
            assertNotNull(AssemblyMachineRecipes.INSTANCE.recipeNameMap.get("ass.sealcontroller"), "the assembler lacks the radar and utility recipes");
            assertNotNull(PlasmaForgeRecipes.INSTANCE.recipeNameMap.get("plsm.icfcell"), "the plasma forge lacks the ICF parts");
            assertNotNull(MixerRecipes.INSTANCE.recipeNameMap.get("mix.gasoline_leaded"), "the mixer lacks the leaded fuels");
        }
    }
}
