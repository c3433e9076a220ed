/*
 * Builds the blast furnace menu over a five-slot container. Both public constructors end in the
 * private one, which checks the size, adds the machine slots and then the player inventory from
 * menu index 5. Shift-clicks run through quickMove with a lambda. It routes stacks from machine
 * slots back to the player, and sends player stacks to the fuel slot or the input slots depending
 * on whether the furnace counts them as fuel.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineBlastFurnace;
import com.selnera.handler.FuelHandler;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerBlastFurnace extends BlockEntityMenu<TileEntityMachineBlastFurnace> {

    /** Built at the machine position, as the client side is. */
    public ContainerBlastFurnace(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineBlastFurnace.class));
    }

    public ContainerBlastFurnace(int containerId, Inventory playerInv, TileEntityMachineBlastFurnace be) {
        // The block entity is passed twice, so it is both the typed owner and the Container that
        // backs the slots.
        this(containerId, playerInv, be, be);
    }

    private ContainerBlastFurnace(int containerId, Inventory playerInv, Container container, TileEntityMachineBlastFurnace be) {
        super(ModMenus.MACHINE_BLAST_FURNACE.get(), containerId, be, container);
        // Fails when the container has fewer than five slots, which the fixed indices 0 to 4 below
        // need.
        checkContainerSize(container, 5);
        // Slot 0 is the fuel slot, 1 and 2 inputs, 3 and 4 outputs.
        addSlot(SlotFiltered.gated(container, 0, 80, 81));
        addSlot(new Slot(container, 1, 80, 27));
        addSlot(new Slot(container, 2, 80, 45));
        addSlot(new SlotRecipeOutput(playerInv.player, container, 3, 134, 72));
        addSlot(new SlotRecipeOutput(playerInv.player, container, 4, 134, 90));
        // The player inventory begins at menu index 5, the machineEnd value that quickMoveStack
        // uses.
        addStandardInventorySlots(playerInv, 8, 140);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, true, s -> {
            int machineEnd = 5;
            int invEnd = this.slots.size();
            // Example: index 3 is an output slot and below 5, so its stack goes to menu slots 5
            // through the end with the reverse flag set.
            if (index < machineEnd) {
                // Uses the filtered variant so each slot's own acceptance rules still apply to
                // shift-clicks.
                return moveItemStackToFiltered(s, machineEnd, invEnd, true);
            }
            // Fuel is judged against this furnace and goes only to slot 0, range 0 to 1 with an
            // exclusive end. If it does not fit there, it is not tried in the inputs.
            if (FuelHandler.isFuel(blockEntity(), s)) {
                return moveItemStackToFiltered(s, 0, 1, false);
            }
            // Non-fuel goes to the two input slots only; outputs 3 and 4 are never targets.
            return moveItemStackToFiltered(s, 1, 3, false);
        });
    }

    public TileEntityMachineBlastFurnace getFurnace() {
        return blockEntity();
    }
}
