/*
 * Checks that a battery block set to output powers an electric furnace four blocks away over a row
 * of three red cables, and stops doing so once the row is broken. The probe places the battery,
 * furnace and cables in one line at y 64, runs three ticks and compares both power levels. It then
 * removes the middle cable and runs three more ticks.
 */
package com.selnera.api.energymk2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** A charged battery set to output feeds an electric furnace over placed cables, and only over them. */
class MachinePowerTest {
    @Test
    void batteryFeedsFurnaceThroughCables() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-machine-power"));
            ServerLevel level = server.overworld();
            BlockPos batteryPos = new BlockPos(0, 64, 0), furnacePos = new BlockPos(4, 64, 0);
            level.setBlockAndUpdate(batteryPos, ModMachineBlocks.machine_battery.get().defaultBlockState());
            TileEntityMachineBattery battery = (TileEntityMachineBattery) level.getBlockEntity(batteryPos);
            battery.power = 1_000_000;
            battery.redLow = TileEntityMachineBattery.MODE_OUTPUT;
            level.setBlockAndUpdate(furnacePos, ModMachineBlocks.machine_electric_furnace_off.get().defaultBlockState());
            TileEntityMachineElectricFurnace furnace = (TileEntityMachineElectricFurnace) level.getBlockEntity(furnacePos);
            for (int x = 1; x <= 3; x++) level.setBlockAndUpdate(new BlockPos(x, 64, 0), ModMachineBlocks.red_cable.get().defaultBlockState());

            for (int i = 0; i < 3; i++) tick(server);
            // After three ticks the furnace must be full and the battery must have lost at least
            // that much, so the energy came from the battery.
            assertEquals(furnace.getMaxPower(), furnace.power);
            assertTrue(battery.power <= 1_000_000 - furnace.getMaxPower(), "battery paid for it: " + battery.power);

            // with a cable gone the furnace is cut off
            level.setBlockAndUpdate(new BlockPos(2, 64, 0), Blocks.AIR.defaultBlockState());
            // Emptying the furnace means any power it shows afterwards must have crossed the
            // broken line.
            furnace.power = 0;
            long left = battery.power;
            for (int i = 0; i < 3; i++) tick(server);
            assertEquals(0, furnace.power);
            // Unchanged battery power shows that nothing else drew from it once the cable was
            // gone.
            assertEquals(left, battery.power);
        }

        /**
         * Each test tick runs the server tick and then posts ServerTickEvent.Post by hand, so
         * listeners on that event also run once per tick.
         */
        private static void tick(MinecraftServer server) {
            server.tickServer(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        }
    }
}
