/*
 * Builds the vacuum distillation menu with twelve machine slots, the player inventory and synced
 * data read by getPower. quickMoveStack sends machine items to the player and hands player items
 * to moveFromPlayer, which tries the identifier, battery and input slots in a fixed order.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.oil.TileEntityMachineVacuumDistill;
import com.selnera.inventory.slot.SlotDeprecated;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ContainerMachineVacuumDistill extends BlockEntityMenu<TileEntityMachineVacuumDistill> {
    private final SyncedData data;

    /** Built at the machine position, as the client side is. */
    public ContainerMachineVacuumDistill(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineVacuumDistill.class));
    }

    public ContainerMachineVacuumDistill(int id, Inventory playerInv, TileEntityMachineVacuumDistill machine) {
        super(ModMenus.MACHINE_VACUUM_DISTILL.get(), id, machine);

        // Slots should be in the following order:
        // 0: Battery
        // 1 and 2: Deprecated slots
        // 3 to 10: Input and output pairs, one column each
        // 11: Identifier

        // Battery slot
        addSlot(new Slot(machine, 0, 26, 72+18));

        addSlot(new SlotDeprecated(machine, 1, 44, 72+18));
        addSlot(new SlotDeprecated(machine, 2, 44, 72+(2*18)));

        // Input and output pairs
        for(int i = 0; i < 4; i++) {
            // Each pass adds input slot 3 + 2i at y 90 and its output slot 4 + 2i below it at y
            // 108; for i = 2 these are slots 7 and 8 at x 116.
            addSlot(new Slot(machine, 3+(2*i), 80+(i*18), 72+18));
            addSlot(new SlotFiltered(machine, 4+(2*i), 80+(i*18), 72+(2*18), SlotFiltered.NONE));
        }

        addSlot(new Slot(machine, 11, 26, 72+(2*18)));

        // Inventory
        addStandardInventorySlots(playerInv, 8, 84 + 72);

        // Client data is built from the class and server data from the machine; addDataSlots keeps
        // the client in step.
        data = playerInv.player.level().isClientSide() ? SyncedData.client(TileEntityMachineVacuumDistill.class) : SyncedData.of(machine);
        addDataSlots(data);
    }

    public long getPower() {
        return data.get("power");
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        return quickMove(player, index, false, stack -> {
            // Menu indices 0 to 11 are machine slots, so the player slots start at 12.
            if (index < 12) {
                // Machine -> Player
                return this.moveItemStackTo(stack, 12, this.slots.size(), true);
            }

            return this.moveFromPlayer(stack);
        });
    }

    private boolean moveFromPlayer(ItemStack stack) {
        if (stack.getItem() instanceof ItemFluidId) {
            // An identifier that does not fit in slot 11 falls through to the later checks instead
            // of returning false.
            boolean inserted = this.moveItemStackTo(stack, 11, 12, false);
            if (inserted) return true;
        }

        // An energy item returns here whether or not it fit in slot 0, so it never reaches the
        // input slots.
        if (EnergyItem.matches(stack)) return this.moveItemStackTo(stack, 0, 1, false);

        // Any other item tries input slots 3, 5, 7 and 9 in turn and stops at the first one that
        // takes part of it.
        for(int i = 3; i < 11; i+=2) {
            boolean inserted = this.moveItemStackTo(stack, i, i+1, false);
            if (inserted) return true;
        }

        // Items that no earlier step placed try slot 11 last, whether or not they are identifiers.
        return this.moveItemStackTo(stack, 11, 12, false);
    }

    public TileEntityMachineVacuumDistill getTile() {
        return blockEntity();
    }
}
