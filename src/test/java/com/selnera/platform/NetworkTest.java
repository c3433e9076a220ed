/*
 * Checks on Forge, with the mod's mixin config, that a button packet sent from the client side
 * changes the server's battery. A player joins and opens the battery's menu by using the block.
 * The client's packet listener is then replaced by one that hands every packet straight to that
 * player's server connection. Sending MachineBatteryPriorityLayout with the open menu's id through
 * PacketWire.sendToServer must leave the battery at the priority it reported as next before the
 * send.
 */
package com.selnera.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.MachineBatteryPriorityLayout;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.uninos.ConnectionPriority;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** On Forge, a machine screen's button reaches the server: the battery's priority button cycles the open battery's priority. */
class NetworkTest {
    @Test
    void batteryPriorityButtonReachesTheServerOnForge() throws Throwable {
        // The trailing arguments load hbm.mixins.json into this launch.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName(), "--mixin.config", "hbm.mixins.json");
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-forge-network"));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "operator");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_battery.get().defaultBlockState());
            TileEntityMachineBattery battery = (TileEntityMachineBattery) level.getBlockEntity(pos);
            // At x 2.5 the player is 2 blocks from the block centre, inside reach, when the block
            // is used.
            player.snapTo(2.5, 64, 0.5);
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));

            // the client's connection: the wire carries each packet to the player's connection on the server
            Minecraft.getInstance().connection = new ClientPacketListener(Minecraft.getInstance()) {
                @Override
                @SuppressWarnings("unchecked")
                public void send(Packet<?> packet) {
                    // The cast is unchecked because the client listener accepts packets of any
                    // type; here every one is handed over as a serverbound game packet.
                    player.connection.getConnection().receive((Packet<ServerGamePacketListener>) packet);
                }
            };
            // Read before sending, so the assertion compares against the value one cycle step on
            // from the current one.
            ConnectionPriority next = battery.priority.getNextStoragePriority();
            // The menu id comes from the use above, so the packet targets the battery's open menu.
            PacketWire.sendToServer(MachineBatteryPriorityLayout.encode(player.containerMenu.containerId));
            assertEquals(next, battery.priority);
        }
    }
}
