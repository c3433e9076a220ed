/*
 * Drives conveyor belt items and cranes in a started test game. An EntityMovingItem must ride two
 * north-facing belts into an inserter that puts its 5 ingots into the crate beyond. A player with
 * room for 4 ingots then takes part of a 10-stack off a belt. Next, an inserter and a partitioner
 * with buffer room for only 4 more ingots must neither lose nor duplicate any of 10.
 * ironAfterTicks totals the ingots in a machine and in the moving and dropped items inside a box
 * around it. shiftClick checks that each crane menu moves a 20-ingot stack in and back out through
 * quickMoveStack.
 */
package com.selnera.tileentity.network.crane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModConveyorBlocks;
import com.selnera.blocks.machine.storage.ModStorageBlocks;
import com.selnera.blocks.network.BlockConveyor;
import com.selnera.blocks.network.CraneInserter;
import com.selnera.blocks.network.CranePartitioner;
import com.selnera.entity.item.EntityMovingItem;
import com.selnera.inventory.container.ContainerCraneBoxer;
import com.selnera.inventory.container.ContainerCraneInserter;
import com.selnera.tileentity.machine.storage.TileEntityCrate;
import com.selnera.tileentity.network.TileEntityCraneBoxer;
import com.selnera.tileentity.network.TileEntityCraneInserter;
import com.selnera.tileentity.network.TileEntityCranePartitioner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** Conveyor belts and cranes, run in a NeoForge launch: belt items ride into an inserter, an extractor sets items onto a belt. */
class CraneConveyorTest {
    @Test
    void beltCarriesItemsToTheInserterWhichFillsTheCrate() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-conveyor");
            ServerLevel level = server.overworld();

            // Two belts running north into an inserter that fills the crate north of it.
            BlockState belt = ModConveyorBlocks.CONVEYOR.get().defaultBlockState().setValue(BlockConveyor.FACING, Direction.NORTH);
            level.setBlockAndUpdate(new BlockPos(0, 64, 3), belt);
            level.setBlockAndUpdate(new BlockPos(0, 64, 2), belt);
            // The inserter takes from its south face, where the belt arrives, and outputs north
            // into the crate.
            level.setBlockAndUpdate(new BlockPos(0, 64, 1), ModConveyorBlocks.CRANE_INSERTER.get().defaultBlockState()
                    .setValue(CraneInserter.INPUT, Direction.SOUTH).setValue(CraneInserter.OUTPUT, Direction.NORTH));
            level.setBlockAndUpdate(new BlockPos(0, 64, 0), ModStorageBlocks.crate_iron.get().defaultBlockState());
            TileEntityCrate crate = (TileEntityCrate) level.getBlockEntity(new BlockPos(0, 64, 0));

            EntityMovingItem item = new EntityMovingItem(level);
            item.setItemStack(new ItemStack(Items.IRON_INGOT, 5));
            // The item starts at the centre of the belt block at z 3, a quarter block above its
            // base.
            item.setPos(0.5, 64.25, 3.5);
            level.addFreshEntity(item);

            double startZ = item.getZ();
            for (int i = 0; i < 8; i++) level.tick(() -> true);
            // After 8 ticks the item must either be gone or have moved more than 0.4 blocks north;
            // either shows the belt carried it.
            assertTrue(item.isRemoved() || item.getZ() < startZ - 0.4, "the belt did not carry the item: z " + item.getZ());
            // Ticks up to 60 more times, stopping once the item is removed, which is when the
            // inserter has taken it.
            for (int i = 0; i < 60 && !item.isRemoved(); i++) level.tick(() -> true);
            assertTrue(item.isRemoved(), "the inserter never took the item");
            assertEquals(5, crate.getItem(0).getCount(), "crate slot 0: " + crate.getItem(0));
            assertTrue(crate.getItem(0).is(Items.IRON_INGOT));
            // No ItemEntity may exist anywhere in the level, so the ingots cannot have been
            // spilled instead of inserted.
            for (Entity e : level.getAllEntities()) assertTrue(!(e instanceof net.minecraft.world.entity.item.ItemEntity), "items spilled: " + e);

