/*
 * Builds the gas centrifuge menu: seven machine slots (a two-by-two grid of recipe-output slots
 * plus three single slots), then the player inventory, and synced data that getPower reads.
 * Shift-clicks go through quickMoveStack, which sends machine items to the player and sorts player
 * items by kind into slots 4, 5 or 6.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineGasCent;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerMachineGasCent extends BlockEntityMenu<TileEntityMachineGasCent> {

    private final SyncedData data;

    /** Built at the machine position, as the client side is. */
    public ContainerMachineGasCent(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineGasCent.class));
    }

    public ContainerMachineGasCent(int containerId, Inventory playerInventory, TileEntityMachineGasCent machine) {
        super(ModMenus.MACHINE_GAS_CENT.get(), containerId, machine);

        for (int row = 0; row < 2; row++) {
            final int y = 53 + (row * 18);
            for (int col = 0; col < 2; col++) {
                // The slot index is row * 2 + col, so row 1, col 0 gives slot 2 at x 71, y 71.
                final int inventorySlot = 0 + (row * 2) + col;
                final int x = 71 + (col * 18);
                this.addSlot(new SlotRecipeOutput(playerInventory.player, machine, inventorySlot, x, y));
            }
        }

        // Slots 4 to 6 are plain slots, so placing by hand accepts any item; only quick move sorts
        // by kind.
        this.addSlot(new Slot(machine, 4, 182, 71));
        this.addSlot(new Slot(machine, 5, 91, 15));
        this.addSlot(new Slot(machine, 6, 69, 15));

        this.addStandardInventorySlots(playerInventory, 8, 122);

        // The client copy is built from the class and the server one from the machine;
        // addDataSlots keeps the client in step with the server.
        if (playerInventory.player.level().isClientSide()) this.data = SyncedData.client(TileEntityMachineGasCent.class);
        else this.data = SyncedData.of(machine);
        this.addDataSlots(data);
    }

    public long getPower() {
        return data.get("power");
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return this.quickMove(player, index, true, stack -> {
            if (index < 7) return this.moveItemStackTo(stack, 7, this.slots.size(), true);
            return this.moveFromPlayer(stack);
        });
    }

    private boolean moveFromPlayer(ItemStack stack) {
        // The first matching test wins, and an item matching none stays in the player inventory.
        if (stack.getItem() instanceof ItemFluidId) return this.moveItemStackTo(stack, 5, 6, false);
        if (EnergyItem.matches(stack)) return this.moveItemStackTo(stack, 4, 5, false);
        if (MachineUpgradeItem.isUpgrade(stack)) return this.moveItemStackTo(stack, 6, 7, false);
        return false;
    }

    public TileEntityMachineGasCent getGasCent() {
        return blockEntity();
    }
}
