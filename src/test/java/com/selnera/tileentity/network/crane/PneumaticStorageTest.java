/*
 * Checks the pneumatic storage network end to end. An importer pushes copper through a tube into a
 * clutter storage, and an exporter pulls it back out. A mono storage that joins later and bins
 * copper must not take the other machine's pattern item, and no copper may be made or lost.
 * Probe.main places the blocks in a row along x and advances the world with level.tick between
 * phases, asserting the inventories after each. Totals are summed over the exporter's output slots
 * 9 to 17, the mono storage's amounts and the storage's first slot.
 */
package com.selnera.tileentity.network.crane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModPneumaticBlocks;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageClutter;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageExporter;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageImporter;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageMono;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The pneumatic storage network, run in a NeoForge launch. */
class PneumaticStorageTest {
    @Test
    void importedItemsAreStoredAcrossTubesAndFetchedByTheExporter() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-pneumatic");
            ServerLevel level = server.overworld();

            // importer - tube - clutter storage - tube - exporter, in a row.
            BlockPos importerPos = new BlockPos(0, 64, 0), storagePos = new BlockPos(2, 64, 0), exporterPos = new BlockPos(4, 64, 0);
            // Along x: importer at 0, tube at 1, clutter storage at 2, tube at 3, exporter at 4;
            // the block entities are then read back by casting to their expected types.
            level.setBlockAndUpdate(importerPos, ModPneumaticBlocks.PNEUMATIC_STORAGE_IMPORTER.get().defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(1, 64, 0), ModPneumaticBlocks.PNEUMATIC_TUBE.get().defaultBlockState());
            level.setBlockAndUpdate(storagePos, ModPneumaticBlocks.PNEUMATIC_STORAGE_CLUTTER.get().defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(3, 64, 0), ModPneumaticBlocks.PNEUMATIC_TUBE.get().defaultBlockState());
            level.setBlockAndUpdate(exporterPos, ModPneumaticBlocks.PNEUMATIC_STORAGE_EXPORTER.get().defaultBlockState());
            TileEntityPneumoStorageImporter importer = (TileEntityPneumoStorageImporter) level.getBlockEntity(importerPos);
            TileEntityPneumoStorageClutter storage = (TileEntityPneumoStorageClutter) level.getBlockEntity(storagePos);
            TileEntityPneumoStorageExporter exporter = (TileEntityPneumoStorageExporter) level.getBlockEntity(exporterPos);

            // Twelve copper in the importer's first slot; after 25 ticks the whole stack must have
            // moved, leaving the slot empty and the storage's slot 0 holding exactly twelve.
            importer.inventory.setStackInSlot(0, new ItemStack(Items.COPPER_INGOT, 12));
            for (int i = 0; i < 25; i++) level.tick(() -> true);
            assertTrue(importer.inventory.getStackInSlot(0).isEmpty(), "the importer kept " + importer.inventory.getStackInSlot(0));
            assertTrue(ItemStack.matches(new ItemStack(Items.COPPER_INGOT, 12), storage.getItem(0)), "storage: " + storage.getItem(0));

            // The exporter asks for copper continuously, one at a time.
            exporter.inventory.setStackInSlot(0, new ItemStack(Items.COPPER_INGOT));
            // Slot 0 holds the one-ingot pattern; with continuous requests on, fetched copper is
            // looked for in slots 9 to 17.
            exporter.toggleContinuousRequest();
            for (int i = 0; i < 40; i++) level.tick(() -> true);
            int fetched = 0;
            for (int o = 9; o < 18; o++) if (exporter.inventory.getStackInSlot(o).is(Items.COPPER_INGOT)) fetched += exporter.inventory.getStackInSlot(o).getCount();
            // At least three ingots in 40 ticks, and the storage must hold exactly the rest: for
            // example, 5 fetched leaves 12 - 5 = 7.
            assertTrue(fetched >= 3, "the exporter fetched " + fetched);
            assertEquals(12 - fetched, storage.getItem(0).getCount());

            // A powered mono storage binning copper joins the network: it draws the stored copper, but
            // neither it nor the exporter takes the other's pattern copy, and the exporter empties its bin.
            level.setBlockAndUpdate(new BlockPos(1, 64, 1), ModPneumaticBlocks.PNEUMATIC_STORAGE_MONO.get().defaultBlockState());
            // The mono storage stands at (1, 64, 1), beside the first tube.
            TileEntityPneumoStorageMono mono = (TileEntityPneumoStorageMono) level.getBlockEntity(new BlockPos(1, 64, 1));
            // Slot 0 is the mono storage's pattern, naming copper as what it bins.
            mono.inventory.setStackInSlot(0, new ItemStack(Items.COPPER_INGOT));
            // Filling its compair tank to 4000 is what makes this the powered mono storage the
            // comment above refers to.
            mono.compair.setFill(4_000);
            // 200 ticks give the mono storage time to draw the stored copper and the exporter time
            // to empty the bin again.
            for (int i = 0; i < 200; i++) {
                level.tick(() -> true);
                // Once more after every machine has handed in this tick's cache, whatever order they ticked in.
                mono.serverTick();
                exporter.serverTick();
            }
            // The pattern copies in slot 0 of each machine must still be copper, so neither
            // machine counted the other's pattern as stock.
            assertTrue(exporter.inventory.getStackInSlot(0).is(Items.COPPER_INGOT), "the mono storage took the exporter's pattern");
            assertTrue(mono.inventory.getStackInSlot(0).is(Items.COPPER_INGOT), "the exporter took the mono storage's pattern");
            int exported = 0;
            for (int o = 9; o < 18; o++) if (exporter.inventory.getStackInSlot(o).is(Items.COPPER_INGOT)) exported += exporter.inventory.getStackInSlot(o).getCount();
            // Conservation: all twelve ingots must be in the exporter's output slots, the mono bin
            // or the storage's slot 0.
            assertEquals(12, exported + mono.amounts[0] + storage.getItem(0).getCount(), "copper made or lost");
            // The bin must end empty, so whatever the mono storage drew was pulled out again by
            // the exporter.
            assertEquals(0, mono.amounts[0], "the exporter never drew the binned copper");
        }
    }
}
