/*
 * Menu for the steel furnace. It has three input slots (indices 0–2) in a column on the left,
 * three smelting result slots (3–5) in a column on the right, then the player inventory from index
 * 6. Player stacks are only ever shift-clicked into the inputs.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityFurnaceSteel;
import com.selnera.inventory.slot.SlotSmelting;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerFurnaceSteel extends BlockEntityMenu<TileEntityFurnaceSteel> {

    /** Built at the machine position, as the client side is. */
    public ContainerFurnaceSteel(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityFurnaceSteel.class));
    }

    public ContainerFurnaceSteel(int containerId, Inventory playerInventory, TileEntityFurnaceSteel machine) {
        super(ModMenus.FURNACE_STEEL.get(), containerId, machine);

        for (int i = 0; i < 3; i++) {
            // Rows are 18 pixels apart, so i = 2 sits at y 53.
            int y = 17 + i * 18;
            this.addSlot(new Slot(machine, i, 35, y));
        }
        for (int i = 0; i < 3; i++) {
            int y = 17 + i * 18;
            // Result slots use container indices 3 to 5, offset past the three inputs.
            this.addSlot(new SlotSmelting(playerInventory.player, machine, 3 + i, 125, y));
        }

        this.addStandardInventorySlots(playerInventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        return this.quickMove(player, slotIndex, true, stack -> {
            // Any of the six machine slots empties into the player inventory, starting from its
            // last slot.
            if (slotIndex < 6) return this.moveItemStackTo(stack, 6, this.slots.size(), true);
            // Player stacks go only to the inputs, never to the result slots.
            return this.moveItemStackTo(stack, 0, 3, false);
        });
    }
}
