/*
 * Exercises shift-click (quickMoveStack) in the shredder's menu, using a shredder entity built
 * off-level at the origin. Player slots are found by scanning the menu for the slot that shows a
 * given inventory slot. The shredder's own slots are addressed by container index: 0–8 inputs,
 * 9–26 outputs, 27 a slot a blade must skip, and 28 a blade slot. The three moves run in order,
 * and the second depends on every input being filled first.
 */
package com.selnera.inventory.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.items.ModMachineItems;
import com.selnera.tileentity.machine.TileEntityMachineShredder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** Shift-click in the shredder's menu moves stacks between the player's inventory and the slots that take them. */
class ContainerMachineShredderTest {
    @Test
    void shiftClickMovesStacksIntoTheRightSlots() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-server");
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "tester");
            TileEntityMachineShredder shredder = new TileEntityMachineShredder(BlockPos.ZERO, ModMachineBlocks.machine_shredder.get().defaultBlockState());
            Inventory inventory = player.getInventory();
            // The menu wraps the player's inventory and this shredder; its window id is 1.
            ContainerMachineShredder menu = new ContainerMachineShredder(1, inventory, shredder);

            // A player's stack goes into the first input slot.
            inventory.setItem(0, new ItemStack(Items.STONE, 20));
            int stoneSlot = indexOf(menu, inventory, 0);
            // quickMoveStack returns the stack that was moved, here all 20 stone.
            assertEquals(20, menu.quickMoveStack(player, stoneSlot).getCount());
            assertEquals(Items.STONE, shredder.getItem(0).getItem());
            assertEquals(20, shredder.getItem(0).getCount());
            assertTrue(inventory.getItem(0).isEmpty());

            // With the inputs full, a blade goes to a blade slot, not the battery slot or an output.
            for (int i = 1; i < 9; i++) shredder.setItem(i, new ItemStack(Items.COAL, 64));
            // Slot 0 already held the 20 stone moved above; topping it up to 64 leaves no input
            // that could take the blade.
            shredder.setItem(0, new ItemStack(Items.STONE, 64));
            inventory.setItem(1, new ItemStack(ModMachineItems.blades_steel.get()));
            // The blade is in player slot 1, so its menu index is looked up in the same way.
            menu.quickMoveStack(player, indexOf(menu, inventory, 1));
            assertTrue(shredder.getItem(27).isEmpty());
            assertEquals(ModMachineItems.blades_steel.get(), shredder.getItem(28).getItem());
            // No output slot, from 9 to 26, may have received the blade.
            for (int i = 9; i < 27; i++) assertTrue(shredder.getItem(i).isEmpty());

            // An output stack goes back to the player's inventory.
            shredder.setItem(9, new ItemStack(Items.DIAMOND, 5));
            // Menu index 9 is used directly as the shredder's slot 9, so this relies on the menu's
            // first slots following the shredder's order.
            assertEquals(5, menu.quickMoveStack(player, 9).getCount());
            assertTrue(shredder.getItem(9).isEmpty());
            // The diamonds are summed over the whole inventory, since the move may put them in any
            // free slot.
            assertEquals(5, inventory.items.stream().filter(s -> s.is(Items.DIAMOND)).mapToInt(ItemStack::getCount).sum());
        }

        /**
         * The scan compares the container by identity and returns the first menu slot showing that
         * inventory slot.
         */
        private static int indexOf(ContainerMachineShredder menu, Inventory inventory, int slot) {
            for (int i = 0; i < menu.slots.size(); i++)
                if (menu.slots.get(i).container == inventory && menu.slots.get(i).getContainerSlot() == slot) return i;
            // Not finding the slot fails the test rather than returning an index.
            throw new AssertionError("no menu slot shows player slot " + slot);
        }
    }
}
