/*
 * Launches the game in the client distribution, and Probe.main runs in the launch's class loader.
 * Probe lays out a battery, cable, diode, cable and electric furnace along x at y 64. It first
 * checks that no power crosses while the diode faces west toward the battery. It then turns the
 * diode east, opens its menu as a joined player, sends a settings packet with a throughput of
 * 1,000, and checks that three ticks deliver 3,000. Both phases advance time through the tick
 * helper.
 */
package com.selnera.blocks.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnera.TestGame;
import com.selnera.blocks.ModEnergyNetBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.container.CableDiodeMenu;
import com.selnera.packet.layout.CableDiodeSettingsLayout;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;
import com.selnera.uninos.ConnectionPriority;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/**
 * A battery feeds a furnace over cables through a diode only while the diode points at the furnace,
 * and at the throughput a player set in the diode's menu.
 */
class CableDiodeTest {
    @Test
    void powerCrossesTheDiodeOneWayAtTheSetThroughput() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-diode");
            ServerLevel level = server.overworld();
            // Along x: battery at 0, red cable at 1, diode at 2, red cable at 3, furnace at 4.
            BlockPos batteryPos = new BlockPos(0, 64, 0), diodePos = new BlockPos(2, 64, 0), furnacePos = new BlockPos(4, 64, 0);
            level.setBlockAndUpdate(batteryPos, ModMachineBlocks.machine_battery.get().defaultBlockState());
            TileEntityMachineBattery battery = (TileEntityMachineBattery) level.getBlockEntity(batteryPos);
            // One million units is far more than the 3,000 the furnace should receive, so the
            // battery never runs dry during the test.
            battery.power = 1_000_000;
            // Sets redLow to the output mode so the battery sends its power into the cable.
            battery.redLow = TileEntityMachineBattery.MODE_OUTPUT;
            level.setBlockAndUpdate(furnacePos, ModMachineBlocks.machine_electric_furnace_off.get().defaultBlockState());
            TileEntityMachineElectricFurnace furnace = (TileEntityMachineElectricFurnace) level.getBlockEntity(furnacePos);
            level.setBlockAndUpdate(new BlockPos(1, 64, 0), ModMachineBlocks.red_cable.get().defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(3, 64, 0), ModMachineBlocks.red_cable.get().defaultBlockState());

            // pointing back at the battery, the diode lets nothing through
            level.setBlockAndUpdate(diodePos, ModEnergyNetBlocks.cable_diode.get().defaultBlockState().setValue(CableDiode.FACING, Direction.WEST));
            // Three ticks give power enough time to move through the network if the diode let it.
            for (int i = 0; i < 3; i++) tick(server);
            assertEquals(0, furnace.power, "power went against the diode");
            // The battery's charge must be unchanged, which shows that nothing left it toward the
            // furnace either.
            assertEquals(1_000_000, battery.power);

            // turned to the furnace and set to 1,000 HE a tick in its menu, it passes that much on
            level.setBlockAndUpdate(diodePos, level.getBlockState(diodePos).setValue(CableDiode.FACING, Direction.EAST));
            ServerPlayer player = new ServerPlayer(server, level, "electrician");
            // The player joins the player list through a serverbound connection before the click,
            // so the menu opens for a joined player and TestGame.send can deliver the packet to
            // that player.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // Stands the player at (2.5, 65, 1.5), above and next to the diode.
            player.snapTo(2.5, 65, 1.5);
            level.getBlockState(diodePos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(diodePos), Direction.UP, diodePos, false));
            // The menu's container id is what the settings packet uses to address this menu.
            int menu = assertInstanceOf(CableDiodeMenu.class, player.containerMenu, "clicking the diode opened no menu").containerId;
            // Sends settings with a throughput of 1,000 and normal connection priority. The
            // boolean arguments are passed as they stand.
            TestGame.send(player, CableDiodeSettingsLayout.encode(menu, true, 1_000, false, ConnectionPriority.NORMAL));
            for (int i = 0; i < 3; i++) tick(server);
            // Three ticks at 1,000 per tick make 3,000 in the furnace.
            assertEquals(3_000, furnace.power, "the diode did not pass its set throughput");
        }

        /**
         * Each call runs tickServer and then posts a ServerTickEvent.Post on the NeoForge bus, so
         * handlers of that event run once for each helper call.
         */
        private static void tick(MinecraftServer server) {
            server.tickServer(() -> true);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
        }
    }
}
