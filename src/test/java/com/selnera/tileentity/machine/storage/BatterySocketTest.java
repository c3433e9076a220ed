/*
 * A player places a battery socket from its item onto stone, and the test finds the socket's core
 * through MultiblockSurface. The player then drives it by their own actions: opening it, putting a
 * potato battery into menu slot 0 and sending the low-signal button packet twice. A red cable is
 * set on top of the last block of the socket's rigid structure, with a furnace above the cable.
 * Three server ticks, each followed by a posted ServerTickEvent.Post, must then move power from
 * the battery to the furnace. The test method only launches NeoForge, and Probe.main runs in the
 * launch's class loader.
 */
package com.selnera.tileentity.machine.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.machine.storage.ModBatteryBlocks;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerBatterySocket;
import com.selnera.items.ModFinalConsumableItems;
import com.selnera.packet.layout.BatterySocketRedLowLayout;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** A player places a battery socket, puts a charged battery in and switches it to output with its button: a cable on a face of its body away from the core feeds a furnace. */
class BatterySocketTest {
    @Test
    void socketSwitchedToOutputFeedsACableOnItsBody() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-socket");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "electrician");
            // The player joins the player list over a serverbound connection, because the menu and
            // the button packets below go through this player.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            player.snapTo(4.5, 64, 0.5);
            BlockPos floor = new BlockPos(0, 63, 0);
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            ItemStack item = new ItemStack(ModBatteryBlocks.machine_battery_socket.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, item);
            item.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            // The item places a multiblock, so the core is looked up from the block above the
            // floor and not assumed to be there.
            BlockPos core = MultiblockSurface.coreOfAny(level, floor.above());
            TileEntityBatterySocket socket = assertInstanceOf(TileEntityBatterySocket.class, level.getBlockEntity(core));

            // The player opens the socket, puts a charged battery in and presses the low-signal button twice: input, buffer, output.
            level.getBlockState(core).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(core), Direction.UP, core, false));
            ContainerBatterySocket menu = assertInstanceOf(ContainerBatterySocket.class, player.containerMenu, "using the socket opened no menu");
            menu.getSlot(0).set(new ItemStack(ModFinalConsumableItems.battery_potato.get()));
            // The button cycles the mode, so reaching MODE_OUTPUT takes two presses; with one
            // fewer it would stop at buffer.
            for (int i = 0; i < 2; i++) {
                TestGame.send(player, BatterySocketRedLowLayout.encode(menu.containerId));
            }
            assertEquals(TileEntityMachineBattery.MODE_OUTPUT, socket.redLow, "the socket's button did not switch it");

            // A cable on top of the body's far corner, two blocks from the core, leads to a furnace.
            BlockPos cable = MultiblockSurface.rigidStructureBlocks(level, core).getLast().above();
            assertTrue(cable.distManhattan(core) > 1);
            level.setBlockAndUpdate(cable, ModMachineBlocks.red_cable.get().defaultBlockState());
            level.setBlockAndUpdate(cable.above(), ModMachineBlocks.machine_electric_furnace_off.get().defaultBlockState());
            TileEntityMachineElectricFurnace furnace = (TileEntityMachineElectricFurnace) level.getBlockEntity(cable.above());
            for (int i = 0; i < 3; i++) {
                // Each server tick is paired with a posted ServerTickEvent.Post, so listeners on
                // that event also run once per tick.
                server.tickServer(() -> true);
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            }
            assertTrue(furnace.power > 0, "no power reached the furnace over the cable on the socket's body");
            // The socket's power must have fallen below 1000, which shows the energy left the
            // battery and not some other source.
            assertTrue(socket.getPower() < 1000, "the battery paid nothing: " + socket.getPower());
        }
    }
}
