package com.selnera.handler.jetpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.handler.ArmorModHandler;
import com.selnera.handler.HbmKeybinds.EnumKeybind;
import com.selnera.handler.JetpackHandler;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModArmorSetItems;
import com.selnera.packet.KeybindPayload;
import com.selnera.tileentity.machine.TileEntityRefueler;

import dev.golem.core.net.GolemNetwork;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A registered jetpack, fuelled at a refueler and installed into a worn chestplate, flown by a client's jump key and input. */
class JetpackFlightTest {
    @Test
    void liftsItsWearerOnlyWhileTheKeyIsHeldAndBurnsItsFuelDry() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        private static LocalPlayer client;

        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            IntegratedServer server = new IntegratedServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("jetpack"));
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "pilot");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            Minecraft mc = Minecraft.getInstance();
            mc.singleplayerServer = server;
            ClientPacketListener connection = new ClientPacketListener(mc);
            client = new LocalPlayer(mc, new ClientLevel(connection, Level.OVERWORLD, server.registryAccess()), connection);
            client.setUUID(player.getUUID());
            mc.player = client;

            // Handed from the registry, it is filled by a refueler holding 3 mB of kerosene, the player in front of it.
            ItemStack jetpack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hbm", "jetpack_fly")));
            player.getInventory().setItem(0, jetpack);
            ServerLevel level = server.overworld();
            BlockPos at = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(at, ModMachineBlocks.refueler.get().defaultBlockState());
            ((TileEntityRefueler) level.getBlockEntity(at)).tank.setFill(3);
            player.setPos(Vec3.atBottomCenterOf(at.relative(Direction.NORTH)));
            level.tick(() -> true);
            assertEquals(Fluids.KEROSENE, JetpackHandler.getFuelType(jetpack));
            assertEquals(3, JetpackHandler.getFuel(jetpack));
            player.setDeltaMovement(Vec3.ZERO); // the tick let the player fall
            ItemStack chest = new ItemStack(ModArmorSetItems.steamsuit_plate.get());
            assertTrue(ArmorModHandler.isApplicable(chest, jetpack));
            ArmorModHandler.applyMod(chest, jetpack);
            player.setItemSlot(EquipmentSlot.CHEST, chest);

            // Jumping without the jetpack key: no thrust, no fuel burnt.
            fly();
            assertEquals(0, player.getDeltaMovement().y, 1e-9);
            assertEquals(3, fuel(chest));

            // Key held: each tick of input lifts the wearer and burns 1 mB, kept in the chestplate.
            GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(EnumKeybind.JETPACK.ordinal(), true));
            fly();
            Vec3 lift = player.getDeltaMovement();
            assertTrue(lift.y > 0, "the held jetpack did not lift its wearer: " + lift);
            assertEquals(2, fuel(chest));

            // Released: the wearer is no longer pushed up.
            GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(EnumKeybind.JETPACK.ordinal(), false));
            player.setDeltaMovement(Vec3.ZERO);
            fly();
            assertEquals(0, player.getDeltaMovement().y, 1e-9);
            assertEquals(2, fuel(chest));

            // Held until dry: two more ticks burn the rest, the third has nothing to burn.
            GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(EnumKeybind.JETPACK.ordinal(), true));
            fly();
            fly();
            assertEquals(0, fuel(chest));
            player.setDeltaMovement(Vec3.ZERO);
            fly();
            assertEquals(0, player.getDeltaMovement().y, 1e-9, "a dry jetpack still lifted");
        }

        /** The client's jump input of one tick, reported to the server. */
        private static void fly() {
            JetpackHandler.sendInput(client, 0F, 0F, true, false, false);
        }

        private static int fuel(ItemStack chest) {
            return JetpackHandler.getFuel(ArmorModHandler.pryMod(chest, 1));
        }
    }
}
