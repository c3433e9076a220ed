/*
 * Launches the game through FMLLoader in the client distribution, which then runs Probe.main by
 * class name inside the launch's class loader. Probe starts a test server, loads the data pack,
 * places an autocrafter, puts black concrete in its template row and input slots, and checks that
 * it first shows and then crafts black concrete slabs. The pack has to be loaded before the
 * template grid is updated, because the assertions need the slab recipe.
 */
package com.selnera.blocks.material;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;
import com.selnera.blocks.ModProductionBlocks;
import com.selnera.tileentity.machine.TileEntityMachineAutocrafter;

import dev.golem.core.dejson.Data;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The coloured concrete slabs that the pack's slab recipes make are registered, so the server loads those recipes and they craft. */
class ConcreteSlabRecipeTest {
    @Test
    void theAutocrafterCraftsSixBlackConcreteSlabsOfThreeBlocks() throws Throwable {
        // Probe is passed by name rather than called, so its classes are loaded by the launch's
        // loader and see the registered game content.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("concrete-slab");
            // Loading the pack comes before the template update, since the slab recipe read from
            // slot 9 comes from this pack.
            server.loadDataPacks(List.of(Data.pack()));
            ServerLevel level = server.overworld();

            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModProductionBlocks.MACHINE_AUTOCRAFTER.get().defaultBlockState());
            TileEntityMachineAutocrafter crafter = (TileEntityMachineAutocrafter) level.getBlockEntity(pos);
            Item concrete = item("hbm:concrete_black");
            // Puts one concrete in each of slots 0 to 2, the row the template grid reads, and in
            // slots 10 to 12, the stock the craft uses.
            for (int slot = 0; slot < 3; slot++) {
                crafter.inventory.setStackInSlot(slot, new ItemStack(concrete));
                crafter.inventory.setStackInSlot(10 + slot, new ItemStack(concrete));
            }
            crafter.updateTemplateGrid();
            // Slot 9 holds the result the template grid resolved; an empty or wrong item here
            // means the recipe was not found.
            assertEquals(item("hbm:concrete_black_slab"), crafter.inventory.getStackInSlot(9).getItem(), "no recipe for a row of black concrete");
            // Sets the buffer to exactly one operation's consumption before ticking.
            crafter.power = TileEntityMachineAutocrafter.CONSUMPTION;
            for (int tick = 0; tick < 10; tick++) server.tickServer(() -> true);
            ItemStack out = crafter.inventory.getStackInSlot(19);
            assertEquals(item("hbm:concrete_black_slab"), out.getItem());
            // One craft of three concrete blocks yields six slabs in output slot 19.
            assertEquals(6, out.getCount());
        }

        private static Item item(String id) {
            return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        }
    }
}
