/*
 * Runs the burner press under Forge with a table that presses an iron ingot into an iron plate
 * under the plate stamp. The press holds fuel in slot 0, the stamp in slot 1, ingots in slot 2 and
 * its product in slot 3. A hundred ticks without fuel must leave the output empty. After one
 * powder coal goes in, one plate must appear and one ingot must remain. burnTime must then equal
 * 1,600 less exactly one BURN_PER_OPERATION.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.items.ModFuelItems;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ModStampItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The burner press, run in a Forge launch (whose start registers the mod's fuels). */
class MachinePressTest {
    @Test
    void pressesItsInputByTheDataPackTableBurningFuel() throws Throwable {
        // The extra arguments pass the mixin config file to the launch.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName(), "--mixin.config", "hbm.mixins.json");
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-press");
            Path table = Files.createDirectories(pack.resolve("data/hbm/press"));
            // The table's stamp field is "plate" and slot 1 gets stamp_iron_plate, and the test
            // expects the two to match.
            Files.writeString(table.resolve("iron_plate.json"),
                    "{\"stamp\":\"plate\",\"input\":{\"ingredient\":\"minecraft:iron_ingot\"},\"output\":\"hbm:plate_iron\"}");
            List<Registry<?>> registries = TestGame.registries();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(), pack);
            server.setResourceManager(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources("test", pack))));
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_press.get().defaultBlockState());
            TileEntityMachinePress press = (TileEntityMachinePress) level.getBlockEntity(pos);
            press.inventory.setStackInSlot(1, new ItemStack(ModStampItems.stamp_iron_plate.get()));
            press.inventory.setStackInSlot(2, new ItemStack(Items.IRON_INGOT, 2));

            // Stamp and input are ready, but slot 0 is empty for all 100 ticks.
            for (int i = 0; i < 100; i++) level.tickBlockEntities();
            assertTrue(press.inventory.getStackInSlot(3).isEmpty(), "pressed without fuel");

            press.inventory.setStackInSlot(0, new ItemStack(ModFuelItems.powder_coal.get()));
            // The loop stops on the tick the first plate lands in slot 3, so exactly one operation
            // has drawn on the fuel when burnTime is read; 200 is only a cap.
            for (int i = 0; i < 200 && press.inventory.getStackInSlot(3).isEmpty(); i++) level.tickBlockEntities();
            assertTrue(press.inventory.getStackInSlot(0).isEmpty(), "the fuel was not burnt");
            assertEquals(ModItems.plate_iron.get(), press.inventory.getStackInSlot(3).getItem());
            assertEquals(1, press.inventory.getStackInSlot(3).getCount());
            assertEquals(1, press.inventory.getStackInSlot(2).getCount());
            // A second operation inside the loop would have taken another BURN_PER_OPERATION and
            // failed this check.
            assertEquals(1600 - TileEntityMachinePress.BURN_PER_OPERATION, press.burnTime);
        }
    }
}
