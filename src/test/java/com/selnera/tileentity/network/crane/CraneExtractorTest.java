/*
 * Checks that the conveyor extractor takes only single iron ingots from an iron crate, puts them
 * on a north-running belt, and leaves the gold in the crate. The JUnit method hands control to
 * FMLLoader.launch, which runs Probe.main in the launch's class loader. Probe places the blocks
 * and fills the crate. It then sets the filter through the extractor's menu, ticks the level 70
 * times and inspects every moving item entity. The final count ties the items on the belt to what
 * left the crate, so none may be made or lost.
 */
package com.selnera.tileentity.network.crane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModConveyorBlocks;
import com.selnera.blocks.machine.storage.ModStorageBlocks;
import com.selnera.blocks.network.BlockConveyor;
import com.selnera.blocks.network.CraneInserter;
import com.selnera.entity.item.EntityMovingItem;
import com.selnera.inventory.container.ContainerCraneExtractor;
import com.selnera.tileentity.machine.storage.TileEntityCrate;
import com.selnera.tileentity.network.TileEntityCraneExtractor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The conveyor extractor, run in a NeoForge launch. */
class CraneExtractorTest {
    @Test
    void extractorSetsOnlyWhitelistedItemsFromTheCrateOntoTheBelt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-extractor");
            ServerLevel level = server.overworld();

            // A crate south of the extractor, a belt running north from its output.
            BlockPos cratePos = new BlockPos(0, 64, 1), cranePos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(cratePos, ModStorageBlocks.crate_iron.get().defaultBlockState());
            // The input faces south toward the crate at z = 1 and the output faces north, onto the
            // belt that starts at z = -1.
            level.setBlockAndUpdate(cranePos, ModConveyorBlocks.CRANE_EXTRACTOR.get().defaultBlockState()
                    .setValue(CraneInserter.INPUT, Direction.SOUTH).setValue(CraneInserter.OUTPUT, Direction.NORTH));
            // Four belt blocks, from z = -1 to z = -4, all facing north, so the z < 0 check below
            // holds for anything the extractor sends out.
            for (int z = -1; z >= -4; z--) level.setBlockAndUpdate(new BlockPos(0, 64, z),
                    ModConveyorBlocks.CONVEYOR.get().defaultBlockState().setValue(BlockConveyor.FACING, Direction.NORTH));
            TileEntityCrate crate = (TileEntityCrate) level.getBlockEntity(cratePos);
            // Four gold in slot 0 and four iron in slot 1; the last assertions read back exactly
            // these two slots.
            crate.setItem(0, new ItemStack(Items.GOLD_INGOT, 4));
            crate.setItem(1, new ItemStack(Items.IRON_INGOT, 4));

            // A player puts an iron ingot into the first filter slot and the filter becomes a whitelist.
            TileEntityCraneExtractor extractor = (TileEntityCraneExtractor) level.getBlockEntity(cranePos);
            ServerPlayer player = new ServerPlayer(server, level, "sorter");
            ContainerCraneExtractor menu = new ContainerCraneExtractor(1, player.getInventory(), extractor);
            menu.setCarried(new ItemStack(Items.IRON_INGOT));
            // Clicking slot 0 while carrying the ingot goes through the menu's own click handling,
            // the path a player's click takes, to fill the first filter slot.
            menu.clicked(0, 0, ContainerInput.PICKUP, player);
            extractor.toggleWhitelist();

            // 70 ticks must allow at least two transfers; the assertion asks only for two or more,
            // so the exact rate is not pinned.
            for (int i = 0; i < 70; i++) level.tick(() -> true);
            List<ItemStack> out = new ArrayList<>();
            for (Entity e : level.getAllEntities()) if (e instanceof EntityMovingItem moving) {
                out.add(moving.getItemStack());
                // An item still on the extractor's block at z = 0, or back toward the crate, fails
                // here.
                assertTrue(moving.getZ() < 0, "not set onto the output belt: " + moving.position());
            }
            assertTrue(out.size() >= 2, "the extractor sent too few items: " + out);
            // Each stack must be one iron ingot, so the extractor sends one item at a time and
            // gold never passes the whitelist.
            for (ItemStack stack : out) assertTrue(stack.is(Items.IRON_INGOT) && stack.getCount() == 1, "let through: " + stack);
            assertEquals(4, crate.getItem(0).getCount(), "gold was taken out of the crate");
            // Example: three moving stacks leave 4 - 3 = 1 iron in slot 1; this subtraction works
            // only because each stack was checked above to hold exactly one.
            assertEquals(4 - out.size(), crate.getItem(1).getCount());
        }
    }
}
