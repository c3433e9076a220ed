/*
 * Lays out the fusion breeder screen as a slot filtered to fluid identifier items, a filtered
 * input slot and a recipe output slot, followed by the player inventory from index 3 onward.
 * Shift-clicks send machine items to the player and send incoming items to a machine slot chosen
 * by their type.
 */
package com.selnera.inventory.container;

import com.selnera.tileentity.machine.fusion.TileEntityFusionBreeder;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FusionBreederMenu extends BlockEntityMenu<TileEntityFusionBreeder> {

    public FusionBreederMenu(int containerId, Inventory playerInv, TileEntityFusionBreeder be) {
        super(ModMenus.FUSION_BREEDER.get(), containerId, be);

        checkContainerSize(be, 3 /* SLOT_COUNT */);

        this.addSlot(new SlotFiltered(be, 0, 26, 72, stack -> stack.getItem() instanceof ItemFluidId));
        // Slot 1 takes whatever the block entity accepts in slot 1, plus the irradiated meteorite
        // sword.
        this.addSlot(new SlotFiltered(be, 1, 48, 45, stack -> be.canPlaceItem(1, stack) || stack.is(ModItems.METEORITE_SWORD_IRRADIATED.get())));
        this.addSlot(new SlotRecipeOutput(playerInv.player, be, 2, 112, 45));

        this.addStandardInventorySlots(playerInv, 8, 118);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return this.quickMove(player, index, true, stack -> {
            final int machineEnd = 3;
            if (index < machineEnd) return this.moveItemStackTo(stack, machineEnd, this.slots.size(), true);
            if (stack.getItem() instanceof ItemFluidId) return this.moveItemStackTo(stack, 0, 1, false);
            // Everything else targets slot 1 only; for an empty slot, moveItemStackTo still checks
            // the slot's filter before placing.
            return this.moveItemStackTo(stack, 1, 2, false);
        });
    }
}
