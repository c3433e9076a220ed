package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.oil.TileEntityMachineHydrotreater;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Hydrotreater menu: energy 0, three input/output pairs (1/2, 3/4, 5/6), identifier 7, catalytic
 * converter 8.
 */
public class ContainerMachineHydrotreater extends BlockEntityMenu<TileEntityMachineHydrotreater> {

    private final SyncedData data;

    /** Built at the machine position, as the client side is. */
    public ContainerMachineHydrotreater(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineHydrotreater.class));
    }

    public ContainerMachineHydrotreater(int containerId, Inventory playerInv, TileEntityMachineHydrotreater be) {
        // The synced power data is chosen once here: an empty client-side holder or the machine's
        // own data on the server.
        this(containerId, playerInv, be,
                playerInv.player.level().isClientSide()
                        ? SyncedData.client(TileEntityMachineHydrotreater.class) : SyncedData.of(be),
                be);
    }

    private ContainerMachineHydrotreater(int containerId, Inventory playerInv, Container container, SyncedData data,
                             TileEntityMachineHydrotreater be) {
        super(ModMenus.MACHINE_HYDROTREATER.get(), containerId, be, container);

        checkContainerSize(container, 9 /* SLOT_COUNT */);

        this.data = data;

        this.addSlot(new Slot(container, 0, 17, 90));
        this.addSlot(new Slot(container, 1, 35, 90));
        // Output slots 2, 4 and 6 use NONE, so items can only be taken out.
        this.addSlot(new SlotFiltered(container, 2, 35, 108, SlotFiltered.NONE));
        this.addSlot(new Slot(container, 3, 125, 90));
        this.addSlot(new SlotFiltered(container, 4, 125, 108, SlotFiltered.NONE));
        this.addSlot(new Slot(container, 5, 143, 90));
        this.addSlot(new SlotFiltered(container, 6, 143, 108, SlotFiltered.NONE));
        this.addSlot(new Slot(container, 7, 17, 108));
        this.addSlot(new Slot(container, 8, 89, 36));

        // Data slots are added after all item slots.
        this.addStandardInventorySlots(playerInv, 8, 156);
        this.addDataSlots(data);
    }

    public long getPower() {
        return data.get("power");
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return this.quickMove(player, index, false, stack -> {
            final int machineEnd = 9;
            final int invEnd = this.slots.size();
            if (index < machineEnd) return this.moveItemStackTo(stack, machineEnd, invEnd, true);
            // Identifiers, energy items and the converter each get their own slot before the
            // generic fallback.
            if (stack.getItem() instanceof ItemFluidId) return this.moveItemStackTo(stack, 7, 8, false);
            if (EnergyItem.matches(stack)) return this.moveItemStackTo(stack, 0, 1, false);
            if (stack.is(ModItems.CATALYTIC_CONVERTER.get())) return this.moveItemStackTo(stack, 8, 9, false);
            // Other items try inputs 1, 3 and 5 in order and stop at the first that accepts any
            // part of the stack.
            return this.moveItemStackTo(stack, 1, 2, false)
                    || this.moveItemStackTo(stack, 3, 4, false)
                    || this.moveItemStackTo(stack, 5, 6, false);
        });
    }

    public TileEntityMachineHydrotreater getTile() {
        return blockEntity();
    }
}
