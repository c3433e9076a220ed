/*
 * Builds the annihilator menu over an eleven-slot container and sends shift-clicked player stacks
 * to its two input slots. Menu slots 0–10 mirror container indexes and the 36 player slots follow
 * from 11, which is the bound quickMoveStack splits on.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModProductionMenus;
import com.selnera.tileentity.machine.TileEntityMachineAnnihilator;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerMachineAnnihilator extends BlockEntityMenu<TileEntityMachineAnnihilator> {

    /** Built at the machine position, as the client side is. */
    public ContainerMachineAnnihilator(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineAnnihilator.class));
    }

    public ContainerMachineAnnihilator(int id, Inventory inv, TileEntityMachineAnnihilator be) {
        this(id, inv, be, be);
    }

    private ContainerMachineAnnihilator(int id, Inventory inv, Container container, TileEntityMachineAnnihilator be) {
        super(ModProductionMenus.ANNIHILATOR.get(), id, be, container);
        checkContainerSize(container, 11);

        addSlot(new Slot(container, 0, 17, 45));
        // Slot 1 accepts only fluid identifier items, while slot 0 beside it accepts anything.
        addSlot(new SlotFiltered(container, 1, 35, 45, stack -> stack.getItem() instanceof ItemFluidId));
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 3; col++) {
                // Fills a 2 by 3 grid over container 2–7 row by row: row 1, column 2 gives 2 + 2 +
                // 3 = 7 at x 116, y 54.
                int slotIndex = 2 + col + row * 3;
                addSlot(new SlotFiltered(container, slotIndex, 80 + col * 18, 36 + row * 18, SlotFiltered.NONE));
            }
        }
        addSlot(new Slot(container, 8, 152, 18));
        addSlot(new Slot(container, 9, 152, 62));
        // Container 10 is a recipe output tied to the opening player; 8 and 9 above it are plain
        // slots.
        addSlot(new SlotRecipeOutput(inv.player, container, 10, 152, 80));
        addStandardInventorySlots(inv, 8, 126);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, true, stack -> {
            int containerSize = 11;
            int end = this.slots.size();
            // Machine stacks fill the player slots from the end. Player stacks go to slot 1 if
            // they are fluid identifiers and to slot 0 otherwise, so slots 2–10 are never
            // shift-click targets.
            if (index < containerSize) {
                return this.moveItemStackTo(stack, containerSize, end, true);
            }
            if (stack.getItem() instanceof ItemFluidId) {
                return this.moveItemStackTo(stack, 1, 2, false);
            }
            return this.moveItemStackTo(stack, 0, 1, false);
        });
    }

    public TileEntityMachineAnnihilator getAnnihilator() {
        return blockEntity();
    }
}
