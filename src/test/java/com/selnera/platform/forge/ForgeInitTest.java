/*
 * Checks on Forge that power flows from a mini RTG through three red cables into an electric
 * furnace. The generator sits at x 0, cables fill x 1 to 3, and the furnace sits at x 4, all at y
 * 64 and z 0. Each of three passes ticks the server and then posts the START and END server tick
 * events by hand. After that, the furnace's stored power is compared with three ticks' output.
 */
package com.selnera.platform.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** On Forge, a generator feeds a machine over placed cables as the server ticks. */
class ForgeInitTest {
    @Test
    void generatorPowersMachineThroughCables() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName(), "--mixin.config", "hbm.mixins.json");
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-forge-power"));
            ServerLevel level = server.overworld();
            BlockPos generator = new BlockPos(0, 64, 0), machine = new BlockPos(4, 64, 0);
            level.setBlockAndUpdate(generator, ModMachineBlocks.machine_minirtg.get().defaultBlockState());
            level.setBlockAndUpdate(machine, ModMachineBlocks.machine_electric_furnace_off.get().defaultBlockState());
            // Cables at x 1, 2 and 3 close the gap between the generator at x 0 and the furnace at
            // x 4 with no break.
            for (int x = 1; x <= 3; x++) level.setBlockAndUpdate(new BlockPos(x, 64, 0), ModMachineBlocks.red_cable.get().defaultBlockState());
            TileEntityMachineElectricFurnace furnace = (TileEntityMachineElectricFurnace) level.getBlockEntity(machine);

            for (int i = 0; i < 3; i++) {
                server.tickServer(() -> true);
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            }
            // the mini RTG makes 700 HE a tick; each tick's output reaches the furnace
            assertEquals(2_100, furnace.power);
        }
    }
}
