/*
 * Loads the mods, then checks that a mining satellite delivers to the dock tuned to its frequency.
 * A miner is stored in the level's satellite data on frequency 42, and a dock gets a chip set to
 * 42. Ticking the level must leave the dock's cargo slots empty for one tick short of
 * DELIVERY_INTERVAL and fill them on the next tick. Every delivered item must have its id in the
 * expected item pool. A second round swaps the chip for a lunar miner item on the same frequency
 * and expects items from the lunar pool.
 */
package com.selnera.saveddata.satellites;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModSatelliteBlocks;
import com.selnera.itempool.ItemPool;
import com.selnera.items.ISatChip;
import com.selnera.items.ModSatelliteItems;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.tileentity.machine.TileEntityMachineSatDock;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A mining satellite in orbit drops its cargo into the landing pad whose chip is tuned to its frequency. */
class SatelliteMinerDeliveryTest {
    @Test
    void minerInOrbitDeliversCargoToItsDock() throws Throwable {
        // Hands the work to Probe.main, which runs under the loader's class loader.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            // Mods are loaded before the registries are collected, so the mod's blocks and items
            // exist when the server is built.
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            ServerLevel level = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("hbm-satellite")).overworld();
            // The miner is stored under frequency 42, the same number the chip carries below.
            SatelliteSavedData.get(level).put(42, SatelliteType.MINER.create());
            BlockPos at = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(at, ModSatelliteBlocks.sat_dock.get().defaultBlockState());
            TileEntityMachineSatDock dock = assertInstanceOf(TileEntityMachineSatDock.class, level.getBlockEntity(at));
            ItemStack chip = new ItemStack(ModSatelliteItems.sat_chip.get());
            ISatChip.setFreqS(chip, 42);
            // Slot 15 holds the chip; slots 0 to 14 are where cargo lands, and those are the slots
            // that cargo() reads.
            dock.inventory.insertItem(15, chip, false);

            // Starting the count at 1 runs DELIVERY_INTERVAL - 1 ticks, one short of a full round.
            // The single tick that follows completes the round.
            for (int tick = 1; tick < TileEntityMachineSatDock.DELIVERY_INTERVAL; tick++) level.tick(() -> true);
            assertTrue(cargo(dock).isEmpty(), "cargo came before the satellite's round was over");
            level.tick(() -> true);
            assertMinedFrom("POOL_SAT_MINER", dock);

            // A lunar miner orbits as the same kind; the dock tuned by its chip gets the moon's cargo.
            for (int slot = 0; slot < 15; slot++) dock.inventory.setStackInSlot(slot, ItemStack.EMPTY);
            // The cargo slots were cleared just above, so the next check sees only the lunar
            // delivery.
            ItemStack lunar = new ItemStack(ModSatelliteItems.sat_lunar_miner.get());
            ISatChip.setFreqS(lunar, 42);
            // setStackInSlot replaces the first chip outright. The satellite at 42 is unchanged,
            // so only the item in slot 15 differs between the two rounds.
            dock.inventory.setStackInSlot(15, lunar);
            // Starting the count at 0 runs one whole DELIVERY_INTERVAL after the first delivery.
            for (int tick = 0; tick < TileEntityMachineSatDock.DELIVERY_INTERVAL; tick++) level.tick(() -> true);
            assertMinedFrom("POOL_SAT_LUNAR", dock);
        }

        /**
         * Fails if all cargo slots are empty or if any stack's registry id is not among the ids of
         * the named pool.
         */
        private static void assertMinedFrom(String poolName, TileEntityMachineSatDock dock) {
            List<ItemStack> cargo = cargo(dock);
            assertTrue(!cargo.isEmpty(), "the miner delivered nothing");
            // Pool entries are compared by their id string, so only the item is matched and the
            // stack count plays no part.
            List<String> pool = ItemPool.getPool(poolName).stream().map(entry -> entry.id()).toList();
            for (ItemStack stack : cargo) {
                assertTrue(pool.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()), "not mined from " + poolName + ": " + stack);
            }
        }

        /**
         * Collects the non-empty stacks of slots 0 to 14 and leaves out the chip slot, 15.
         */
        private static List<ItemStack> cargo(TileEntityMachineSatDock dock) {
            List<ItemStack> stacks = new ArrayList<>();
            for (int slot = 0; slot < 15; slot++) if (!dock.inventory.getStackInSlot(slot).isEmpty()) stacks.add(dock.inventory.getStackInSlot(slot));
            return stacks;
        }
    }
}
