/*
 * Opens a machine's menu by using its block on the server, then replays the resulting open-screen
 * packets on a hand-built client. It checks that the client builds the menu for the block that was
 * used. Probe.main joins a server player, registers the mod's screens, and makes a client level
 * and a local player that share one packet listener. Each extractor is placed in both levels, so
 * the client has the block at each position. For each block, the player is moved onto it, the
 * block is used, and only open-screen packets are handled. The client menu's block position must
 * equal the block that was used.
 */
package com.selnera.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selnera.TestGame;
import com.selnera.blocks.ModConveyorBlocks;
import com.selnera.client.HbmClientRegistrations;
import com.selnera.inventory.container.ContainerCraneExtractor;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A player uses a machine's block: the server opens its menu and the client builds its side and screen at that block. */
class BlockMenusTest {
    @Test
    void eachMachineOpenedByItsBlockIsBuiltAtItsOwnBlockOnTheClient() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("menus");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "operator");
            // Placing the player gives it the connection whose sent packets are read back below.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // The game's screens for the mod's menu types.
            HbmClientRegistrations.registerScreens(MenuScreens::register);
            Minecraft mc = Minecraft.getInstance();
            ClientPacketListener connection = new ClientPacketListener(mc);
            ClientLevel clientLevel = new ClientLevel(connection, Level.OVERWORLD, server.registryAccess());
            // The opened menu is read back from mc.player, so the local player must exist before
            // any packet is handled.
            mc.player = new LocalPlayer(mc, clientLevel, connection);

            // Two extractors, as the server holds them and the client was sent them.
            BlockState extractor = ModConveyorBlocks.CRANE_EXTRACTOR.get().defaultBlockState();
            // The two positions are distinct, so a menu built at the wrong extractor shows up as a
            // position mismatch.
            BlockPos first = new BlockPos(3, 64, 3), second = new BlockPos(9, 64, 5);
            for (BlockPos pos : List.of(first, second)) {
                level.setBlockAndUpdate(pos, extractor);
                // The client level mirrors the server's block, as it would be after the server
                // sent it.
                clientLevel.setBlockAndUpdate(pos, extractor);
            }
            for (BlockPos pos : List.of(first, second)) {
                // The player stands on top of the block, at its centre; for first that is (3.5,
                // 65, 3.5).
                player.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
                // The hit is at the block's centre on its top face, not from inside, and uses no
                // held item.
                level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
                for (var packet : player.connection.getConnection().drainSent())
                    if (packet instanceof ClientboundOpenScreenPacket open) open.handle(connection);
                assertNotNull(mc.screen, "no screen was opened for the extractor at " + pos);
                ContainerCraneExtractor menu = assertInstanceOf(ContainerCraneExtractor.class, mc.player.containerMenu);
                // The menu must point at the block just used, not at the other extractor.
                assertEquals(pos, menu.blockEntity().getBlockPos(), "the client built the menu at another block");
            }
        }
    }
}
