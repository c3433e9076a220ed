/*
 * Builds the assembly machine menu over a seventeen-slot container and exposes power and progress
 * to the screen. The public constructor picks the synced data by side: a client form for the
 * machine class on the client, and one bound to the block entity on the server. That data is
 * registered after all slots are added. Menu slots 0–16 match container indexes and the player
 * slots start at 17.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ContainerMachineAssemblyMachine extends BlockEntityMenu<TileEntityMachineAssemblyMachine> {

    private final SyncedData data;

    /** Built at the machine position, as the client side is. */
    public ContainerMachineAssemblyMachine(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineAssemblyMachine.class));
    }

    public ContainerMachineAssemblyMachine(int containerId, Inventory playerInv, TileEntityMachineAssemblyMachine be) {
        this(containerId, playerInv, be,
                playerInv.player.level().isClientSide()
                        ? SyncedData.client(TileEntityMachineAssemblyMachine.class)
                        : SyncedData.of(be),
                be);
    }

    private ContainerMachineAssemblyMachine(int containerId, Inventory playerInv,
                                Container container, SyncedData data, TileEntityMachineAssemblyMachine be) {
        super(ModMenus.MACHINE_ASSEMBLY_MACHINE.get(), containerId, be, container);
        checkContainerSize(container, 17);
        this.data = data;
        // Slot 0 accepts energy items and the alloyed meteorite sword, but shift-click routes only
        // EnergyItem matches here.
        addSlot(new SlotFiltered(container, 0, 152, 81,
                s -> EnergyItem.matches(s) || s.is(ModItems.METEORITE_SWORD_ALLOYED.get())));
        addSlot(new SlotFiltered(container, 1, 35, 126, s -> s.getItem() instanceof ItemBlueprints));
        addSlot(new SlotUpgrade(container, 2, 152, 108));
        addSlot(new SlotUpgrade(container, 3, 152, 126));
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 3; col++) {
                // Fills a 4 by 3 grid over container 4–15 row by row: row 3, column 2 is 4 + 9 + 2
                // = 15 at x 44, y 72.
                int idx = 4 + row * 3 + col;
                addSlot(SlotFiltered.gated(container, idx, 8 + col * 18, 18 + row * 18));
            }
        }
        addSlot(new SlotRecipeOutput(playerInv.player, container, 16, 98, 45));
        addStandardInventorySlots(playerInv, 8, 174);
        addDataSlots(data);
    }

    public int getProgressScaled(int i) {
        // Reads progress from the block entity's recipe module rather than the synced data and
        // rounds up: a progress of 0.25 with i = 10 gives ceil(2.5) = 3.
        return (int) Math.ceil(i * blockEntity().recipeModule.progress);
    }

    public long getPower() {
        // Power and max power are read from the synced data by key, not from the block entity.
        return data.get("power");
    }

    public long getMaxPower() {
        return data.get("maxPower");
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, true, s -> {
            int machineEnd = 17;
            int invEnd = this.slots.size();
            // Machine stacks return to the player slots from the end. Upgrades go to 2–3 and any
            // unmatched stack to the grid 4–15; the output slot 16 is never a target.
            if (index < machineEnd) {
                return moveItemStackTo(s, machineEnd, invEnd, true);
            }
            if (EnergyItem.matches(s)) return moveItemStackTo(s, 0, 1, false);
            if (s.getItem() instanceof ItemBlueprints) return moveItemStackTo(s, 1, 2, false);
            if (MachineUpgradeItem.isUpgrade(s)) return moveItemStackTo(s, 2, 4, false);
            return moveItemStackTo(s, 4, 16, false);
        });
    }

    public TileEntityMachineAssemblyMachine getAssembler() {
        return blockEntity();
    }
}
