/*
 * Exercises three client-bound payloads. One test launches a client with an integrated server and
 * a joined player, sends each payload with GolemNetwork.sendToPlayer, and reads back what the
 * client handlers changed: the waterpump steam speed and the stored machine JSON, then the manly
 * flag on the local player. The explosion payload only has to be handled without throwing. The
 * other test runs without a launch and checks that the explosion codec returns the destroyed block
 * positions unchanged when the centre loses precision as a float.
 */
package com.selnera.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.client.render.armor.ModelMan;
import com.selnera.config.MachineDynConfig;
import com.selnera.tileentity.machine.GroundwaterPumps;

import dev.golem.core.net.GolemNetwork;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The client-bound payloads of the explosion's blocks, the manly players and the machine settings reach their client handlers. */
class ClientBoundPayloadsTest {
    @Test
    void theClientTakesTheMachineSettingsAndTheManlyPlayers() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    @Test
    void explosionBlocksKeepTheirPlacesWhenTheCentreRoundsUpAsAFloat() {
        // 99.99999999 and 63.9999999999 narrow to the floats 100 and 64.
        List<BlockPos> blocks = List.of(new BlockPos(100, 64, -3), new BlockPos(99, 63, -1));
        FriendlyByteBuf wire = new FriendlyByteBuf(Unpooled.buffer());
        // floor(99.99999999) is 99 but floor(100F) is 100, and likewise 63 against 64, so the
        // listed blocks sit exactly where the double centre and its float narrowing disagree by
        // one; the decoded list must still equal the original.
        ExplosionBlocksPayload.CODEC.encode(new ExplosionBlocksPayload(99.99999999, 63.9999999999, -2.5, 4F, blocks), wire);
        ExplosionBlocksPayload received = ExplosionBlocksPayload.CODEC.decode(wire);
        assertEquals(0, wire.readableBytes(), "bytes left after decoding");
        assertEquals(blocks, received.blocks(), "the client placed the destroyed blocks elsewhere");
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            IntegratedServer server = new IntegratedServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("hbm-payloads"));
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "joiner");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            Minecraft mc = Minecraft.getInstance();
            mc.singleplayerServer = server;
            ClientPacketListener connection = new ClientPacketListener(mc);
            LocalPlayer client = new LocalPlayer(mc, new ClientLevel(connection, Level.OVERWORLD, server.registryAccess()), connection);
            // Giving the local player the server player's UUID makes both sides refer to the same
            // player.
            client.setUUID(player.getUUID());
            mc.player = client;

            // The JSON sets the waterpump's steam speed; the handler has to both apply it to
            // GroundwaterPumps and keep the text in MachineDynConfig.
            GolemNetwork.sendToPlayer(player, MachineConfigPayload.CODEC, new MachineConfigPayload("{\"waterpump\": {\"I:steamSpeed\": 1234}}"));
            assertEquals(1234, GroundwaterPumps.steamSpeed, "the client did not take the server's machine settings");
            assertTrue(MachineDynConfig.json().contains("\"I:steamSpeed\": 1234"), MachineDynConfig.json());

            assertFalse(ModelMan.isManly(client));
            // The payload carries entity ids, and the local player's own id is sent, so isManly is
            // read back from the same player the id names.
            GolemNetwork.sendToPlayer(player, ManlySyncPayload.CODEC, new ManlySyncPayload(List.of(client.getId())));
            assertTrue(ModelMan.isManly(client), "the manly players did not reach the client");

            // No assertion follows: this send passes if the client handler takes the explosion
            // blocks without throwing.
            GolemNetwork.sendToPlayer(player, ExplosionBlocksPayload.CODEC,
                    new ExplosionBlocksPayload(0.5, 64, 0.5, 4F, List.of(new BlockPos(1, 64, 0), new BlockPos(0, 63, -2))));
        }
    }
}
