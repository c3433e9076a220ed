/*
 * Places a diesel generator, a large steam turbine and an RTG 20 blocks apart on one bare server
 * and checks the rate of each. Each tickBlockEntities call ticks every block entity in the level,
 * so machines placed earlier keep ticking while the later checks run. The diesel checks take ten
 * ticks per fluid, the turbine one tick, and the RTG five.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModRtgContent;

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

/** The diesel generator, the large steam turbine and the RTG, placed and ticked in a NeoForge launch. */
class PowerGeneratorTest {
    @Test
    void generatorsTurnFuelSteamAndPelletsIntoPower() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-generators"));
            ServerLevel level = server.overworld();
            diesel(level);
            turbine(level);
            rtg(level);
        }

        private static void diesel(ServerLevel level) {
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_diesel.get().defaultBlockState());
            TileEntityMachineDiesel diesel = (TileEntityMachineDiesel) level.getBlockEntity(pos);
            // Only the fill is set; the tank keeps its default fluid type, which these asserts
            // treat as diesel.
            diesel.tank.setFill(1_000);
            for (int i = 0; i < 10; i++) level.tickBlockEntities();
            assertEquals(990, diesel.tank.getFill(), "burns 1 mB a tick");
            // Ten ticks at 1 mB each burn 10 mB, and 10 times 500 gives the expected 5,000.
            assertEquals(5_000, diesel.power, "500 HE for each mB of diesel");

            // Power is reset so that the water run below starts from zero.
            diesel.power = 0;
            diesel.tank.setTankType(Fluids.WATER);
            diesel.tank.setFill(1_000);
            for (int i = 0; i < 10; i++) level.tickBlockEntities();
            assertEquals(1_000, diesel.tank.getFill(), "water is no fuel");
            assertEquals(0, diesel.power);
        }

        private static void turbine(ServerLevel level) {
            BlockPos pos = new BlockPos(20, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_large_turbine.get().defaultBlockState());
            TileEntityMachineLargeTurbine turbine = (TileEntityMachineLargeTurbine) level.getBlockEntity(pos);
            // Only the fill of the first tank changes; its fluid type is left as the turbine set
            // it.
            turbine.tanks[0].setFill(10_000);
            level.tickBlockEntities();
            // One tick takes 10,000 down to 4,000, so the full 6,000 mB is drawn in a single tick.
            assertEquals(4_000, turbine.tanks[0].getFill(), "takes 6,000 mB of steam a tick");
            assertEquals(Fluids.SPENTSTEAM, turbine.tanks[1].getTankType());
            assertTrue(turbine.tanks[1].getFill() > 0, "no low-pressure steam came out");
            assertTrue(turbine.power > 0, "no power from the steam");
        }

        private static void rtg(ServerLevel level) {
            BlockPos pos = new BlockPos(40, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_rtg_grey.get().defaultBlockState());
            TileEntityMachineRTG rtg = (TileEntityMachineRTG) level.getBlockEntity(pos);
            // This tick runs before any pellet is inserted and must yield no power.
            level.tickBlockEntities();
            assertEquals(0, rtg.power, "power without pellets");
            rtg.inventory.setStackInSlot(0, new ItemStack(ModRtgContent.PELLET_RTG.get()));
            rtg.inventory.setStackInSlot(1, new ItemStack(ModRtgContent.PELLET_RTG.get()));
            for (int i = 0; i < 4; i++) level.tickBlockEntities();
            // Two pellets are expected to give 10 heat each, 20 in all.
            assertEquals(20, rtg.heat, "two pellets of 10 heat");
            // Four ticks at 20 heat and 5 power per unit of heat each tick: 4 times 20 times 5
            // gives 400.
            assertEquals(4 * 20 * 5, rtg.power);
        }
    }
}
