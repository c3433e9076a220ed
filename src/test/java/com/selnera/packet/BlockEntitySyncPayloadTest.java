/*
 * Checks that a machine press's state survives the trip from one level to another. The source
 * entity serializes into a registry-aware buffer, and those bytes travel inside a
 * BlockEntitySyncPayload through its codec. HbmPackets.handleSync then applies the decoded payload
 * to the press at the same position in a second level. The body runs as the main method of a
 * nested class started through FMLLoader on the client side, and the final assertions read only
 * the receiving copy's fields.
 */
package com.selnera.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.tileentity.machine.TileEntityMachinePress;

import dev.golem.core.net.GolemBuffers;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A machine's sync layout, carried by the block entity sync payload through its codec to the receiving side. */
class BlockEntitySyncPayloadTest {
    @Test
    void machineStateRoundTripsThroughThePayloadCodec() throws Throwable {
        // Starts the loader on the client side with Probe as the entry point; the method declares
        // Throwable so whatever the launch throws fails the test.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-sync");
            ServerLevel sending = server.overworld();
            // A separate level holds the receiving press at the same position, so the assertions
            // cannot pass by reading the source entity's own fields.
            ServerLevel receiving = server.createLevel(Level.NETHER);
            BlockPos pos = new BlockPos(3, 70, -5);
            sending.setBlockAndUpdate(pos, ModMachineBlocks.machine_press.get().defaultBlockState());
            receiving.setBlockAndUpdate(pos, ModMachineBlocks.machine_press.get().defaultBlockState());
            TileEntityMachinePress source = (TileEntityMachinePress) sending.getBlockEntity(pos);
            source.progress = 137;
            source.speed = 250;
            source.burnTime = 1800;
            // Slot 2 gets 5 iron ingots; on the receiving side this stack is checked through
            // syncStack, not through the copy's inventory.
            source.inventory.setStackInSlot(2, new ItemStack(Items.IRON_INGOT, 5));

            RegistryFriendlyByteBuf state = GolemBuffers.wrap(Unpooled.buffer(), sending);
            source.serialize(state);
            // Only the readable bytes are copied, so the payload carries exactly what serialize
            // wrote and nothing past it.
            byte[] data = new byte[state.readableBytes()];
            state.readBytes(data);
            FriendlyByteBuf wire = new FriendlyByteBuf(Unpooled.buffer());
            BlockEntitySyncPayload.CODEC.encode(new BlockEntitySyncPayload(pos, data), wire);
            BlockEntitySyncPayload received = BlockEntitySyncPayload.CODEC.decode(wire);
            assertEquals(0, wire.readableBytes(), "bytes left after decoding");
            assertEquals(pos, received.pos());
            HbmPackets.handleSync(receiving, received);

            TileEntityMachinePress copy = (TileEntityMachinePress) receiving.getBlockEntity(pos);
            assertEquals(137, copy.progress);
            assertEquals(250, copy.speed);
            assertEquals(1800, copy.burnTime);
            assertTrue(ItemStack.matches(new ItemStack(Items.IRON_INGOT, 5), copy.syncStack), "synced stack " + copy.syncStack);
        }
    }
}
