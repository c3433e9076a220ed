/*
 * Runs the assembly factory and the chemical factory side by side on one server. Each gets the
 * same coal-to-diamond recipe, 20 ticks and 100 power, written to a temporary pack under its own
 * folder. For 60 ticks both have empty water tanks and must neither produce anything nor use coal.
 * Then both get 4,000 mB of water and must each yield a diamond within 20 ticks. For the assembly
 * factory the asserts also tie the water used to what reaches its lps tank: both move by 20 times
 * COOLANT_PER_LANE.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.items.ModSelfchargerItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** The assembly and chemical factories, whose lanes need cooling water to work. */
class FactoryCoolantTest {
    @Test
    void lanesStallWithoutCoolingWaterAndWorkWithIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-factories");
            // The name field carries the string that selectRecipe is given below, so "ass.testgem"
            // and "chem.testgem" must match these files.
            Files.writeString(Files.createDirectories(pack.resolve("data/hbm/assembly_machine")).resolve("gem.json"),
                    "{\"name\":\"ass.testgem\",\"duration\":20,\"power\":100,"
                    + "\"input_items\":[{\"ingredient\":\"minecraft:coal\"}],\"output_items\":[\"minecraft:diamond\"]}");
            Files.writeString(Files.createDirectories(pack.resolve("data/hbm/chemical_plant")).resolve("gem.json"),
                    "{\"name\":\"chem.testgem\",\"duration\":20,\"power\":100,"
                    + "\"input_items\":[{\"ingredient\":\"minecraft:coal\"}],\"output_items\":[\"minecraft:diamond\"]}");
            MinecraftServer server = TestGame.withPack(pack);
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();

            // The two machines stand ten blocks apart on x, and each tickBlockEntities call ticks
            // both.
            level.setBlockAndUpdate(new BlockPos(0, 64, 0), ModMachineBlocks.machine_assembly_factory.get().defaultBlockState());
            TileEntityMachineAssemblyFactory assembly = (TileEntityMachineAssemblyFactory) level.getBlockEntity(new BlockPos(0, 64, 0));
            assembly.selectRecipe("ass.testgem");
            assembly.inventory.setStackInSlot(TileEntityMachineAssemblyFactory.inputStart(0), new ItemStack(Items.COAL, 4));
            // Slot 0 holds the battery in both machines; their input and output slots come from
            // the static inputStart, outputSlot and outputStart helpers, lane 0 each.
            assembly.inventory.setStackInSlot(0, new ItemStack(ModSelfchargerItems.battery_sc_lead.get()));

            level.setBlockAndUpdate(new BlockPos(10, 64, 0), ModMachineBlocks.machine_chemical_factory.get().defaultBlockState());
            TileEntityMachineChemicalFactory chemical = (TileEntityMachineChemicalFactory) level.getBlockEntity(new BlockPos(10, 64, 0));
            chemical.selectRecipe("chem.testgem");
            chemical.inventory.setStackInSlot(TileEntityMachineChemicalFactory.inputStart(0), new ItemStack(Items.COAL, 4));
            chemical.inventory.setStackInSlot(0, new ItemStack(ModSelfchargerItems.battery_sc_lead.get()));

            // 60 ticks is three times the recipe's 20-tick duration, so a machine that ignored its
            // empty water tank would have finished by now.
            for (int i = 0; i < 60; i++) level.tickBlockEntities();
            assertTrue(assembly.inventory.getStackInSlot(TileEntityMachineAssemblyFactory.outputSlot(0)).isEmpty(), "the assembly factory worked without water");
            assertTrue(chemical.inventory.getStackInSlot(TileEntityMachineChemicalFactory.outputStart(0)).isEmpty(), "the chemical factory worked without water");
            // All four coal still in place shows that no input was taken while the machines were
            // stalled.
            assertEquals(4, assembly.inventory.getStackInSlot(TileEntityMachineAssemblyFactory.inputStart(0)).getCount());
            assertEquals(4, chemical.inventory.getStackInSlot(TileEntityMachineChemicalFactory.inputStart(0)).getCount());

            assembly.water.setFill(4_000);
            chemical.water.setFill(4_000);
            // This is exactly the recipe's 20 ticks, so the diamond is expected right at the end
            // of this window, with no slack.
            for (int i = 0; i < 20; i++) level.tickBlockEntities();
            assertTrue(assembly.inventory.getStackInSlot(TileEntityMachineAssemblyFactory.outputSlot(0)).is(Items.DIAMOND), "the cooled assembly factory did not work");
            assertTrue(chemical.inventory.getStackInSlot(TileEntityMachineChemicalFactory.outputStart(0)).is(Items.DIAMOND), "the cooled chemical factory did not work");
            // One lane running for 20 ticks takes COOLANT_PER_LANE from water each tick and adds
            // the same amount to lps. The two asserts check that one flow from both ends, and only
            // for the assembly factory.
            assertEquals(4_000 - 20 * TileEntityMachineAssemblyFactory.COOLANT_PER_LANE, assembly.water.getFill());
            assertEquals(20 * TileEntityMachineAssemblyFactory.COOLANT_PER_LANE, assembly.lps.getFill());
        }
    }
}