            // A player with room for only 4 more ingots takes a stack of 10 off the belt: 6 stay on it.
            ServerPlayer porter = new ServerPlayer(server, level, "porter");
            // Full stone stacks in every main slot and 60 ingots in slot 0 leave room for 4 more
            // ingots (60 + 4 = 64), so 6 of the 10 should stay on the belt.
            for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) porter.getInventory().setItem(slot, new ItemStack(Items.STONE, 64));
            porter.getInventory().setItem(0, new ItemStack(Items.IRON_INGOT, 60));
            EntityMovingItem carried = new EntityMovingItem(level);
            carried.setItemStack(new ItemStack(Items.IRON_INGOT, 10));
            carried.setPos(0.5, 64.25, 3.5);
            level.addFreshEntity(carried);
            // interact is called directly for the porter, and the item must stay alive carrying
            // the 6 ingots that did not fit.
            carried.interact(porter, InteractionHand.MAIN_HAND);
            assertEquals(64, porter.getInventory().getItem(0).getCount());
            assertTrue(!carried.isRemoved(), "the part that did not fit was lost with the item");
            assertEquals(6, carried.getItemStack().getCount());

            // The inserter's and the boxer's menus show the player's inventory; shift-click moves a stack in and back out.
            ServerPlayer tester = new ServerPlayer(server, level, "tester");
            // The inserter and the boxer are built standalone at BlockPos.ZERO and never placed;
            // only their menus and slots are exercised.
            TileEntityCraneInserter inserter = new TileEntityCraneInserter(BlockPos.ZERO, ModConveyorBlocks.CRANE_INSERTER.get().defaultBlockState());
            shiftClick(tester, new ContainerCraneInserter(1, tester.getInventory(), inserter), inserter);
            TileEntityCraneBoxer boxer = new TileEntityCraneBoxer(BlockPos.ZERO, ModConveyorBlocks.CRANE_BOXER.get().defaultBlockState());
            shiftClick(tester, new ContainerCraneBoxer(2, tester.getInventory(), boxer), boxer);

            // An inserter with no inventory beside it and room for only 4 more ingots in its buffer: 6 of 10 stay on the belt.
            level.setBlockAndUpdate(new BlockPos(20, 64, 2), belt);
            level.setBlockAndUpdate(new BlockPos(20, 64, 1), ModConveyorBlocks.CRANE_INSERTER.get().defaultBlockState()
                    .setValue(CraneInserter.INPUT, Direction.SOUTH).setValue(CraneInserter.OUTPUT, Direction.NORTH));
            TileEntityCraneInserter buffer = (TileEntityCraneInserter) level.getBlockEntity(new BlockPos(20, 64, 1));
            // Stone in every buffer slot and 60 ingots in slot 0 leave room for 4 of the belt's 10
            // ingots. A total of 70 (60 + 10) then means nothing was lost or duplicated.
            for (int slot = 0; slot < TileEntityCraneInserter.SLOTS; slot++) buffer.inventory.setStackInSlot(slot, new ItemStack(Items.STONE, 64));
            buffer.inventory.setStackInSlot(0, new ItemStack(Items.IRON_INGOT, 60));
            // The box spans x 15 to 26 around this setup at x 20, so items from the first setup at
            // x 0 are not counted.
            assertEquals(70, ironAfterTicks(level, new BlockPos(20, 64, 2), buffer, new AABB(15, 0, -5, 26, 70, 6)), "the inserter duplicated a partly inserted belt item");

            // A belt into a partitioner with room for only 4 more ingots: it takes 4, sends its full batch on, and 6 stay on the item.
            level.setBlockAndUpdate(new BlockPos(40, 64, 1), belt);
            // The single belt at z 1 runs north straight into the partitioner at z 0.
            level.setBlockAndUpdate(new BlockPos(40, 64, 0), ModConveyorBlocks.CRANE_PARTITIONER.get().defaultBlockState().setValue(CranePartitioner.FACING, Direction.NORTH));
            TileEntityCranePartitioner partitioner = (TileEntityCranePartitioner) level.getBlockEntity(new BlockPos(40, 64, 0));
            for (int slot = 0; slot < TileEntityCranePartitioner.SLOTS; slot++) partitioner.inventory.setStackInSlot(slot, new ItemStack(Items.STONE, 64));
            partitioner.inventory.setStackInSlot(0, new ItemStack(Items.IRON_INGOT, 60));
            // Again 60 + 10 = 70 ingots must be found, spread over the partitioner, the belt item
            // and anything the partitioner sent on, all inside the box from x 35 to 46.
            assertEquals(70, ironAfterTicks(level, new BlockPos(40, 64, 1), partitioner, new AABB(35, 0, -5, 46, 70, 5)), "the partitioner duplicated a partly inserted item");
        }

        /** Puts 10 ingots as a conveyor item on the belt at pos, ticks, and counts the ingots in the machine and the items around. */
        private static int ironAfterTicks(ServerLevel level, BlockPos pos, Container machine, AABB around) {
            EntityMovingItem item = new EntityMovingItem(level);
            item.setItemStack(new ItemStack(Items.IRON_INGOT, 10));
            item.setPos(pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5);
            level.addFreshEntity(item);
            for (int i = 0; i < 20; i++) level.tick(() -> true);
            int iron = 0;
            for (int slot = 0; slot < machine.getContainerSize(); slot++) if (machine.getItem(slot).is(Items.IRON_INGOT)) iron += machine.getItem(slot).getCount();
            // Only living entities pass the filter, so an item removed when it was taken in is not
            // counted a second time.
            for (Entity e : level.getEntities((Entity) null, around, e -> e.isAlive())) {
                if (e instanceof EntityMovingItem moving && moving.getItemStack().is(Items.IRON_INGOT)) iron += moving.getItemStack().getCount();
                if (e instanceof net.minecraft.world.entity.item.ItemEntity dropped && dropped.getItem().is(Items.IRON_INGOT)) iron += dropped.getItem().getCount();
            }
            return iron;
        }

        /**
         * Puts 20 ingots in player slot 0, finds the menu slot that shows it, and shift-clicks the
         * stack into the machine's slot 0 and back out. The final check sums the ingots across all
         * of the player's items, so the stack may come back to any slot.
         */
        private static void shiftClick(ServerPlayer player, AbstractContainerMenu menu, Container machine) {
            Inventory inventory = player.getInventory();
            inventory.setItem(0, new ItemStack(Items.IRON_INGOT, 20));
            int playerSlot = -1;
            // The loop keeps the last match, and any menu slot backed by player inventory slot 0
            // will do.
            for (int i = 0; i < menu.slots.size(); i++)
                if (menu.slots.get(i).container == inventory && menu.slots.get(i).getContainerSlot() == 0) playerSlot = i;
            assertTrue(playerSlot >= 0, "no menu slot shows player slot 0");
            assertEquals(20, menu.quickMoveStack(player, playerSlot).getCount());
            assertEquals(20, machine.getItem(0).getCount());
            assertTrue(inventory.getItem(0).isEmpty());
            // Menu slot 0 is taken to be machine slot 0, and the next assertion checks that this
            // slot is empty once the stack has moved back.
            assertEquals(20, menu.quickMoveStack(player, 0).getCount());
            assertTrue(machine.getItem(0).isEmpty());
            assertEquals(20, inventory.items.stream().filter(s -> s.is(Items.IRON_INGOT)).mapToInt(ItemStack::getCount).sum());
            // Clearing the inventory leaves the tester empty for the next menu checked.
            inventory.clearContent();
        }
    }
}
