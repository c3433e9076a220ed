/*
 * Places a compact compressor, joins a player to the server, and uses the block with an empty hand
 * to open its menu, then works the machine through that menu. An identifier and a battery go into
 * menu slots 0 and 1. A pressure button packet with index 2 must set compression to 3. Ticking
 * block entities must then set tank 0 to steam at pressure 2, and move 1000 of a 2000 fill into
 * tank 1 at pressure 3.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.container.ContainerCompressor;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModEntityItems;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.packet.layout.CompressorSettingLayout;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The compact compressor used by a player: its menu opens on the machine's slots and a pressure button sets the pressure it compresses to. */
class CompressorMenuTest {
    @Test
    void menuOpensOnTheMachineSlotsAndAPressureButtonSetsThePressure() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-compressor");
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_compressor_compact.get().defaultBlockState());
            TileEntityMachineCompressorBase compressor = (TileEntityMachineCompressorBase) level.getBlockEntity(pos);
            ServerPlayer player = new ServerPlayer(server, level, "engineer");
            // The player joins the server's player list before it opens the menu and sends a
            // packet.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // The player stands at x 2.5, two blocks east of the machine's centre.
            player.snapTo(2.5, 64, 0.5);
            // Using the block without an item opens the menu, which is then read from
            // player.containerMenu.
            level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            ContainerCompressor menu = assertInstanceOf(ContainerCompressor.class, player.containerMenu, "using the compressor opened no menu");

            // The menu's slots are the machine's: the identifier sets the input type, the battery powers it.
            menu.getSlot(0).set(ItemFluidId.make(Fluids.STEAM));
            menu.getSlot(1).set(new ItemStack(ModEntityItems.battery_creative.get()));
            // The packet carries the menu's id and button index 2; button 2 must give a
            // compression of 3, so the stored value is not the index itself.
            TestGame.send(player, CompressorSettingLayout.encode(menu.containerId, 2));
            assertEquals(3, compressor.compression, "the pressure button did not reach the compressor");

            // A tick takes the identifier and the pressure; steam piped in at 2 PU leaves at 3 PU.
            level.tickBlockEntities();
            // One tick takes the steam type from the identifier in slot 0, and the input tank's
            // pressure comes out as 2.
            assertEquals(Fluids.STEAM, compressor.tanks[0].getTankType());
            assertEquals(2, compressor.tanks[0].getPressure());
            // 2000 steam is put into the input tank directly; one powered tick must move 1000 of
            // it to the output tank at pressure 3.
            compressor.tanks[0].setFill(2_000);
            level.tickBlockEntities();
            assertEquals(1_000, compressor.tanks[1].getFill(), "the powered compressor moved nothing");
            assertEquals(3, compressor.tanks[1].getPressure());
        }
    }
}
