/*
 * Launches NeoForge, loads the mods and builds a server on a frozen copy of the built-in
 * registries, with a temporary save directory, then drives a ZIRNOX block entity by ticking the
 * level's block entities directly. The reactor gets two uranium rods, CO2 and water. It must stay
 * cold while off. It is then switched on for 200 ticks to deplete one rod, heat the core and make
 * steam. Finally it is forced to a heat at which the block must be wrecked and radiation recorded
 * at its position.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModZirnoxItems;
import com.selnera.items.machine.ItemZirnoxRod;
import com.selnera.items.machine.ZirnoxFuel;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The ZIRNOX, run in a NeoForge launch: its rods heat the core, the CO2 boils water, the rods deplete, and it melts down. */
class ZirnoxReactorTest {
    @Test
    void fuelHeatsTheCoreBoilsWaterDepletesAndOverpressureMeltsItDown() throws Throwable {
        // Probe's main runs as the launch's entry point; the method declares Throwable so whatever
        // the launch throws fails the test.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-zirnox"));
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_zirnox.get().defaultBlockState());
            TileEntityReactorZirnox zirnox = (TileEntityReactorZirnox) level.getBlockEntity(pos);
            ItemZirnoxRod rod = ModZirnoxItems.active(ZirnoxFuel.URANIUM);
            ItemStack first = new ItemStack(rod), second = new ItemStack(rod);
            // The first rod is set 150 short of its maximum life and the second starts fresh, so
            // after 200 ticks on, the first is expected depleted and the second to read a life of
            // 200, one per tick.
            rod.setLife(first, ZirnoxFuel.URANIUM.maxLife - 150);
            zirnox.inventory.setStackInSlot(0, first);
            zirnox.inventory.setStackInSlot(1, second);
            zirnox.carbonDioxide.setFill(16_000);
            zirnox.water.setFill(32_000);

            // Twenty ticks before the toggle check that a freshly placed reactor starts switched
            // off and gains no heat.
            for (int i = 0; i < 20; i++) level.tickBlockEntities();
            assertEquals(0, zirnox.heat, "heated while off");

            zirnox.toggleReactor();
            // 200 ticks runs past the first rod's remaining 150, so that rod turns into the
            // depleted item while the second keeps burning.
            for (int i = 0; i < 200; i++) level.tickBlockEntities();
            assertEquals(ModZirnoxItems.depleted(ZirnoxFuel.URANIUM), zirnox.inventory.getStackInSlot(0).getItem());
            assertEquals(200, rod.getLife(zirnox.inventory.getStackInSlot(1)));
            assertTrue(zirnox.heat > 10_256, "core stayed cold: " + zirnox.heat);
            // The water is boiled by way of the core's heat, so steam in the output tank and water
            // below its starting 32,000 together show that heat reached the boiling step.
            assertEquals(Fluids.SUPERHOTSTEAM, zirnox.steam.getTankType());
            assertTrue(zirnox.steam.getFill() > 0 && zirnox.water.getFill() < 32_000, "no water was boiled");

            // heat under a full CO2 charge drives the pressure past its limit
            zirnox.heat = 70_000;
            // A single tick at this heat must replace the block with the destroyed ZIRNOX and
            // leave radiation at its position.
            level.tickBlockEntities();
            assertEquals(ModMachineBlocks.zirnox_destroyed.get(), level.getBlockState(pos).getBlock());
            assertTrue(RadiationSystemNT.getRadForCoord(level, pos) > 0, "the wreck left no radiation");
        }
    }
}
