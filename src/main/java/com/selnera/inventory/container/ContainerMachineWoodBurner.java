/*
 * Builds the wood burner menu: six machine slots checked against the container size, then the
 * player inventory, with quickMoveStack sorting shift-clicked items. The machine is passed as both
 * container and block entity to a private constructor, so every slot binds to the container
 * argument.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineWoodBurner;
import com.selnera.handler.FuelHandler;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ContainerMachineWoodBurner extends BlockEntityMenu<TileEntityMachineWoodBurner> {

    /** Built at the machine position, as the client side is. */
    public ContainerMachineWoodBurner(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineWoodBurner.class));
    }

    public ContainerMachineWoodBurner(int pContainerId, Inventory pPlayerInv, TileEntityMachineWoodBurner machine) {
        this(pContainerId, pPlayerInv, machine, machine);
    }

    private ContainerMachineWoodBurner(int pContainerId, Inventory pPlayerInv, Container container, TileEntityMachineWoodBurner machine) {
        super(ModMenus.MACHINE_WOOD_BURNER.get(), pContainerId, machine, container);

        checkContainerSize(container, 6);

        // Slot 0 is a plain slot; quick move fills it only with items that FuelHandler accepts for
        // this burner.
        this.addSlot(new Slot(container, 0, 26, 18));
        // Slots 1 and 4 use the NONE filter, and quick move never targets them.
        this.addSlot(new SlotFiltered(container, 1, 26, 54, SlotFiltered.NONE));
        // Slot 2 admits only fluid identifiers, even when placing by hand.
        this.addSlot(new SlotFiltered(container, 2, 98, 54, (stack) -> stack.getItem() instanceof ItemFluidId));
        this.addSlot(new Slot(container,3, 98, 18));
        this.addSlot(new SlotFiltered(container,4, 98, 36, SlotFiltered.NONE));
        this.addSlot(new SlotFiltered(container,5, 143, 54, EnergyItem::matches));

        addStandardInventorySlots(pPlayerInv, 8, 104);
    }

    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        return quickMove(player, index, false, stack -> {
            final int MACHINE_END = 6;
            final int INV_END = this.slots.size();

            // Menu indices 0 to 5 are machine slots; their stacks go to the player slots, searched
            // from the last.
            if (index < MACHINE_END) {
                return moveItemStackTo(stack, MACHINE_END, INV_END, true);
            }

            // Order matters: an identifier that also counted as fuel would go to slot 2, not slot
            // 0.
            if (stack.getItem() instanceof ItemFluidId) {
                return this.moveItemStackTo(stack, 2, 3, false);
            }
            if (EnergyItem.matches(stack)) {
                return this.moveItemStackTo(stack, 5, 6, false);
            }
            if (FuelHandler.isFuel(blockEntity(), stack)) {
                return moveItemStackTo(stack, 0, 1, false);
            }

            // Any item that fails all three tests tries slot 3, a plain slot.
            return moveItemStackTo(stack, 3, 4, false);
        });
    }

    public TileEntityMachineWoodBurner getBurner() {
        return blockEntity();
    }
}
