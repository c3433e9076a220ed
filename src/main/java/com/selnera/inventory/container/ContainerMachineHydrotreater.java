/*
 * Builds the hydrotreater menu with two machine slots, the player inventory and synced data read
 * by getPower. A public constructor picks the synced data for its side and passes it, with the
 * machine as both container and block entity, to a private constructor that checks the size and
 * adds the slots.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.oil.TileEntityMachineHydrotreater;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Hydrotreater menu: the machine's two slots, energy 0 and fluid identifier 1.
 */
public class ContainerMachineHydrotreater extends BlockEntityMenu<TileEntityMachineHydrotreater> {

    private final SyncedData data;

    /** Built at the machine position, as the client side is. */
    public ContainerMachineHydrotreater(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineHydrotreater.class));
    }

    public ContainerMachineHydrotreater(int containerId, Inventory playerInv, TileEntityMachineHydrotreater be) {
        // The side check sits inside the argument list because the call to this(...) must be the
        // first statement of a constructor.
        this(containerId, playerInv, be,
                playerInv.player.level().isClientSide()
                        ? SyncedData.client(TileEntityMachineHydrotreater.class) : SyncedData.of(be),
                be);
    }

    private ContainerMachineHydrotreater(int containerId, Inventory playerInv, Container container, SyncedData data,
                             TileEntityMachineHydrotreater be) {
        super(ModMenus.MACHINE_HYDROTREATER.get(), containerId, be, container);

        // Throws if the container has fewer than 2 slots.
        checkContainerSize(container, 2 /* SLOT_COUNT */);

        this.data = data;

        this.addSlot(new Slot(container, 0, 17, 90));
        this.addSlot(new Slot(container, 1, 17, 108));

        this.addStandardInventorySlots(playerInv, 8, 156);
        // addDataSlots keeps the client copy of the data in step with the server one.
        this.addDataSlots(data);
    }

    public long getPower() {
        return data.get("power");
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return this.quickMove(player, index, false, stack -> {
            final int machineEnd = 2;
            final int invEnd = this.slots.size();
            if (index < machineEnd) return this.moveItemStackTo(stack, machineEnd, invEnd, true);
            // Identifiers and energy items each go to their own slot; nothing else goes in.
            if (stack.getItem() instanceof ItemFluidId) return this.moveItemStackTo(stack, 1, 2, false);
            // With &&, an item that is not an energy item returns false with no move attempt, so
            // it stays in the player inventory.
            return EnergyItem.matches(stack) && this.moveItemStackTo(stack, 0, 1, false);
        });
    }

    public TileEntityMachineHydrotreater getTile() {
        return blockEntity();
    }
}
