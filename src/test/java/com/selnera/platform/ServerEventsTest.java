/*
 * Checks on Fabric that PacketWire.sendToAll delivers a gun sound payload to a joined player's
 * connection. A server is built from TestGame's registries, and SERVER_STARTED is fired by hand.
 * One player then joins, and the connection's sent queue is drained before the broadcast. That
 * leaves the payload's packet as the only thing in the queue afterwards.
 */
package com.selnera.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.GunSoundLayout;
import com.selnera.packet.threading.EncodedPayload;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.impl.game.minecraft.Hooks;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.Test;

/** On Fabric, a broadcast the server builds with its registries reaches every joined player's connection. */
class ServerEventsTest {
    @Test
    void serverBroadcastReachesJoinedPlayerOnFabric() throws Throwable {
        Knot.launch(EnvType.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            Hooks.startClient(new File("."), null);
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    TestGame.registries()).freeze(), Files.createTempDirectory("hbm-broadcast"));
            ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "listener");
            Connection connection = new Connection(PacketFlow.SERVERBOUND);
            server.getPlayerList().placeNewPlayer(connection, player);
            // Joining queues packets of its own; draining them here lets the final assertion
            // require exactly one packet.
            connection.drainSent();

            // The sound event goes in as a holder taken from the built-in sound registry.
            EncodedPayload sound = GunSoundLayout.encode(false, player.getId(), BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.BUCKET_FILL),
                    SoundSource.PLAYERS, 0, 512, 0, 1F, 1F, 7L);
            PacketWire.sendToAll(sound);
            // The list holds one packet, compared by equals against a packet wrapping the same
            // payload object.
            assertEquals(List.of(new ClientboundCustomPayloadPacket(sound)), connection.drainSent());
        }
    }
}
