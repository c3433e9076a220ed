package com.selnera.inventory.material;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.recipes.AssemblyMachineRecipes;
import com.selnera.inventory.recipes.PlasmaForgeRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.machine.ModMoldItems;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityFoundryCastingBase;

import dev.golem.core.dejson.Data;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/**
 * The generated pack's material tags hold the mod's items: recipes naming them craft, the machine
 * recipes' group materials are the families the pack fills, and the ingot mold casts steel by its tag.
 */
class MaterialTagsTest {
    @Test
    void steelAndCoalPowderCraftByTheirTagsBiorubberCountsAsRubberTheAlloyFamiliesMatchAndTheIngotMoldCastsSteel() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("material-tags");
            server.loadDataPacks(List.of(Data.pack()));
            ServerLevel level = server.overworld();

            // A steel ingot and coal powder in the crafting grid make what #c:ingots/steel and #c:dusts/coal make.
            assertEquals(item("hbm:ingot_steel_dusted"), craft(server, level, "hbm:ingot_steel", "hbm:powder_coal").getItem());
            // A bio-rubber ingot stands for #c:ingots/any_rubber, the rubber family's tag.
            assertEquals(item("hbm:definitelyfood"), craft(server, level, "hbm:ingot_biorubber", "minecraft:wheat", "minecraft:rotten_flesh",
                    "minecraft:oak_sapling").getItem());

            // A cast bismuth bronze plate is an input of the plasma forge's ICF cell, a welded TCA plate of the assembler's orbus.
            assertTrue(takes(PlasmaForgeRecipes.INSTANCE.recipeNameMap.get("plsm.icfcell"), "hbm:plate_cast_bismuth_bronze"), "the ICF cell takes no bronze plate");
            assertTrue(takes(AssemblyMachineRecipes.INSTANCE.recipeNameMap.get("ass.orbus"), "hbm:plate_welded_tcalloy"), "the orbus takes no TCA plate");

            // Molten steel in a foundry mold holding the ingot mold sets into the ingot of #c:ingots/steel.
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.foundry_mold.get().defaultBlockState());
            TileEntityFoundryCastingBase mold = (TileEntityFoundryCastingBase) level.getBlockEntity(pos);
            mold.setItem(0, new ItemStack(ModMoldItems.mold_ingot.get()));
            Mats.MaterialStack steel = new Mats.MaterialStack(Mats.MAT_STEEL, mold.getCapacity());
            assertTrue(mold.canAcceptPartialPour(level, pos, 0.5, 65, 0.5, ForgeDirection.UP, steel), "the ingot mold takes no steel");
            mold.pour(level, pos, 0.5, 65, 0.5, ForgeDirection.UP, steel);
            for (int tick = 0; tick <= TileEntityFoundryCastingBase.COOLING_TIME; tick++) level.tick(() -> true);
            assertEquals(item("hbm:ingot_steel"), mold.getItem(1).getItem());
        }

        /** What the server's recipes make of one of each item in a crafting grid one row high. */
        private static ItemStack craft(MinecraftServer server, ServerLevel level, String... items) {
            CraftingInput grid = CraftingInput.of(items.length, 1, java.util.Arrays.stream(items).map(id -> new ItemStack(item(id))).toList());
            return server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, level).map(recipe -> recipe.value().assemble(grid)).orElse(ItemStack.EMPTY);
        }

        private static boolean takes(GenericRecipe recipe, String id) {
            return java.util.Arrays.stream(recipe.inputItem).anyMatch(input -> input.matchesRecipe(new ItemStack(item(id)), true));
        }

        private static Item item(String id) {
            return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        }
    }
}
