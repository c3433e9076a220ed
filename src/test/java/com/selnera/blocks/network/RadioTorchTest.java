/*
 * Launches the game in the client distribution, and Probe.main runs in the launch's class loader.
 * Probe puts a sender and a receiver radio torch on stone supports four blocks apart. A joined
 * player clicks each torch, and use returns the container id of the menu that opened. A settings
 * packet then sets channel "alpha" on each torch. A redstone block next to the sender's support
 * powers the sender. After three ticks the receiver must be lit and give a signal of 15.
 */
package com.selnera.blocks.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.packet.layout.RadioTorchReceiverSettingsLayout;
import com.selnera.packet.layout.RadioTorchSenderSettingsLayout;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** A player clicks a sender and a receiver torch, sets one channel in each menu, and the receiver lights when the sender is powered. */
class RadioTorchTest {
    @Test
    void channelSetThroughTheMenusLightsTheReceiver() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        /**
         * Shared by main and use. main assigns it before use is ever called.
         */
        private static ServerPlayer player;

        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-radio-torch");
            ServerLevel level = server.overworld();
            BlockPos senderPos = new BlockPos(0, 65, 0), receiverPos = new BlockPos(4, 65, 0);
            // Each torch stands at y 65 on a stone block directly below it.
            level.setBlockAndUpdate(senderPos.below(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(receiverPos.below(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(senderPos, ModMachineBlocks.radio_torch_sender.get().defaultBlockState());
            level.setBlockAndUpdate(receiverPos, ModMachineBlocks.radio_torch_receiver.get().defaultBlockState());
            player = new ServerPlayer(server, level, "operator");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // Puts the player at (2.5, 65, 0.5), halfway between the two torches.
            player.snapTo(2.5, 65, 0.5);

            // use opens the sender's menu and returns its container id, which addresses this
            // packet; the sender is set to channel "alpha". The lambda gives an empty string for
            // every index.
            TestGame.send(player, RadioTorchSenderSettingsLayout.encode(use(level, senderPos), "alpha", i -> ""));
            // The receiver is set to the same channel through its own menu.
            TestGame.send(player, RadioTorchReceiverSettingsLayout.encode(use(level, receiverPos), "alpha", i -> ""));

            // a redstone block beside the sender's support powers it; the receiver hears the channel
            level.setBlockAndUpdate(senderPos.below().north(), Blocks.REDSTONE_BLOCK.defaultBlockState());
            // Each of the three ticks runs tickServer and then posts a ServerTickEvent.Post, so
            // handlers of that event run once per tick.
            for (int i = 0; i < 3; i++) {
                server.tickServer(() -> true);
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            }
            assertTrue(level.getBlockState(receiverPos).getValue(RadioTorchBase.LIT), "the receiver did not light");
            // The receiver's signal toward UP must be 15 once it is lit.
            assertEquals(15, level.getBlockState(receiverPos).getSignal(level, receiverPos, Direction.UP));
        }

        /** The player clicks the torch; its menu must open. */
        private static int use(ServerLevel level, BlockPos pos) {
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            return assertInstanceOf(RadioTorchMenu.class, player.containerMenu, "clicking the torch opened no menu").containerId;
        }
    }
}
