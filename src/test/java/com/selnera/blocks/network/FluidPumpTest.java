package com.selnera.blocks.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnera.TestGame;
import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.inventory.container.ContainerFluidPump;
import com.selnera.packet.layout.FluidPumpSettingsLayout;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.tileentity.network.TileEntityFluidPump;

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

/** A player's click on the inline pump opens its menu, and the pump settings sent through that menu set its rate. */
class FluidPumpTest {
    @Test
    void clickOpensThePumpMenuAndItsSettingsSetTheRate() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        @SuppressWarnings("unchecked")
        public static void main(String[] args) throws Exception {
            List<Event> loading = ModLoader.load();
            PayloadRegistrar registrar = loading.stream().filter(RegisterPayloadHandlersEvent.class::isInstance)
                    .map(RegisterPayloadHandlersEvent.class::cast).findFirst().orElseThrow().getRegistrars().get("hbm");
            PayloadRegistrar.Registration<EncodedPayload> controls = null;
            for (PayloadRegistrar.Registration<?> r : registrar.getRegistrations())
                if (r.type().id().toString().equals("hbm:c") && r.flow() == PayloadRegistrar.Flow.TO_SERVER)
                    controls = (PayloadRegistrar.Registration<EncodedPayload>) r;

            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(TestGame.registries()).freeze(),
                    Files.createTempDirectory("hbm-pump"));
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModFluidNetBlocks.fluid_pump.get().defaultBlockState());
            TileEntityFluidPump pump = (TileEntityFluidPump) level.getBlockEntity(pos);
            ServerPlayer player = new ServerPlayer(server, level, "plumber");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            player.snapTo(2.5, 64, 0.5);
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            ContainerFluidPump menu = assertInstanceOf(ContainerFluidPump.class, player.containerMenu, "using the pump opened no menu");

            StreamCodec<ByteBuf, EncodedPayload> codec = (StreamCodec<ByteBuf, EncodedPayload>) controls.codec();
            ByteBuf wire = Unpooled.buffer();
            EncodedPayload settings = FluidPumpSettingsLayout.encode(menu.containerId, true, 250, false, 0, false, null);
            codec.encode(wire, settings);
            settings.release();
            controls.handler().handle(codec.decode(wire), new IPayloadContext() {
                @Override public ICommonPacketListener listener() { return player.connection; }
                @Override public Player player() { return player; }
                @Override public void enqueueWork(Runnable task) { player.connection.getPacketProcessor().scheduleIfPossible(task); }
            });
            player.connection.getPacketProcessor().processQueuedPackets();
            assertEquals(250, pump.rate, "the settings sent through the menu did not set the pump's rate");
        }
    }
}
