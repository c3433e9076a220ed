package com.selnera.blocks.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;
import com.selnera.blocks.ModEnergyNetBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** A battery feeds a furnace over cables through a diode while the diode points at the furnace, and not while it points back. */
class CableDiodeTest {
    @Test
    void powerCrossesTheDiodeOneWayOnly() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-diode");
            ServerLevel level = server.overworld();
            BlockPos batteryPos = new BlockPos(0, 64, 0), diodePos = new BlockPos(2, 64, 0), furnacePos = new BlockPos(4, 64, 0);
            level.setBlockAndUpdate(batteryPos, ModMachineBlocks.machine_battery.get().defaultBlockState());
            TileEntityMachineBattery battery = (TileEntityMachineBattery) level.getBlockEntity(batteryPos);
            battery.power = 1_000_000;
            battery.redLow = TileEntityMachineBattery.MODE_OUTPUT;
            level.setBlockAndUpdate(furnacePos, ModMachineBlocks.machine_electric_furnace_off.get().defaultBlockState());
            TileEntityMachineElectricFurnace furnace = (TileEntityMachineElectricFurnace) level.getBlockEntity(furnacePos);
            level.setBlockAndUpdate(new BlockPos(1, 64, 0), ModMachineBlocks.red_cable.get().defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(3, 64, 0), ModMachineBlocks.red_cable.get().defaultBlockState());

            // pointing back at the battery, the diode lets nothing through
            level.setBlockAndUpdate(diodePos, ModEnergyNetBlocks.cable_diode.get().defaultBlockState().setValue(CableDiode.FACING, Direction.WEST));
            for (int i = 0; i < 3; i++) tick(server);
            assertEquals(0, furnace.power, "power went against the diode");
            assertEquals(1_000_000, battery.power);

            // turned to the furnace, it passes the battery's power on
            level.setBlockAndUpdate(diodePos, level.getBlockState(diodePos).setValue(CableDiode.FACING, Direction.EAST));
            for (int i = 0; i < 3; i++) tick(server);
            assertEquals(furnace.getMaxPower(), furnace.power, "no power crossed the diode");
        }

        private static void tick(MinecraftServer server) {
            server.tickServer(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        }
    }
}
