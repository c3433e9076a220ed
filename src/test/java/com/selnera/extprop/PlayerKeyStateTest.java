/*
 * Sends key presses through the mod's registered serverbound payload, as the network path would,
 * and checks the server-side player state. Probe loads the mod, finds the hbm registrar among the
 * loading events, and keeps its to-server hbm:sa registration in controls. send() encodes each
 * payload with that registration's codec, decodes it back, and hands it to the registered handler.
 * It then drains the player's packet queue, so the effects of holding jump and pressing the
 * jetpack toggle can be read from PlayerState.
 */
package com.selnera.extprop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.handler.KeybindType;
import com.selnera.packet.layout.KeybindLayout;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** The client's key presses, sent as the client sends them, held in the player's state on the server. */
class PlayerKeyStateTest {
    @Test
    void jumpAndJetpackToggleReachTheServersPlayerState() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        /**
         * main sets this before any send. If no matching registration was found it stays null, and
         * send fails on controls.codec().
         */
        private static PayloadRegistrar.Registration<EncodedPayload> controls;

        @SuppressWarnings("unchecked")
        public static void main(String[] args) throws Exception {
            List<Event> loading = ModLoader.load();
            // orElseThrow stops the probe if loading posted no RegisterPayloadHandlersEvent. The
            // registrar is looked up under the key hbm.
            PayloadRegistrar registrar = loading.stream().filter(RegisterPayloadHandlersEvent.class::isInstance)
                    .map(RegisterPayloadHandlersEvent.class::cast).findFirst().orElseThrow().getRegistrars().get("hbm");
            // Matches on both the id and the direction. If several registrations match, the last
            // one wins.
            for (PayloadRegistrar.Registration<?> r : registrar.getRegistrations())
                if (r.type().id().toString().equals("hbm:sa") && r.flow() == PayloadRegistrar.Flow.TO_SERVER)
                    controls = (PayloadRegistrar.Registration<EncodedPayload>) r;
            // This server gets every built-in registry rather than TestGame's list.
            MinecraftServer server = new MinecraftServer(
                    new RegistryAccess.ImmutableRegistryAccess(BuiltInRegistries.REGISTRY.stream().toList()).freeze(),
                    Files.createTempDirectory("keys"));
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "pilot");
            // The player is placed through the player list with a serverbound connection so that
            // player.connection exists. send's context and its queue draining both use that
            // connection.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // The state is fetched once. The asserts read this same object after each send, so
            // they only pass if the handler updates it in place.
            PlayerState state = PlayerState.getOrCreate(player);

            // Jump held: the jetpack thrusts; released: it stops.
            send(player, KeybindLayout.encode(KeybindType.JUMP, true));
            assertTrue(state.held(KeybindType.JUMP));
            assertTrue(state.jetpackActive());
            // A press of the toggle switches the jetpack off, and holding it does not toggle again.
            send(player, KeybindLayout.encode(KeybindType.TOGGLE_JETPACK, true));
            send(player, KeybindLayout.encode(KeybindType.TOGGLE_JETPACK, true));
            // enableBackpack is read directly as the stored toggle, separately from the derived
            // jetpackActive below.
            assertFalse(state.enableBackpack);
            assertFalse(state.jetpackActive(), "the switched-off jetpack still thrusts");
            send(player, KeybindLayout.encode(KeybindType.JUMP, false));
            assertFalse(state.held(KeybindType.JUMP));
        }

        /** The client's frame, written by the registered codec, read and handled by the server. */
        @SuppressWarnings("unchecked")
        private static void send(ServerPlayer player, EncodedPayload payload) {
            // The registration's codec has a wildcard type and is cast to the payload's concrete
            // codec.
            StreamCodec<ByteBuf, EncodedPayload> codec = (StreamCodec<ByteBuf, EncodedPayload>) controls.codec();
            ByteBuf wire = Unpooled.buffer();
            codec.encode(wire, payload);
            // The original payload is released once its bytes are in wire. The handler only ever
            // sees the decoded copy.
            payload.release();
            EncodedPayload received = codec.decode(wire);
            // The anonymous context gives the handler the player's connection as listener, the
            // player itself, and a way to queue work on that connection's packet processor.
            controls.handler().handle(received, new IPayloadContext() {
                @Override public ICommonPacketListener listener() { return player.connection; }
                @Override public Player player() { return player; }
                @Override public void enqueueWork(Runnable task) { player.connection.getPacketProcessor().scheduleIfPossible(task); }
            });
            // Runs the work the handler queued, so the state is updated before send returns and
            // the next assert reads it.
            player.connection.getPacketProcessor().processQueuedPackets();
        }
    }
}
