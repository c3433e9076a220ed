/*
 * Builds the requester's menu from its block entity, which is taken directly or looked up from a
 * position. Slots 0 to 8 are patterns holding one-item copies set by clicking with the cursor
 * stack, slots 9 to 17 hold real items, and the player inventory starts at 18. Clicks on patterns
 * go through handleClick, and quick-move never moves items into or out of the patterns.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModDroneMenus;
import com.selnera.tileentity.network.TileEntityDroneRequester;

import dev.golem.core.gui.CompatContainerMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The requester crate: nine request patterns 0 to 8 and nine slots 9 to 17 for what arrives; the player inventory follows. */
public class ContainerDroneRequester extends BlockEntityMenu<TileEntityDroneRequester> {

    public ContainerDroneRequester(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityDroneRequester.class));
    }

    public ContainerDroneRequester(int containerId, Inventory playerInv, TileEntityDroneRequester tile) {
        super(ModDroneMenus.DRONE_REQUESTER.get(), containerId, tile);
        // The patterns form a three-by-three grid at x 26, 44 and 62 and use SlotPattern in place
        // of machineSlot.
        addSlot(new SlotPattern(container(), 0, 26, 17));
        addSlot(new SlotPattern(container(), 1, 44, 17));
        addSlot(new SlotPattern(container(), 2, 62, 17));
        addSlot(new SlotPattern(container(), 3, 26, 35));
        addSlot(new SlotPattern(container(), 4, 44, 35));
        addSlot(new SlotPattern(container(), 5, 62, 35));
        addSlot(new SlotPattern(container(), 6, 26, 53));
        addSlot(new SlotPattern(container(), 7, 44, 53));
        addSlot(new SlotPattern(container(), 8, 62, 53));
        // The received items form a second grid on the same rows, at x 98, 116 and 134.
        addSlot(machineSlot(9, 98, 17));
        addSlot(machineSlot(10, 116, 17));
        addSlot(machineSlot(11, 134, 17));
        addSlot(machineSlot(12, 98, 35));
        addSlot(machineSlot(13, 116, 35));
        addSlot(machineSlot(14, 134, 35));
        addSlot(machineSlot(15, 98, 53));
        addSlot(machineSlot(16, 116, 53));
        addSlot(machineSlot(17, 134, 53));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityDroneRequester getRequester() {
        return blockEntity();
    }

    /** A click on a pattern sets it to a one-item copy of the cursor stack, or clears it. */
    @Override
    protected boolean handleClick(int slotId, int button, CompatContainerMenu.ClickAction action, Player player) {
        // Only pattern slots 0 to 8 are handled here; any other id, negative ones included,
        // returns false.
        if (slotId < 0 || slotId > 8) return false;
        ItemStack held = getCarried();
        // Holding a stack of 16 sets the pattern to a copy of count 1 and leaves the cursor stack
        // untouched; an empty cursor clears the pattern.
        getSlot(slotId).set(held.isEmpty() ? ItemStack.EMPTY : held.copyWithCount(1));
        // The block entity is marked changed so the new pattern is saved.
        blockEntity().setChanged();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // A shift-click on a pattern moves nothing. From the received slots 9 to 17, a stack goes
        // to the player inventory, filling from its last slot; from the player inventory, it goes
        // only into 9 to 17 through the filtered move and never into the patterns.
        return index < 9 ? ItemStack.EMPTY : quickMove(player, index, false, stack -> index < 18
                ? moveItemStackTo(stack, 18, slots.size(), true)
                : moveItemStackToFiltered(stack, 9, 18, false));
    }
}
