/*
 * Launches the game in the client distribution, and Probe.main runs in the launch's class loader.
 * Probe places an inline fluid pump and has a joined player click its top face, which must open a
 * ContainerFluidPump. It then sends a settings packet addressed to that menu's container id and
 * checks that the pump's rate is now 250.
 */
package com.selnera.blocks.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnera.TestGame;
import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.inventory.container.ContainerFluidPump;
import com.selnera.packet.layout.FluidPumpSettingsLayout;
import com.selnera.tileentity.network.TileEntityFluidPump;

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

import org.junit.jupiter.api.Test;

/** A player's click on the inline pump opens its menu, and the pump settings sent through that menu set its rate. */
class FluidPumpTest {
    @Test
    void clickOpensThePumpMenuAndItsSettingsSetTheRate() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-pump");
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModFluidNetBlocks.fluid_pump.get().defaultBlockState());
            TileEntityFluidPump pump = (TileEntityFluidPump) level.getBlockEntity(pos);
            ServerPlayer player = new ServerPlayer(server, level, "plumber");
            // The player is added to the player list first, so the click opens the menu for a
            // joined player who can then send packets.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // Puts the player at (2.5, 64, 0.5), two blocks east of the pump.
            player.snapTo(2.5, 64, 0.5);
            // Calls useWithoutItem on the block state directly with a hit on the pump's top face;
            // the hand is empty and no item is involved.
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            ContainerFluidPump menu = assertInstanceOf(ContainerFluidPump.class, player.containerMenu, "using the pump opened no menu");

            // Passes the menu's own container id, a rate of 250 and null as the last argument. The
            // other arguments are passed as they stand.
            TestGame.send(player, FluidPumpSettingsLayout.encode(menu.containerId, true, 250, false, 0, false, null));
            // No tick runs between sending and checking, so the rate has to be set by the time
            // TestGame.send returns.
            assertEquals(250, pump.rate, "the settings sent through the menu did not set the pump's rate");
        }
    }
}
