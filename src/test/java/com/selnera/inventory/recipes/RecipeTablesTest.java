/*
 * Writes machine recipe rows as JSON into a temporary pack at `data/hbm/<table>/<id>.json`. It
 * then builds a bare server whose resource manager reads only that pack and posts the
 * server-started event, which is what fills the machine tables. Every row must be on disk before
 * that event, because each check afterwards only queries the already-filled tables. The checks
 * cover several cases: rows naming unknown items or materials are skipped, and rows with a failing
 * condition are left out. Rows also come in order of their order value, and expensive mode swaps
 * the table's contents. Last, deleting a file and posting a sync event rereads the pack.
 */
package com.selnera.inventory.recipes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.config.GeneralConfig;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.recipes.loader.GenericRecipe;

import dev.golem.core.world.RecipeTables;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** The machines' recipe tables, filled from a data pack as the server loads it, turn inputs into outputs. */
class RecipeTablesTest {
    @Test
    void tablesLoadedFromADataPackTurnInputsIntoOutputs() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        /**
         * Root of the temporary pack; it is set in `main` before the first `row` call, and
         * `chemicalPlant` later deletes a file under it.
         */
        private static Path pack;

        public static void main(String[] args) throws Exception {
            ModLoader.load();
            pack = Files.createTempDirectory("hbm-recipes");
            // The output in object form sets count 2; `shredder` later expects 2 coal even from a
            // stack of 5 stone.
            row("shredder", "stone", "{\"input\": {\"ingredient\": \"minecraft:stone\"}, \"output\": {\"id\": \"minecraft:coal\", \"count\": 2}}");
            // The output is given as a bare string, but the row is expected to be skipped because
            // its input item does not exist.
            row("shredder", "unknown_item", "{\"input\": {\"ingredient\": \"minecraft:no_such_item\"}, \"output\": \"minecraft:coal\"}");
            // The outputs mix the object form and the bare string form and are expected back in
            // the listed order.
            row("centrifuge", "iron", "{\"input\": {\"ingredient\": \"minecraft:iron_ingot\"}, \"outputs\": [{\"id\": \"minecraft:gold_nugget\", \"count\": 3}, \"minecraft:coal\"]}");
            // This row requires expensive mode, which is off when the tables load, so the diamond
            // should have no centrifuge recipe.
            row("centrifuge", "expensive_only", "{\"input\": {\"ingredient\": \"minecraft:diamond\"}, \"outputs\": [\"minecraft:coal\"], \"requires\": [\"expensive\"]}");
            row("arc_furnace", "obsidian", "{\"input\": {\"ingredient\": \"minecraft:obsidian\"}, \"solid_output\": \"minecraft:diamond\"}");
            // The outputs carry weights 3 and 1, and each `data` value uses a different stack
            // form; `silex` checks the total weight of 4 and the second stack.
            row("silex", "coal", "{\"input\": {\"ingredient\": \"minecraft:coal\"}, \"fluid_produced\": 100, \"fluid_consumed\": 50, "
                    + "\"laser_strength\": \"uv\", \"outputs\": [{\"data\": \"minecraft:diamond\", \"weight\": 3}, {\"data\": {\"id\": \"minecraft:stick\", \"count\": 2}, \"weight\": 1}]}");
            // The second-ordered row is written before the first, so the loaded order can only
            // come from the `order` values, not from file order.
            row("crucible", "second", "{\"name\": \"crucible.second\", \"inputs\": [{\"material\": \"iron\", \"amount\": 10}], "
                    + "\"outputs\": [{\"material\": \"steel\", \"amount\": 10}], \"order\": 2}");
            row("crucible", "first", "{\"name\": \"crucible.first\", \"inputs\": [{\"material\": \"iron\", \"amount\": 72}, {\"material\": \"copper\", \"amount\": 8}], "
                    + "\"outputs\": [{\"material\": \"steel\", \"amount\": 72}], \"frequency\": 4, \"order\": 1}");
            // `nonsense` is not a material, so this row is expected to be skipped.
            row("crucible", "no_material", "{\"name\": \"crucible.bad\", \"inputs\": [{\"material\": \"nonsense\", \"amount\": 1}], \"outputs\": []}");
            // Besides the normal inputs, this row has `input_items_expensive`, which should
            // replace them when expensive mode is on.
            row("chemical_plant", "plain", "{\"name\": \"chem.plain\", \"duration\": 100, \"power\": 1000, "
                    + "\"input_items\": [{\"ingredient\": \"minecraft:coal\", \"count\": 2}], \"input_fluids\": [{\"type\": \"hbm:water\", \"amount\": 500}], "
                    + "\"output_items\": [\"minecraft:diamond\", {\"id\": \"minecraft:stick\", \"count\": 4, \"chance\": 0.5}], "
                    + "\"input_items_expensive\": [{\"ingredient\": \"minecraft:coal\", \"count\": 8}]}");
            row("chemical_plant", "gated", "{\"name\": \"chem.gated\", \"output_items\": [\"minecraft:coal\"], \"requires\": [\"expensive\"]}");

            // The server runs on the frozen test registries and gets its own temporary directory,
            // apart from the pack.
            MinecraftServer server = new MinecraftServer(
                    new RegistryAccess.ImmutableRegistryAccess(TestGame.registries()).freeze(), Files.createTempDirectory("hbm-server"));
            // The test pack is the only data source; a row there stands in for any shipped row of
            // the same id.
            server.setResourceManager(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources("test", pack))));
            // Posting this event is what reads the pack into the tables, so every `row` call above
            // must come first.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

            shredder();
            centrifuge();
            arcFurnace();
            silex();
            crucible();
            // This check runs last because it toggles the global expensive flag and deletes a pack
            // file, which would change what the other checks see.
            chemicalPlant(server);
        }

        private static void row(String table, String id, String json) throws IOException {
            // For example, table `shredder` and id `stone` give `data/hbm/shredder/stone.json`,
            // which loads as entry `hbm:stone`.
            Path file = pack.resolve("data/hbm/" + table + "/" + id + ".json");
            // Creates the table's folder on that table's first row; later rows find it already
            // there.
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
        }

        /** A row naming an unknown item is skipped; the others load, the pack's row in place of the shipped one of its id. */
        private static void shredder() {
            // Keeping only the two test ids and comparing with `["hbm:stone"]` proves that stone
            // appears exactly once and the unknown-item row is absent.
            assertEquals(List.of("hbm:stone"), ShredderRecipes.TABLE.entries().stream().map(RecipeTables.Entry::id)
                    .filter(id -> id.equals("hbm:stone") || id.equals("hbm:unknown_item")).toList());
            ItemStack out = ShredderRecipes.getShredderResult(new ItemStack(Items.STONE, 5));
            assertEquals(Items.COAL, out.getItem());
            assertEquals(2, out.getCount());
            // An input with no row gives an empty stack here, whereas the centrifuge, arc furnace
            // and SILEX lookups give null.
            assertTrue(ShredderRecipes.getShredderResult(new ItemStack(Items.OBSIDIAN)).isEmpty());
        }

        /** A row whose condition fails is left out, and its input has no recipe. */
        private static void centrifuge() {
            ItemStack[] out = CentrifugeRecipes.getOutput(new ItemStack(Items.IRON_INGOT));
            assertNotNull(out);
            assertEquals(2, out.length);
            assertEquals(Items.GOLD_NUGGET, out[0].getItem());
            assertEquals(3, out[0].getCount());
            assertEquals(Items.COAL, out[1].getItem());
            // The diamond's only row needs expensive mode, which is off, so there is no recipe.
            assertNull(CentrifugeRecipes.getOutput(new ItemStack(Items.DIAMOND)));
        }

        private static void arcFurnace() {
            ArcFurnaceRecipes.ArcFurnaceRecipe recipe = ArcFurnaceRecipes.getOutput(new ItemStack(Items.OBSIDIAN), false);
            assertNotNull(recipe);
            assertEquals(Items.DIAMOND, recipe.solidOutput.getItem());
            assertNull(ArcFurnaceRecipes.getOutput(new ItemStack(Items.STONE), false));
        }

        private static void silex() {
            SILEXRecipes.SILEXRecipe recipe = SILEXRecipes.getOutput(new ItemStack(Items.COAL));
            assertNotNull(recipe);
            // Weights 3 + 1 = 4.
            assertEquals(4, recipe.totalWeight());
            // Index 1 is the second listed output, the stick, whose object form sets count 2.
            assertEquals(Items.STICK, recipe.outputs.get(1).stack().getItem());
            assertEquals(2, recipe.outputs.get(1).stack().getCount());
            assertNull(SILEXRecipes.getOutput(new ItemStack(Items.STONE)));
        }

        /** Rows come in their order value, whatever their file names; a row naming an unknown material is skipped. */
        private static void crucible() {
            // Called before reading `recipeOrderedList`, so the list reflects the pack's rows.
            CrucibleRecipes.register();
            List<String> names = new ArrayList<>();
            for (GenericRecipe recipe : CrucibleRecipes.INSTANCE.recipeOrderedList) names.add(recipe.name);
            assertEquals(List.of("crucible.first", "crucible.second"), names);
            CrucibleRecipes.CrucibleRecipe first = (CrucibleRecipes.CrucibleRecipe) CrucibleRecipes.INSTANCE.getRecipe("crucible.first");
            assertEquals(4, first.frequency);
            // `input[1]` is the second listed input, copper; the output keeps its amount of 72.
            assertEquals(Mats.MAT_COPPER, first.input[1].material);
            assertEquals(Mats.MAT_STEEL, first.output[0].material);
            assertEquals(72, first.output[0].amount);
        }

        /**
         * A row that requires expensive mode is absent until the mode is on; then the table is rebuilt
         * with that row and the expensive inputs; a data pack reload rereads the rows.
         */
        private static void chemicalPlant(MinecraftServer server) throws IOException {
            ChemicalPlantRecipes table = ChemicalPlantRecipes.INSTANCE;
            GenericRecipe plain = table.getRecipe("chem.plain");
            assertNotNull(plain);
            assertNull(table.getRecipe("chem.gated"));
            // The stack size comes from the input's `count` of 2, not from the expensive count of
            // 8.
            assertEquals(2, plain.inputItem[0].stacksize);
            assertTrue(plain.inputItem[0].matchesRecipe(new ItemStack(Items.COAL, 2), false));
            // The fluid id `hbm:water` must resolve to the fluid type named water; the name is
            // compared in lower case.
            assertEquals("water", plain.inputFluid[0].type.getName().toLowerCase());
            assertEquals(Items.DIAMOND, plain.outputItem[0].getItem());
            assertEquals(4, plain.outputItem[1].getCount());
            // Chance is looked up by output index; 0.5 is exact in float, so plain equality holds.
            assertEquals(0.5F, plain.getChance(1));

            // The flag is a global static, and the table is queried again without any reload, so
            // the table must react to the flag when it is read.
            GeneralConfig.enableExpensiveMode = true;
            try {
                assertNotNull(table.getRecipe("chem.gated"));
                // With the mode on, the plain row's first input becomes the expensive one, count
                // 8.
                assertEquals(8, table.getRecipe("chem.plain").inputItem[0].stacksize);
            } finally {
                // Resetting in `finally` keeps the flag off for the checks below even if an
                // assertion in the block fails.
                GeneralConfig.enableExpensiveMode = false;
            }
            assertNull(table.getRecipe("chem.gated"));
            assertEquals(2, table.getRecipe("chem.plain").inputItem[0].stacksize);

            Files.delete(pack.resolve("data/hbm/chemical_plant/plain.json"));
            // The sync event is expected to make the table reread the pack, after which the
            // deleted row is gone.
            NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
            assertNull(table.getRecipe("chem.plain"));
        }
    }
}
