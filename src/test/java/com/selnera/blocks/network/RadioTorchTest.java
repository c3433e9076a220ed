package com.selnera.blocks.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.packet.layout.RadioTorchReceiverSettingsLayout;
import com.selnera.packet.layout.RadioTorchSenderSettingsLayout;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** A player clicks a sender and a receiver torch, sets one channel in each menu, and the receiver lights when the sender is powered. */
class RadioTorchTest {
    @Test
    void channelSetThroughTheMenusLightsTheReceiver() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        private static PayloadRegistrar.Registration<EncodedPayload> controls;
        private static ServerPlayer player;

        @SuppressWarnings("unchecked")
        public static void main(String[] args) throws Exception {
            List<Event> loading = ModLoader.load();
            for (PayloadRegistrar.Registration<?> r : loading.stream().filter(RegisterPayloadHandlersEvent.class::isInstance)
                    .map(RegisterPayloadHandlersEvent.class::cast).findFirst().orElseThrow().getRegistrars().get("hbm").getRegistrations())
                if (r.type().id().toString().equals("hbm:c") && r.flow() == PayloadRegistrar.Flow.TO_SERVER)
                    controls = (PayloadRegistrar.Registration<EncodedPayload>) r;
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(TestGame.registries()).freeze(),
                    Files.createTempDirectory("hbm-radio-torch"));
            ServerLevel level = server.overworld();
            BlockPos senderPos = new BlockPos(0, 65, 0), receiverPos = new BlockPos(4, 65, 0);
            level.setBlockAndUpdate(senderPos.below(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(receiverPos.below(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(senderPos, ModMachineBlocks.radio_torch_sender.get().defaultBlockState());
            level.setBlockAndUpdate(receiverPos, ModMachineBlocks.radio_torch_receiver.get().defaultBlockState());
            player = new ServerPlayer(server, level, "operator");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            player.snapTo(2.5, 65, 0.5);

            send(RadioTorchSenderSettingsLayout.encode(use(level, senderPos), "alpha", i -> ""));
            send(RadioTorchReceiverSettingsLayout.encode(use(level, receiverPos), "alpha", i -> ""));

            // a redstone block beside the sender's support powers it; the receiver hears the channel
            level.setBlockAndUpdate(senderPos.below().north(), Blocks.REDSTONE_BLOCK.defaultBlockState());
            for (int i = 0; i < 3; i++) {
                server.tickServer(() -> true);
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            }
            assertTrue(level.getBlockState(receiverPos).getValue(RadioTorchBase.LIT), "the receiver did not light");
            assertEquals(15, level.getBlockState(receiverPos).getSignal(level, receiverPos, Direction.UP));
        }

        /** The player clicks the torch; its menu must open. */
        private static int use(ServerLevel level, BlockPos pos) {
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            return assertInstanceOf(RadioTorchMenu.class, player.containerMenu, "clicking the torch opened no menu").containerId;
        }

        @SuppressWarnings("unchecked")
        private static void send(EncodedPayload payload) {
            StreamCodec<ByteBuf, EncodedPayload> codec = (StreamCodec<ByteBuf, EncodedPayload>) controls.codec();
            ByteBuf wire = Unpooled.buffer();
            codec.encode(wire, payload);
            payload.release();
            controls.handler().handle(codec.decode(wire), new IPayloadContext() {
                @Override public ICommonPacketListener listener() { return player.connection; }
                @Override public Player player() { return player; }
                @Override public void enqueueWork(Runnable task) { player.connection.getPacketProcessor().scheduleIfPossible(task); }
            });
            player.connection.getPacketProcessor().processQueuedPackets();
        }
    }
}
