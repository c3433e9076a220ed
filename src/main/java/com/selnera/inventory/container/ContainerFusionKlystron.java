/*
 * Menu for the klystron: one filtered slot that accepts only stacks passing EnergyItem.matches,
 * then the player inventory from index 1. The same test gates shift-clicks into the slot, so the
 * slot filter and quick move agree.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;
import com.selnera.inventory.slot.SlotFiltered;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ContainerFusionKlystron extends BlockEntityMenu<TileEntityFusionKlystron> {

    private static final int SLOT_COUNT = 1;

    /** Built at the machine position, as the client side is. */
    public ContainerFusionKlystron(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityFusionKlystron.class));
    }

    public ContainerFusionKlystron(int containerId, Inventory playerInv, TileEntityFusionKlystron be) {
        super(ModMenus.FUSION_KLYSTRON.get(), containerId, be);

        // The literal 1 must stay equal to SLOT_COUNT, which quickMoveStack uses as the boundary.
        checkContainerSize(be, 1 /* SLOT_COUNT */);

        this.addSlot(new SlotFiltered(be, 0, 8, 72, EnergyItem::matches));

        this.addStandardInventorySlots(playerInv, 17, 118);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return this.quickMove(player, index, false, stack -> {
            // Slot 0 empties into the player inventory, starting from its last slot.
            if (index < SLOT_COUNT) return this.moveItemStackTo(stack, SLOT_COUNT, this.slots.size(), true);
            if (EnergyItem.matches(stack)) return this.moveItemStackTo(stack, 0, 1, false);
            // A player stack that isn't an energy item isn't moved at all.
            return false;
        });
    }
}
