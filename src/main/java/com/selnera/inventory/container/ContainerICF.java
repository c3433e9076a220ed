/*
 * Lays out the ICF machine's twelve slots above the player inventory and decides where
 * shift-clicked stacks go. Slots are added in container order 0 to 11, so menu indexes equal
 * container indexes and the player slots start at 12, the bound quickMoveStack splits on.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModIcfMenus;
import com.selnera.tileentity.machine.TileEntityICF;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerICF extends BlockEntityMenu<TileEntityICF> {

    /** Built at the machine position, as the client side is. */
    public ContainerICF(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityICF.class));
    }

    public ContainerICF(int containerId, Inventory playerInventory, TileEntityICF machine) {
        super(ModIcfMenus.ICF.get(), containerId, machine);

        // Container 0–4 sit in a row 18 pixels apart, so column 4 lands at x = 80 + 4 × 18 = 152.
        for (int col = 0; col < 5; col++) {
            final int x = 80 + (col * 18);
            this.addSlot(new Slot(machine, 0 + col, x, 18));
        }
        this.addSlot(new Slot(machine, 5, 116, 54));
        for (int col = 0; col < 5; col++) {
            final int x = 80 + (col * 18);
            // Container 6–10 are recipe output slots tied to the opening player, placed directly
            // under the inputs.
            this.addSlot(new SlotRecipeOutput(playerInventory.player, machine, 6 + col, x, 90));
        }
        this.addSlot(new Slot(machine, 11, 44, 90));

        this.addStandardInventorySlots(playerInventory, 44, 140);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        return this.quickMove(player, slotIndex, true, stack -> {
            if (slotIndex < 12) return this.moveItemStackTo(stack, 12, this.slots.size(), true);
            if (stack.getItem() instanceof ItemFluidId) return this.moveItemStackTo(stack, 11, 12, false);
            // Other stacks try slot 5 first and fall back to 0–4 only when nothing moved there,
            // because any partial move into slot 5 returns true and ends the search.
            if (this.moveItemStackTo(stack, 5, 6, false)) return true;
            return this.moveItemStackTo(stack, 0, 5, false);
        });
    }
}
