/*
 * Builds the large turbine's menu and routes its shift-clicks. The main constructor requires at
 * least seven container slots, binds them with per-slot filters and adds the player inventory.
 * quickMoveStack returns machine stacks to the player and sends each player stack to one machine
 * slot chosen by item kind.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineLargeTurbine;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Seven machine slots (0 to 6); the player inventory starts at index 7.
 */
public class ContainerMachineLargeTurbine extends BlockEntityMenu<TileEntityMachineLargeTurbine> {
    /** Built at the machine position, as the client side is. */
    public ContainerMachineLargeTurbine(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineLargeTurbine.class));
    }

    public ContainerMachineLargeTurbine(int containerId, Inventory playerInv, TileEntityMachineLargeTurbine be) {
        super(ModMenus.MACHINE_LARGE_TURBINE.get(), containerId, be);
        // Throws before any slot is bound if the turbine's container holds fewer than seven slots.
        checkContainerSize(be, 7);
        addSlot(new Slot(be, 0, 8, 17));
        // Slots 1, 3 and 6 use SlotFiltered.NONE, slots 2 and 5 accept only fluid containers and
        // slot 4 only energy items, so slot 0 is the one unfiltered slot.
        addSlot(new SlotFiltered(be, 1, 8, 53, SlotFiltered.NONE));
        addSlot(new SlotFiltered(be, 2, 44, 17, FluidTankNTM::isFluidContainer));
        addSlot(new SlotFiltered(be, 3, 44, 53, SlotFiltered.NONE));
        addSlot(new SlotFiltered(be, 4, 98, 53, EnergyItem::matches));
        addSlot(new SlotFiltered(be, 5, 152, 17, FluidTankNTM::isFluidContainer));
        addSlot(new SlotFiltered(be, 6, 152, 53, SlotFiltered.NONE));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, stack -> {
            int machineEnd = 7;
            int invEnd = slots.size();
            // The order of the checks below matters: a stack matching more than one test is routed
            // by the first match.
            if (index < machineEnd) {
                // The true flag fills the player inventory from its last slot backwards.
                return moveItemStackTo(stack, machineEnd, invEnd, true);
            } else if (stack.getItem() instanceof ItemFluidId) {
                return moveItemStackTo(stack, 0, 1, false);
            } else if (EnergyItem.matches(stack)) {
                return moveItemStackTo(stack, 4, 5, false);
            } else if (FluidTankNTM.isFluidContainer(stack)) {
                // Shift-click only ever puts fluid containers in slot 2, although slot 5 accepts
                // them when they are placed by hand.
                return moveItemStackTo(stack, 2, 3, false);
            }
            // Stacks matching none of the checks stay where they are.
            return false;
        });
    }

    public TileEntityMachineLargeTurbine getTurbine() {
        return blockEntity();
    }
}
