/*
 * Menu for the fusion torus. Slot 0 takes energy items, slot 1 takes blueprints, slot 2 is a
 * recipe output, and the player inventory follows from index 3. Quick move applies the same two
 * tests as the slot filters, so a player stack goes only to the slot that would accept it.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.machine.ItemBlueprints;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ContainerFusionTorus extends BlockEntityMenu<TileEntityFusionTorus> {

    /** Built at the machine position, as the client side is. */
    public ContainerFusionTorus(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityFusionTorus.class));
    }

    public ContainerFusionTorus(int containerId, Inventory playerInv, TileEntityFusionTorus be) {
        super(ModMenus.FUSION_TORUS.get(), containerId, be);

        // The literal 3 is the machine slot count that quickMoveStack repeats as machineEnd, so
        // the two must change together.
        checkContainerSize(be, 3 /* SLOT_COUNT */);

        this.addSlot(new SlotFiltered(be, 0, 8, 82, EnergyItem::matches));
        this.addSlot(new SlotFiltered(be, 1, 71, 81, stack -> stack.getItem() instanceof ItemBlueprints));
        this.addSlot(new SlotRecipeOutput(playerInv.player, be, 2, 130, 36));

        this.addStandardInventorySlots(playerInv, 35, 162);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return this.quickMove(player, index, true, stack -> {
            final int machineEnd = 3;
            // Any of the three machine slots, the output included, empties into the player
            // inventory, starting from its last slot.
            if (index < machineEnd) return this.moveItemStackTo(stack, machineEnd, this.slots.size(), true);
            // The energy test runs before the blueprint test, and a stack matching neither stays
            // where it is.
            if (EnergyItem.matches(stack)) return this.moveItemStackTo(stack, 0, 1, false);
            if (stack.getItem() instanceof ItemBlueprints) return this.moveItemStackTo(stack, 1, 2, false);
            return false;
        });
    }
}
