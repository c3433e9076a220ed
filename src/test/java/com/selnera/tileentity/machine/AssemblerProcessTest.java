/*
 * Writes a data pack with one assembly-machine recipe, starts a server on it and posts
 * ServerStartedEvent, then drives a placed machine by ticking block entities. The recipe turns 3
 * iron ingots and 1 coal into 2 iron plates over 20 ticks. The test checks that nothing is made
 * without power. With a battery in slot 0, the output must appear after exactly 20 ticks, and one
 * batch of inputs must be used up.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.items.ModItems;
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

/** The assembly machine, run in a NeoForge launch with a recipe from a data pack. */
class AssemblerProcessTest {
    @Test
    void assemblesTheSelectedRecipeFromItsInputsOverTheRecipeTime() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-assembler");
            // The recipe file must sit in the pack under data/hbm/assembly_machine.
            Path table = Files.createDirectories(pack.resolve("data/hbm/assembly_machine"));
            // The coal entry has no count and is taken as one; slot 5 must drop from 2 to 1.
            Files.writeString(table.resolve("plates.json"), "{\"name\":\"ass.testplates\",\"duration\":20,\"power\":100,"
                    + "\"input_items\":[{\"ingredient\":\"minecraft:iron_ingot\",\"count\":3},{\"ingredient\":\"minecraft:coal\"}],"
                    + "\"output_items\":[{\"id\":\"hbm:plate_iron\",\"count\":2}]}");
            MinecraftServer server = TestGame.withPack(pack);
            // The event is posted by hand once the server exists, before the recipe is selected by
            // name below.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_assembly_machine.get().defaultBlockState());
            TileEntityMachineAssemblyMachine assembler = (TileEntityMachineAssemblyMachine) level.getBlockEntity(pos);
            assembler.selectRecipe("ass.testplates");
            // Six ingots and two coal make two batches, so after one batch slots 4 and 5 must
            // still hold 3 and 1.
            assembler.inventory.setStackInSlot(4, new ItemStack(Items.IRON_INGOT, 6));
            assembler.inventory.setStackInSlot(5, new ItemStack(Items.COAL, 2));

            // Forty ticks, twice the recipe time, with no battery; slot 16, the output, must stay
            // empty.
            for (int i = 0; i < 40; i++) level.tickBlockEntities();
            assertTrue(assembler.inventory.getStackInSlot(16).isEmpty(), "assembled without power");

            assembler.inventory.setStackInSlot(0, new ItemStack(ModSelfchargerItems.battery_sc_lead.get()));
            int ticks = 0;
            // Counts ticks until the output appears; the cap of 200 keeps a stalled machine from
            // looping forever.
            while (ticks < 200 && assembler.inventory.getStackInSlot(16).isEmpty()) {
                level.tickBlockEntities();
                ticks++;
            }
            // Exactly 20, the recipe's duration, so the unpowered ticks gave the machine no head
            // start.
            assertEquals(20, ticks);
            ItemStack out = assembler.inventory.getStackInSlot(16);
            assertTrue(out.is(ModItems.plate_iron.get()));
            assertEquals(2, out.getCount());
            assertEquals(3, assembler.inventory.getStackInSlot(4).getCount());
            assertEquals(1, assembler.inventory.getStackInSlot(5).getCount());
        }
    }
}
