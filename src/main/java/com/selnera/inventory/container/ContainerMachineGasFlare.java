/*
 * Builds the gas flare menu: six machine slots checked against the container size, then the player
 * inventory, with quickMoveStack sorting shift-clicked items. The public constructor passes the
 * machine both as the container and as the block entity to a private one, so every slot is bound
 * to the container argument.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.oil.TileEntityMachineGasFlare;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerMachineGasFlare extends BlockEntityMenu<TileEntityMachineGasFlare> {

    /** Built at the machine position, as the client side is. */
    public ContainerMachineGasFlare(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineGasFlare.class));
    }

    public ContainerMachineGasFlare(int containerId, Inventory playerInv, TileEntityMachineGasFlare be) {
        this(containerId, playerInv, be, be);
    }

    private ContainerMachineGasFlare(int containerId, Inventory playerInv, Container container, TileEntityMachineGasFlare be) {
        super(ModMenus.MACHINE_GAS_FLARE.get(), containerId, be, container);

        // checkContainerSize throws if the container has fewer than 6 slots, before any slot could
        // point past its end.
        checkContainerSize(container, 6 /* SLOT_COUNT */);

        this.addSlot(new SlotFiltered(container, 0, 143, 71, EnergyItem::matches));
        this.addSlot(new Slot(container, 1, 17, 17));
        // Slot 2 uses the NONE filter, and quick move never targets it.
        this.addSlot(new SlotFiltered(container, 2, 17, 53, SlotFiltered.NONE));
        this.addSlot(new Slot(container, 3, 35, 71));
        this.addSlot(new SlotUpgrade(container, 4, 80, 71));
        this.addSlot(new SlotUpgrade(container, 5, 98, 71));

        this.addStandardInventorySlots(playerInv, 8, 121);
    }

    private static boolean isFluidContainer(ItemStack stack) {
        return FluidTankNTM.isFluidContainer(stack);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return this.quickMove(player, index, false, stack -> {
            final int machineEnd = 6;
            final int invEnd = this.slots.size();
            // Menu indices 0 to 5 are machine slots; shift-clicking one moves its stack to the
            // player slots, starting from the last.
            if (index < machineEnd) return this.moveItemStackTo(stack, machineEnd, invEnd, true);
            // Identifiers go to slot 3, energy items to 0, upgrades to 4 or 5, and fluid
            // containers to 1; the first matching test wins, and anything else is not moved.
            if (stack.getItem() instanceof ItemFluidId) return this.moveItemStackTo(stack, 3, 4, false);
            if (EnergyItem.matches(stack)) return this.moveItemStackTo(stack, 0, 1, false);
            if (MachineUpgradeItem.isUpgrade(stack)) return this.moveItemStackTo(stack, 4, 6, false);
            if (isFluidContainer(stack)) return this.moveItemStackTo(stack, 1, 2, false);
            return false;
        });
    }
}
