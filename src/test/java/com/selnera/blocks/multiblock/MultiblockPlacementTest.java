/*
 * Launches the game in the client distribution, and the launch runs Probe.main in its own class
 * loader. Probe lays a 9x9 stone floor, places the launch pad from its item three times, and uses
 * LaunchPadCheck to scan for every launch_pad block after each step. The first two rounds check
 * that breaking the core, and then breaking one cell, leaves no part standing. Each round relies
 * on the previous pad being gone, so the footprint count of nine belongs to the new pad. The last
 * round turns on the static wallPlacement flag and clicks the side of a wall, checking that the
 * pad is built beside the wall rather than over it.
 */
package com.selnera.blocks.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.tileentity.bomb.TileEntityLaunchPad;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A multiblock machine (the 3x3 launch pad) placed from its item fills its footprint with cells, and goes as a whole. */
class MultiblockPlacementTest {
    @Test
    void placedMachineBuildsItsCellsAndBreakingAnyPartRemovesAll() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-multiblock");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "builder");
            // Stone at y 63 from -4 to 4 on both axes gives the pad solid ground and covers the
            // area LaunchPadCheck scans.
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            // The checker keeps no results; each parts() call scans the world again, so the same
            // instance can be reused after every change.
            LaunchPadCheck pad = new LaunchPadCheck(level);

            // Removing the core takes its cells with it.
            BlockPos core = place(level, player);
            // Breaks the core with drops off, so only the teardown of the cells is being measured.
            level.destroyBlock(core, false, player);
            assertEquals(0, pad.parts().size(), "parts outlived the core: " + pad.parts());

            // Removing a cell tears the machine down too.
            core = place(level, player);
            // core.east() is one of the eight cells, since place asserts that every part lies
            // within one block of the core on x and z.
            level.destroyBlock(core.east(), false, player);
            assertEquals(0, pad.parts().size(), "parts outlived a broken cell: " + pad.parts());

            // Against a wall's side the pad goes where its space was checked, off the wall.
            MultiblockCoreBlock.wallPlacement = true;
            // A yaw of 180 faces the player north, toward negative z, which is where the wall
            // stands at z -3.
            player.setYRot(180F);
            BlockPos wall = new BlockPos(0, 64, -3);
            level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hbm", "launch_pad")));
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // Clicks the wall's south face, so the pad has to fit into the space on the player's
            // side of the wall.
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(wall), Direction.SOUTH, wall, false)));
            // The wall block must still be stone; a launch_pad part in its place would mean the
            // footprint overlapped it.
            assertTrue(level.getBlockState(wall).is(Blocks.STONE), "the pad was placed over the wall: " + pad.parts());
            assertEquals(9, pad.parts().size(), "the pad's footprint: " + pad.parts());
        }

        /** Places the pad from its item on the floor and checks the core and its eight cells. */
        private static BlockPos place(ServerLevel level, ServerPlayer player) {
            // A fresh stack is made for every placement, so an earlier use that consumed the item
            // does not matter.
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hbm", "launch_pad")));
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            BlockPos floor = new BlockPos(0, 63, 0);
            // Clicks the top face of the floor block at (0, 63, 0), so the clicked spot for the
            // pad is (0, 64, 0).
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            List<BlockPos> parts = new LaunchPadCheck(level).parts();
            assertEquals(9, parts.size(), "the pad's footprint: " + parts);
            BlockPos core = null;
            for (BlockPos pos : parts) {
                BlockState state = level.getBlockState(pos);
                // A part whose CELL property is false is the core. The core slot must still be
                // null when one is found, so two cores fail the test.
                if (!state.getValue(BlockMultiblockMachine.CELL)) {
                    assertEquals(null, core, "two cores");
                    core = pos;
                    assertInstanceOf(TileEntityLaunchPad.class, level.getBlockEntity(pos));
                }
            }
            assertNotNull(core, "no core");
            for (BlockPos pos : parts) {
                // Every part must sit at y 64 and within one block of the core on x and z. That
                // makes the nine parts exactly the 3x3 square around the core.
                assertTrue(Math.abs(pos.getX() - core.getX()) <= 1 && Math.abs(pos.getZ() - core.getZ()) <= 1 && pos.getY() == 64, "stray part " + pos);
                if (pos.equals(core)) continue;
                // Each cell must lead back to this core through MultiblockSurface.coreOfCell and
                // must not hold its own launch pad block entity.
                assertEquals(core, MultiblockSurface.coreOfCell(level, pos), "the cell at " + pos + " does not find its core");
                assertFalse(level.getBlockEntity(pos) instanceof TileEntityLaunchPad, "the cell at " + pos + " holds a second pad");
            }
            // The clicked spot (0, 64, 0) must be one of the cells and not the core. This shows
            // that the core is moved away from the click while the footprint still covers it.
            assertTrue(!core.equals(floor.above()) && parts.contains(floor.above()), "the clicked spot is no cell of the moved core");
            return core;
        }

        /**
         * Scans x and z from -4 to 4 and y from 62 to 66, which is 9 × 5 × 9 = 405 positions, and
         * collects every block that is the launch pad block.
         */
        private record LaunchPadCheck(ServerLevel level) {
            List<BlockPos> parts() {
                Block block = ModMachineBlocks.launch_pad.get();
                List<BlockPos> found = new ArrayList<>();
                for (int x = -4; x <= 4; x++) for (int y = 62; y <= 66; y++) for (int z = -4; z <= 4; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.getBlockState(pos).is(block)) found.add(pos);
                }
                return found;
            }
        }
    }
}
