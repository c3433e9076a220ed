/*
 * Builds the autocrafter's slot layout and changes clicks on its pattern slots so they hold copies
 * instead of real items. Slots 0–8 form the pattern grid, slot 9 the recipe result, slots 10–18 an
 * ingredient grid, and slots 19 and 20 are plain slots. The player inventory starts at index 21.
 * Editing a pattern slot updates the block entity's pattern matcher and rebuilds its template.
 * Shift-clicks move items only between machine slots 10–20 and the player inventory.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineAutocrafter;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotPattern;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class AutocrafterMenu extends BlockEntityMenu<TileEntityMachineAutocrafter> {

    public AutocrafterMenu(int containerId, Inventory playerInventory, TileEntityMachineAutocrafter blockEntity) {
        super(ModMenus.MACHINE_AUTOCRAFTER.get(), containerId, blockEntity);
        int i = 0;
        // The outer loop picks the row and the inner loop the column, so the index fills left to
        // right, then top to bottom. For example, i=4 gives x=1 and y=1, which places the slot at
        // (62, 40).
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                addSlot(new SlotPattern(blockEntity, i++, 44 + y * 18, 22 + x * 18));
            }
        }
        addSlot(new SlotPattern(blockEntity, 9, 116, 40).allowStackSize());
        i = 10;
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                addSlot(SlotFiltered.gated(blockEntity, i++, 44 + y * 18, 86 + x * 18));
            }
        }
        addSlot(new Slot(blockEntity, 19, 116, 104));
        addSlot(new Slot(blockEntity, 20, 17, 99));
        addStandardInventorySlots(playerInventory, 8, 158);
    }

    @Override
    public void clicked(int slotId, int dragType, ContainerInput clickTypeIn, Player player) {
        if (slotId >= 0 && slotId <= 9) {
            Slot slot = getSlot(slotId);
            boolean rmb = clickTypeIn == ContainerInput.PICKUP && dragType == 1;
            boolean hasItem = !slot.getItem().isEmpty();
            // The result slot never takes the cursor stack. Only a right-click on a filled result
            // slot does anything: it cycles the recipe and pushes the change to clients at once.
            if (slotId == 9) {
                if (rmb && hasItem) {
                    blockEntity().cycleRecipe();
                    broadcastChanges();
                }
                return;
            }
            if (rmb && hasItem) {
                blockEntity().advanceFilterMode(slotId);
                return;
            }
            // This places a copy of the cursor stack and leaves the player's own stack alone. A
            // click with an empty cursor clears the pattern slot.
            slot.set(getCarried().copy());
            TileEntityMachineAutocrafter machine = blockEntity();
            machine.patternMatcher().initPatternSmart(player.level(), slot.getItem(), slotId);
            machine.rebuildTemplate();
            return;
        }
        super.clicked(slotId, dragType, clickTypeIn, player);
    }

    @Override
    public ItemStack quickMoveStack(Player playerIn, int index) {
        // Pattern and result slots hold copies, so shift-clicking them moves nothing.
        if (index >= 0 && index < 10) {
            return ItemStack.EMPTY;
        }
        return quickMove(playerIn, index, false, s -> {
            if (index < 21) {
                return moveItemStackTo(s, 21, this.slots.size(), true);
            }
            // From the player inventory, only energy items move, and they go into slot 20.
            // Anything else stays where it is.
            if (s.getItem() instanceof EnergyItem) {
                return moveItemStackTo(s, 20, 21, false);
            }
            return false;
        });
    }
}
