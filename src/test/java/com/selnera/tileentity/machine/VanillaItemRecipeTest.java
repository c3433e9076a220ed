package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModProductionBlocks;

import dev.golem.core.dejson.Data;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The game's items that the mod's recipes name are there when its pack loads: such a recipe crafts, and the game's item tags hold them. */
class VanillaItemRecipeTest {
    @Test
    void theAutocrafterCraftsARecipeNamingABookAndAnOakLogBurnsAsALog() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("vanilla-items");
            server.loadDataPacks(List.of(Data.pack()));
            ServerLevel level = server.overworld();

            // The starter guide is crafted of a book and an iron ingot; the autocrafter's pattern finds that recipe and crafts it.
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModProductionBlocks.MACHINE_AUTOCRAFTER.get().defaultBlockState());
            TileEntityMachineAutocrafter crafter = (TileEntityMachineAutocrafter) level.getBlockEntity(pos);
            Item book = item("minecraft:book");
            crafter.inventory.setStackInSlot(0, new ItemStack(book));
            crafter.inventory.setStackInSlot(1, new ItemStack(Items.IRON_INGOT));
            crafter.updateTemplateGrid();
            assertEquals(item("hbm:book_guide_starter"), crafter.inventory.getStackInSlot(9).getItem(), "no recipe for a book and an iron ingot");
            crafter.inventory.setStackInSlot(10, new ItemStack(book));
            crafter.inventory.setStackInSlot(11, new ItemStack(Items.IRON_INGOT));
            crafter.power = TileEntityMachineAutocrafter.CONSUMPTION;
            for (int tick = 0; tick < 10; tick++) server.tickServer(() -> true);
            assertEquals(item("hbm:book_guide_starter"), crafter.inventory.getStackInSlot(19).getItem());
            assertTrue(crafter.inventory.getStackInSlot(10).isEmpty());

            // The game's pack tags the oak log a log, so a burner counts it one.
            assertEquals(ModuleBurnTime.FuelKind.LOG, ModuleBurnTime.kindOf(new ItemStack(Items.OAK_LOG)));
        }

        private static Item item(String id) {
            return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        }
    }
}
