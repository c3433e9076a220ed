/*
 * Checks that the crystallizer, given a recipe from a temporary data pack, turns one ore into one
 * crystal in the recipe's 40 ticks and takes 500 of the 800 mB in its tank. It then stops, because
 * the 300 mB left is too little for another batch. The JUnit method only starts a loader launch;
 * all checks run in Probe's main, which writes the pack, starts a server on it, places the machine
 * and ticks the level.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModOreBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.items.ModItems;
import com.selnera.items.ModSelfchargerItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** The ore acidizer, run in a NeoForge launch with its table from a data pack. */
class CrystallizerProcessTest {
    @Test
    void dissolvesAnOreInAcidIntoItsCrystal() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-crystallizer");
            Path table = Files.createDirectories(pack.resolve("data/hbm/crystallizer"));
            Item ore = ModOreBlocks.ore_titanium_deepslate.get().asItem();
            // The ingredient is written as the registry key of the same deepslate ore item that
            // later goes into slot 0, so the table and the input name one item.
            Files.writeString(table.resolve("titanium.json"), "{\"input\":{\"ingredient\":\"" + BuiltInRegistries.ITEM.getKey(ore) + "\"},"
                    + "\"acid\":{\"type\":\"hbm:peroxide\",\"amount\":500},\"output\":\"hbm:crystal_titanium\",\"duration\":40}");
            MinecraftServer server = TestGame.withPack(pack);
            // The start event is posted before the machine is placed, so its handlers have run
            // before the first tick.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_crystallizer.get().defaultBlockState());
            TileEntityMachineCrystallizer acidizer = (TileEntityMachineCrystallizer) level.getBlockEntity(pos);
            // 800 mB covers one batch at 500 mB and leaves 300, which is short of a second.
            acidizer.tank.setFill(800);
            acidizer.inventory.setStackInSlot(0, new ItemStack(ore, 2));
            acidizer.inventory.setStackInSlot(1, new ItemStack(ModSelfchargerItems.battery_sc_lead.get()));

            int ticks = 0;
            // The loop ends on the tick the output slot first fills, so ticks counts the run
            // exactly; the 200 cap stops a machine that never finishes, and the assert below then
            // fails.
            while (ticks < 200 && acidizer.inventory.getStackInSlot(2).isEmpty()) {
                level.tickBlockEntities();
                ticks++;
            }
            assertEquals(40, ticks);
            assertTrue(acidizer.inventory.getStackInSlot(2).is(ModItems.crystal_titanium.get()));
            assertEquals(1, acidizer.inventory.getStackInSlot(0).getCount());
            // 800 - 500 = 300 mB is expected to remain after the one batch.
            assertEquals(300, acidizer.tank.getFill());

            // The acid left is short of a second batch.
            for (int i = 0; i < 100; i++) level.tickBlockEntities();
            assertEquals(1, acidizer.inventory.getStackInSlot(2).getCount());
            assertEquals(1, acidizer.inventory.getStackInSlot(0).getCount());
        }
    }
}
