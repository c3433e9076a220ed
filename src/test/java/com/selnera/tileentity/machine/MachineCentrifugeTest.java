/*
 * Checks the centrifuge against a table written to a temporary pack, in which each gold ingot
 * yields one iron plate and two iron ingots. With no battery it must make no progress over 50
 * ticks. With a lead battery in slot 1, one run must take exactly PROCESS_TIME ticks and place its
 * two products in output slots 2 to 5. A second centrifuge, with three of its four output slots
 * full of stone, must not run at all, because the two products need a slot each.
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
import java.util.ArrayList;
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** The centrifuge, run in a NeoForge launch. */
class MachineCentrifugeTest {
    @Test
    void spinsItsInputApartByTheDataPackTableOnBatteryPower() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-centrifuge");
            Path table = Files.createDirectories(pack.resolve("data/hbm/centrifuge"));
            // The outputs list uses both forms the table accepts: a bare id for a count of one,
            // and an object with an id and a count.
            Files.writeString(table.resolve("gold.json"), "{\"input\":{\"ingredient\":\"minecraft:gold_ingot\"},"
                    + "\"outputs\":[\"hbm:plate_iron\",{\"id\":\"minecraft:iron_ingot\",\"count\":2}]}");
            List<Registry<?>> registries = TestGame.registries();
            // The server's root folder and its only resource pack are both the temporary
            // directory, so the table written above is all the server data there is.
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(), pack);
            server.setResourceManager(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources("test", pack))));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_centrifuge.get().defaultBlockState());
            TileEntityMachineCentrifuge centrifuge = (TileEntityMachineCentrifuge) level.getBlockEntity(pos);
            centrifuge.inventory.setStackInSlot(0, new ItemStack(Items.GOLD_INGOT, 2));

            for (int i = 0; i < 50; i++) level.tickBlockEntities();
            // A progress of 0 shows the machine never started, not only that it stalled before
            // finishing.
            assertEquals(0, centrifuge.progress, "ran without power");

            centrifuge.inventory.setStackInSlot(1, new ItemStack(ModSelfchargerItems.battery_sc_lead.get()));
            int ticks = 0;
            // The loop ends on the tick the input count first drops below 2, when one run
            // completes, so ticks measures one run; 400 is only a cap.
            while (ticks < 400 && centrifuge.inventory.getStackInSlot(0).getCount() == 2) {
                level.tickBlockEntities();
                ticks++;
            }
            assertEquals(TileEntityMachineCentrifuge.PROCESS_TIME, ticks);
            assertEquals(1, centrifuge.inventory.getStackInSlot(0).getCount());
            List<ItemStack> out = new ArrayList<>();
            // Collects whichever of slots 2 to 5 got filled, since the asserts do not fix the slot
            // each product lands in.
            for (int slot = 2; slot < 6; slot++) if (!centrifuge.inventory.getStackInSlot(slot).isEmpty()) out.add(centrifuge.inventory.getStackInSlot(slot));
            assertEquals(2, out.size());
            assertTrue(out.stream().anyMatch(s -> s.is(ModItems.plate_iron.get()) && s.getCount() == 1));
            assertTrue(out.stream().anyMatch(s -> s.is(Items.IRON_INGOT) && s.getCount() == 2));

            // One free output slot: either product fits alone, both together do not, so it waits.
            BlockPos full = new BlockPos(4, 64, 0);
            // The second machine stands four blocks away on x, so the two never share a position.
            level.setBlockAndUpdate(full, ModMachineBlocks.machine_centrifuge.get().defaultBlockState());
            TileEntityMachineCentrifuge blocked = (TileEntityMachineCentrifuge) level.getBlockEntity(full);
            blocked.inventory.setStackInSlot(0, new ItemStack(Items.GOLD_INGOT, 2));
            blocked.inventory.setStackInSlot(1, new ItemStack(ModSelfchargerItems.battery_sc_lead.get()));
            // Slots 3, 4 and 5 get full stacks of stone, leaving slot 2 as the only room: the
            // plate or the ingots alone would fit there, but not both.
            for (int slot = 3; slot < 6; slot++) blocked.inventory.setStackInSlot(slot, new ItemStack(Items.STONE, 64));
            for (int i = 0; i < 400; i++) level.tickBlockEntities();
            // The input is still at 2 after 400 ticks, more than one run, which shows the machine
            // waited and did not spin off a product it had no room for.
            assertEquals(2, blocked.inventory.getStackInSlot(0).getCount(), "spun with no room for every product");
            assertTrue(blocked.inventory.getStackInSlot(2).isEmpty());
        }
    }
}
