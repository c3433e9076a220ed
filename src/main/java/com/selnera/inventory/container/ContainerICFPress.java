/*
 * Builds the ICF press menu over an eight-slot container and routes shift-clicks by item type. The
 * public constructors pass the block entity both as the menu's block entity and as its container.
 * The private constructor adds slots 0–7 in container order before the player inventory, so index
 * 8 is the first player slot.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModIcfMenus;
import com.selnera.tileentity.machine.TileEntityICFPress;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerICFPress extends BlockEntityMenu<TileEntityICFPress> {
    /** Built at the machine position, as the client side is. */
    public ContainerICFPress(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityICFPress.class));
    }

    public ContainerICFPress(int containerId, Inventory playerInv, TileEntityICFPress be) {
        this(containerId, playerInv, be, be);
    }

    private ContainerICFPress(int containerId, Inventory playerInv, Container container, TileEntityICFPress be) {
        super(ModIcfMenus.ICF_PRESS.get(), containerId, be, container);
        // Throws if the container holds fewer than the eight stacks bound below.
        checkContainerSize(container, 8);
        addSlot(new Slot(container, 0, 98, 18));
        // Slots 1 and 3 use the NONE filter, and quickMoveStack never picks them as targets.
        addSlot(new SlotFiltered(container, 1, 98, 54, SlotFiltered.NONE));
        addSlot(new Slot(container, 2, 8, 18));
        addSlot(new SlotFiltered(container, 3, 8, 54, SlotFiltered.NONE));
        addSlot(new Slot(container, 4, 62, 54));
        addSlot(new Slot(container, 5, 134, 54));
        addSlot(new Slot(container, 6, 62, 18));
        addSlot(new Slot(container, 7, 134, 18));
        addStandardInventorySlots(playerInv, 8, 97);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        int machineEnd = 8;
        return quickMove(player, index, false, stack -> {
            // The first match wins: fluid identifiers go to 6–7, empty pellets to 0, muon
            // particles to 2, and any other stack to 4–5. Each branch returns false when nothing
            // could be moved.
            if (index < machineEnd) {
                return moveItemStackTo(stack, machineEnd, slots.size(), true);
            } else if (stack.getItem() instanceof ItemFluidId) {
                return moveItemStackTo(stack, 6, 8, false);
            } else if (stack.is(ModItems.ICF_PELLET_EMPTY.get())) {
                return moveItemStackTo(stack, 0, 1, false);
            } else if (stack.is(ModItems.PARTICLE_MUON.get())) {
                return moveItemStackTo(stack, 2, 3, false);
            } else {
                return moveItemStackTo(stack, 4, 6, false);
            }
        });
    }

    public TileEntityICFPress getPress() {
        return blockEntity();
    }
}
