package com.selnera.packet.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** A machine's GUI action, sent as the client sends it and handled through the payload the mod hands to the loader. */
class MachineControlLayoutTest {
    @Test
    void recipeSelectionReachesTheOpenMachineOnlyFromItsNearbyUser() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        private static PayloadRegistrar.Registration<EncodedPayload> controls;

        public static void main(String[] args) throws Exception {
            List<Event> loading = ModLoader.load();
            PayloadRegistrar registrar = loading.stream().filter(RegisterPayloadHandlersEvent.class::isInstance)
                    .map(RegisterPayloadHandlersEvent.class::cast).findFirst().orElseThrow().getRegistrars().get("hbm");
            controls = find(registrar);

            MinecraftServer server = new MinecraftServer(
                    new RegistryAccess.ImmutableRegistryAccess(BuiltInRegistries.REGISTRY.stream().toList()).freeze(),
                    Files.createTempDirectory("hbm-controls"));
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_assembly_machine.get().defaultBlockState());
            TileEntityMachineAssemblyMachine machine = (TileEntityMachineAssemblyMachine) level.getBlockEntity(pos);
            ServerPlayer player = new ServerPlayer(server, level, "engineer");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            player.snapTo(2.5, 64, 0.5);
            level.getBlockState(pos).useWithoutItem(level, player,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            int menu = player.containerMenu.containerId;
            assertTrue(menu > 0, "using the machine opened no menu");

            send(player, AssemblyMachineRecipeLayout.encode(menu, "ass.plateiron"));
            assertEquals("ass.plateiron", machine.assemblerModule.getRecipeName());

            player.snapTo(20.5, 64, 0.5);
            send(player, AssemblyMachineRecipeLayout.encode(menu, "ass.far"));
            assertEquals("ass.plateiron", machine.assemblerModule.getRecipeName(), "a player out of reach changed the recipe");

            player.snapTo(2.5, 64, 0.5);
            player.closeContainer();
            send(player, AssemblyMachineRecipeLayout.encode(menu, "ass.closed"));
            assertEquals("ass.plateiron", machine.assemblerModule.getRecipeName(), "a player without the menu open changed the recipe");

            // A frame whose padding bit is set is malformed: it changes nothing and drops the sender.
            level.getBlockState(pos).useWithoutItem(level, player,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            ByteBuf bad = Unpooled.buffer();
            bad.writeByte(AssemblyMachineRecipeLayout.VARIANT).writeByte(0x80 | (player.containerMenu.containerId - 1)).writeByte(0);
            receive(player, bad);
            assertEquals("ass.plateiron", machine.assemblerModule.getRecipeName());
            assertFalse(player.connection.getConnection().isConnected(), "a malformed control packet left its sender connected");
        }

        @SuppressWarnings("unchecked")
        private static PayloadRegistrar.Registration<EncodedPayload> find(PayloadRegistrar registrar) {
            for (PayloadRegistrar.Registration<?> r : registrar.getRegistrations()) {
                if (r.type().id().toString().equals("hbm:c") && r.flow() == PayloadRegistrar.Flow.TO_SERVER)
                    return (PayloadRegistrar.Registration<EncodedPayload>) r;
            }
            throw new AssertionError("the server-bound controls payload was not handed to the loader");
        }

        /** The client's payload, written to the wire by the registered codec; the client then lets go of it. */
        private static void send(ServerPlayer player, EncodedPayload payload) {
            ByteBuf wire = Unpooled.buffer();
            codec().encode(wire, payload);
            payload.release();
            receive(player, wire);
        }

        /** The server reads the frame with the registered codec and runs the registered handler on its thread. */
        private static void receive(ServerPlayer player, ByteBuf wire) {
            EncodedPayload received = codec().decode(wire);
            controls.handler().handle(received, new IPayloadContext() {
                @Override public ICommonPacketListener listener() { return player.connection; }
                @Override public Player player() { return player; }
                @Override public void enqueueWork(Runnable task) { player.connection.getPacketProcessor().scheduleIfPossible(task); }
            });
            player.connection.getPacketProcessor().processQueuedPackets();
        }

        @SuppressWarnings("unchecked")
        private static StreamCodec<ByteBuf, EncodedPayload> codec() {
            return (StreamCodec<ByteBuf, EncodedPayload>) controls.codec();
        }
    }
}
