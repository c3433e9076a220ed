/*
 * Checks that a sliding blast door placed from its item opens and closes on use: the core's state
 * goes through opening and closing, and its parts become passable only when fully open. Probe
 * places the door on a stone floor, finds its 20 parts by scanning a box around it, and uses one
 * cell part at y = 66. It also copies the core's state through a network buffer into a second
 * block entity to show the opening reaches a client copy. Tick counts check the exact tick each
 * movement ends, and passable tests whether a cell can be walked through.
 */
package com.selnera.blocks.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModDoorBlocks;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.TileEntityDoorGeneric;

import dev.golem.core.net.GolemBuffers;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A modular door (the sliding blast door) opens and closes on use: its core's state runs through the movement and its parts open up to walk through. */
class DoorGenericTest {
    @Test
    void doorOpensAndClosesOnUse() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-door");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "porter");
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());

            // The door item is looked up by its registry name and placed by using it on the top
            // face of the floor block at (0, 63, 0).
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hbm", "sliding_blast_door")));
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            BlockPos floor = new BlockPos(0, 63, 0);
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            BlockPos core = new BlockPos(0, 64, 0);
            TileEntityDoorGeneric door = (TileEntityDoorGeneric) level.getBlockEntity(core);
            assertNotNull(door, "no door core");
            List<BlockPos> parts = parts(level);
            // The parts scan counts every block of the door within the search box, core included,
            // and must find 20.
            assertEquals(20, parts.size(), "the door's footprint: " + parts);
            // A part whose CELL property is true, two blocks above the core, is the block used and
            // walked through in the rest of the test.
            BlockPos cell = parts.stream().filter(p -> level.getBlockState(p).getValue(BlockMultiblockMachine.CELL) && p.getY() == 66).findFirst().orElseThrow();
            assertFalse(passable(level, cell), "the closed door lets through");

            // Using any part starts the core opening; the parts open once the movement is done.
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(cell), Direction.NORTH, cell, false);
            level.getBlockState(cell).useWithoutItem(level, player, hit);
            assertEquals(TileEntityDoorGeneric.OPENING, door.state);
            // A second block entity at the core's position receives the server core's serialized
            // state, the way a client copy would.
            TileEntityDoorGeneric client = new TileEntityDoorGeneric(core, level.getBlockState(core));
            RegistryFriendlyByteBuf buf = GolemBuffers.wrap(Unpooled.buffer(), level);
            door.serialize(buf);
            client.deserialize(buf);
            assertEquals(TileEntityDoorGeneric.OPENING, client.state);
            // Deserializing an opening state must also start the opening animation on the copy.
            assertNotNull(client.currentAnimation, "the client got no opening animation");
            // 23 ticks leave the opening one tick short of done, so the cell still blocks.
            for (int i = 0; i < 23; i++) level.tick(() -> true);
            assertFalse(passable(level, cell), "open before its time");
            // On the 24th tick the core is open, every part is marked open and the cell can be
            // walked through.
            level.tick(() -> true);
            assertEquals(TileEntityDoorGeneric.OPEN, door.state);
            for (BlockPos p : parts) assertTrue(level.getBlockState(p).getValue(BlockDoorGeneric.OPEN), "part not open at " + p);
            assertTrue(passable(level, cell), "the open door blocks");

            // Using it again closes the parts at once, and the core is closed after the movement.
            level.getBlockState(cell).useWithoutItem(level, player, hit);
            assertEquals(TileEntityDoorGeneric.CLOSING, door.state);
            // Closing shuts the parts at once, before the core finishes moving.
            assertFalse(passable(level, cell), "the closing door lets through");
            // 24 ticks, the same length as opening, bring the core to closed.
            for (int i = 0; i < 24; i++) level.tick(() -> true);
            assertEquals(TileEntityDoorGeneric.CLOSED, door.state);
            for (BlockPos p : parts) assertFalse(level.getBlockState(p).getValue(BlockDoorGeneric.OPEN), "part open at " + p);
        }

        private static boolean passable(ServerLevel level, BlockPos pos) {
            // Shrinking the block box by 0.1 on every side keeps faces shared with neighbouring
            // blocks from counting as a collision.
            return level.noCollision(new AABB(pos).deflate(0.1));
        }

        /**
         * Scans x and z from -4 to 4 and y from 62 to 70 for blocks of the door, around the core
         * at (0, 64, 0).
         */
        private static List<BlockPos> parts(ServerLevel level) {
            List<BlockPos> found = new ArrayList<>();
            for (int x = -4; x <= 4; x++) for (int y = 62; y <= 70; y++) for (int z = -4; z <= 4; z++) {
                BlockPos pos = new BlockPos(x, y, z);
                if (level.getBlockState(pos).is(ModDoorBlocks.SLIDING_BLAST_DOOR.get())) found.add(pos);
            }
            return found;
        }
    }
}
