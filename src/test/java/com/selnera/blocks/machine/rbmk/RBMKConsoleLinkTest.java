/*
 * Starts a test server, lays a 13 by 13 stone floor and places an RBMK console from its item. It
 * scans y 64 to 68 for the console's block entity and checks that the cell above the core resolves
 * to the core. A blank RBMK column is set directly at (40, 64, 40). One tool stack is used on the
 * column and then on the console's cell, and one server tick of the console is run. The middle
 * entry of the console's columns array must then be filled. Finally, a screwdriver used on the
 * cell must set rotation to 1, while the core keeps a console block.
 */
package com.selnera.blocks.machine.rbmk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.items.ModToolItems;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKConsole;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

import org.junit.jupiter.api.Test;

/** The RBMK linking tool takes a column, then points the console it is used on at it; the console then shows the column. */
class RBMKConsoleLinkTest {
    @Test
    void linkingToolPointsTheConsoleAtTheColumn() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-rbmk-link");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "operator");
            // x and z each run from -6 to 6, giving 169 stone blocks at y = 63.
            for (int x = -6; x <= 6; x++) for (int z = -6; z <= 6; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());

            use(player, new ItemStack(ModRBMKBlocks.rbmk_console.get()), new BlockPos(0, 63, 0));
            BlockPos core = null;
            // The scan covers 13 by 5 by 13 positions. If several console entities are found, the
            // last in x, y, z order is kept.
            for (int x = -6; x <= 6; x++) for (int y = 64; y <= 68; y++) for (int z = -6; z <= 6; z++) {
                if (level.getBlockEntity(new BlockPos(x, y, z)) instanceof BlockEntityRBMKConsole) core = new BlockPos(x, y, z);
            }
            assertNotNull(core, "no console was placed");
            BlockEntityRBMKConsole console = (BlockEntityRBMKConsole) level.getBlockEntity(core);
            BlockPos cell = core.above();
            assertEquals(core, MultiblockSurface.coreOfCell(level, cell), "the console has no cell above its core");

            // The column is set straight into the level, far outside the floor, with no item
            // placement.
            BlockPos column = new BlockPos(40, 64, 40);
            level.setBlockAndUpdate(column, ModRBMKBlocks.rbmk_blank.get().defaultBlockState());

            ItemStack tool = new ItemStack(ModToolItems.rbmk_tool.get());
            // The same tool stack is used twice: first on the column, then on the console's cell.
            // Swapping the order or using two separate stacks would change what the tool carries
            // into the second use.
            use(player, tool, column);
            use(player, tool, cell);
            // One tickServer call runs between the link and the read of columns.
            console.tickServer();
            // The index SIDE * SIDE / 2 is the middle of a square grid for an odd SIDE. For
            // example, a SIDE of 3 gives 9 / 2 = 4, the centre of nine entries.
            assertNotNull(console.columns[BlockEntityRBMKConsole.SIDE * BlockEntityRBMKConsole.SIDE / 2], "the linked console does not show its column");

            use(player, new ItemStack(ModToolItems.screwdriver.get()), cell);
            // The console's rotation must be exactly 1 after one screwdriver use on a non-core
            // cell.
            assertEquals(1, console.rotation, "the screwdriver on a cell did not turn the console");
            // The turn must leave the block at core as a console block, not replace it.
            assertTrue(level.getBlockState(core).getBlock() instanceof RBMKConsoleBlock);
        }

        private static void use(ServerPlayer player, ItemStack stack, BlockPos pos) {
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        }
    }
}
