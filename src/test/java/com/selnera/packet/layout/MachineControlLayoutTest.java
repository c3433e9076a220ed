/*
 * Checks which recipe-selection packets an assembly machine accepts. A player opens the machine's
 * menu by using the block. Packets built by AssemblyMachineRecipeLayout.encode with that menu id
 * are then sent through TestGame.send, and the machine's recipe name shows whether each took
 * effect. Only the first send, from nearby with the menu open, changes it. A send from far away,
 * one after the menu is closed, and a hand-built malformed frame all leave it as it was.
 */
package com.selnera.packet.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A machine's GUI action, sent as the client sends it and handled through the payload the mod hands to the loader. */
class MachineControlLayoutTest {
    @Test
    void recipeSelectionReachesTheOpenMachineOnlyFromItsNearbyUser() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-controls");
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_assembly_machine.get().defaultBlockState());
            TileEntityMachineAssemblyMachine machine = (TileEntityMachineAssemblyMachine) level.getBlockEntity(pos);
            ServerPlayer player = new ServerPlayer(server, level, "engineer");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // At x 2.5 the player stands 2 blocks from the block centre at x 0.5, within reach.
            player.snapTo(2.5, 64, 0.5);
            level.getBlockState(pos).useWithoutItem(level, player,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            int menu = player.containerMenu.containerId;
            // The player's own inventory menu has id 0, so a positive id means the machine's menu
            // is open; the same id is reused by the later sends.
            assertTrue(menu > 0, "using the machine opened no menu");

            TestGame.send(player, AssemblyMachineRecipeLayout.encode(menu, "ass.plateiron"));
            assertEquals("ass.plateiron", machine.assemblerModule.getRecipeName());

            // 20.5 minus the centre's 0.5 puts the player 20 blocks away, beyond reach, while the
            // menu is still open.
            player.snapTo(20.5, 64, 0.5);
            TestGame.send(player, AssemblyMachineRecipeLayout.encode(menu, "ass.far"));
            assertEquals("ass.plateiron", machine.assemblerModule.getRecipeName(), "a player out of reach changed the recipe");

            player.snapTo(2.5, 64, 0.5);
            // Back within reach but with the menu closed, so only the open-menu check is left to
            // reject the next send.
            player.closeContainer();
            TestGame.send(player, AssemblyMachineRecipeLayout.encode(menu, "ass.closed"));
            assertEquals("ass.plateiron", machine.assemblerModule.getRecipeName(), "a player without the menu open changed the recipe");

            // A frame whose padding bit is set is malformed: it changes nothing and drops the sender.
            level.getBlockState(pos).useWithoutItem(level, player,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            // Reopening the menu first leaves the frame's layout as its only fault; the frame is
            // built by hand as the variant byte, then a byte with 0x80 or'd into the menu id less
            // one, then a zero byte.
            ByteBuf bad = Unpooled.buffer();
            bad.writeByte(AssemblyMachineRecipeLayout.VARIANT).writeByte(0x80 | (player.containerMenu.containerId - 1)).writeByte(0);
            TestGame.receive(player, bad);
            assertEquals("ass.plateiron", machine.assemblerModule.getRecipeName());
            assertFalse(player.connection.getConnection().isConnected(), "a malformed control packet left its sender connected");
        }
    }
}
