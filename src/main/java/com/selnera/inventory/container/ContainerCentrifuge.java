/*
 * Serves the centrifuge's menu on both sides. On the server it wraps the machine and its synced
 * data; on the client it uses an empty eight-slot container and client-side data, which
 * addDataSlots keeps updated. Menu slots 0 to 7 belong to the machine (input, energy, four
 * outputs, two upgrades), and the player inventory starts at 8. Progress and power are read from
 * the synced data, so they also work on the client, where no machine is at hand.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineCentrifuge;
import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.items.machine.upgrade.UpgradeInfo;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ContainerCentrifuge extends NtmContainerMenu implements UpgradeTooltipMenu {

    private final SyncedData data;

    public ContainerCentrifuge(int containerId, Inventory playerInventory) {
        // The client builds its slots over an empty eight-slot container and reads values through
        // client-side SyncedData for the centrifuge class.
        this(containerId, playerInventory, new SimpleContainer(8), SyncedData.client(TileEntityMachineCentrifuge.class));
    }

    /** Built at the machine position, as the client side is. */
    public ContainerCentrifuge(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineCentrifuge.class));
    }

    public ContainerCentrifuge(int containerId, Inventory playerInventory, TileEntityMachineCentrifuge blockEntity) {
        this(containerId, playerInventory, blockEntity, SyncedData.of(blockEntity));
    }

    private ContainerCentrifuge(int containerId, Inventory playerInventory,
                           Container inventory, SyncedData data) {
        super(ModMenus.MACHINE_CENTRIFUGE.get(), containerId, inventory);
        // Throws when the container has fewer than 8 slots, which the slot indices below need.
        checkContainerSize(inventory, 8);
        this.data = data;

        // Slot 0 is the input and slot 1 the energy slot.
        addSlot(new Slot(inventory, 0, 44, 57));
        addSlot(new Slot(inventory, 1, 8, 57));
        for (int i = 0; i < 4; i++) {
            // Outputs are 20 pixels apart: slots 2 to 5 sit at x 70, 90, 110 and 130.
            addSlot(new SlotRecipeOutput(playerInventory.player, inventory, 2 + i, 70 + i * 20, 57));
        }
        for (int i = 0; i < 2; i++) {
            addSlot(new SlotUpgrade(inventory, 6 + i, 156, 31 + i * 18));
        }
        addStandardInventorySlots(playerInventory, 11, 107);
        addDataSlots(data);
    }

    public int getProgress() {
        return data.getInt("progress");
    }

    public long getPower() {
        return data.get("power");
    }

    @Override
    public void appendUpgradeTooltip(MachineUpgradeItem upgrade, List<Component> tooltip) {
        // The centrifuge detail lines are added only when the header call returns true.
        if (UpgradeInfo.appendHeader(ModBlocks.MACHINE_CENTRIFUGE.get(), TileEntityMachineCentrifuge.VALID_UPGRADES, upgrade, tooltip)) {
            UpgradeInfo.centrifuge(upgrade.type, upgrade.tier, tooltip);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        return quickMove(player, slotIndex, true, s -> {
            // Machine slots empty into the player inventory, filling it from its end.
            if (slotIndex < 8)
                return moveItemStackTo(s, 8, this.slots.size(), true);
            return moveFromPlayer(s);
        });
    }

    private boolean moveFromPlayer(ItemStack s) {
        // Energy items go to slot 1 and upgrades to slots 6 and 7; everything else tries input
        // slot 0.
        if (EnergyItem.matches(s)) return moveItemStackTo(s, 1, 2, false);
        if (MachineUpgradeItem.isUpgrade(s)) return moveItemStackTo(s, 6, 8, false);
        return moveItemStackTo(s, 0, 1, false);
    }

    public @Nullable TileEntityMachineCentrifuge getCentrifuge() {
        // Null on the client, where the container is the plain SimpleContainer.
        return container() instanceof TileEntityMachineCentrifuge centrifuge ? centrifuge : null;
    }
}
