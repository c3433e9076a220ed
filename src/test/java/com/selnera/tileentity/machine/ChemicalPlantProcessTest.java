/*
 * Writes a data pack with one chemical plant recipe, then runs a placed plant by ticking block
 * entities. The recipe takes 2 coal and 500 peroxide and gives a diamond, 300 hydrogen and 150
 * oxygen over 50 ticks. Selecting the recipe must set the first input tank to peroxide. With 800
 * peroxide, 4 coal and a battery, the first output must appear after exactly 50 ticks. The 300
 * peroxide left over must then stop a second batch.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.fluid.Fluids;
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

/** The chemical plant, run in a NeoForge launch with a recipe from a data pack. */
class ChemicalPlantProcessTest {
    @Test
    void turnsItemsAndFluidOfTheSelectedRecipeIntoItsItemAndFluidOutputs() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-chemplant");
            Path table = Files.createDirectories(pack.resolve("data/hbm/chemical_plant"));
            // Output items may be given as a bare id; the check on slot 7 expects one diamond from
            // it.
            Files.writeString(table.resolve("split.json"), "{\"name\":\"chem.testsplit\",\"duration\":50,\"power\":200,"
                    + "\"input_items\":[{\"ingredient\":\"minecraft:coal\",\"count\":2}],"
                    + "\"input_fluids\":[{\"type\":\"hbm:peroxide\",\"amount\":500}],"
                    + "\"output_items\":[\"minecraft:diamond\"],"
                    + "\"output_fluids\":[{\"type\":\"hbm:hydrogen\",\"amount\":300},{\"type\":\"hbm:oxygen\",\"amount\":150}]}");
            MinecraftServer server = TestGame.withPack(pack);
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_chemical_plant.get().defaultBlockState());
            TileEntityMachineChemicalPlant plant = (TileEntityMachineChemicalPlant) level.getBlockEntity(pos);
            // Selecting the recipe sets the type of the input tank, so the fill set below counts
            // as peroxide.
            plant.selectRecipe("chem.testsplit");
            assertSame(Fluids.PEROXIDE, plant.inputTanks[0].getTankType(), "selecting the recipe set no input tank");
            // 800 is enough for one batch of 500 and leaves 300, too little for a second.
            plant.inputTanks[0].setFill(800);
            // Four coal is enough for two batches, so it is the fluid that runs out, not the coal.
            plant.inventory.setStackInSlot(4, new ItemStack(Items.COAL, 4));
            plant.inventory.setStackInSlot(0, new ItemStack(ModSelfchargerItems.battery_sc_lead.get()));

            int ticks = 0;
            // Slot 7 holds the diamond output; the loop stops at 300 ticks at most.
            while (ticks < 300 && plant.inventory.getStackInSlot(7).isEmpty()) {
                level.tickBlockEntities();
                ticks++;
            }
            // Fifty is the recipe's duration.
            assertEquals(50, ticks);
            assertTrue(plant.inventory.getStackInSlot(7).is(Items.DIAMOND));
            assertEquals(2, plant.inventory.getStackInSlot(4).getCount());
            assertEquals(300, plant.inputTanks[0].getFill());
            // Output fluids fill the output tanks in recipe order: hydrogen in the first, oxygen
            // in the second.
            assertSame(Fluids.HYDROGEN, plant.outputTanks[0].getTankType());
            assertEquals(300, plant.outputTanks[0].getFill());
            assertSame(Fluids.OXYGEN, plant.outputTanks[1].getTankType());
            assertEquals(150, plant.outputTanks[1].getFill());

            // Too little fluid for a second batch: the plant stops.
            for (int i = 0; i < 100; i++) level.tickBlockEntities();
            // One diamond and two coal left show that the 100 extra ticks started no second batch.
            assertEquals(1, plant.inventory.getStackInSlot(7).getCount());
            assertEquals(2, plant.inventory.getStackInSlot(4).getCount());
        }
    }
}
