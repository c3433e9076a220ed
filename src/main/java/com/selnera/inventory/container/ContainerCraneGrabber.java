/*
 * Builds the grabber menu on ContainerCraneBase: nine filter slots in a 3x3 grid, then two upgrade
 * slots, then the player inventory, in that menu order. Filter slots hold ghost items that never
 * move as real stacks. quickMoveStack refuses them, and handleClick writes one-item copies while
 * the cursor keeps its stack. Shift-clicking from the player side routes only items with an
 * upgrade tier. Each filter change rebuilds the tile's matcher entry for that slot.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModConveyorMenus;
import com.selnera.items.ModConveyorItems;
import com.selnera.tileentity.network.TileEntityCraneGrabber;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Magnet Grabber GUI container — 9 pattern ghost-filter slots, 2
 * upgrade slots (stack size / ejector speed), and the player inventory.
 */
public class ContainerCraneGrabber extends ContainerCraneBase<TileEntityCraneGrabber> {

    private static final int PATTERN_SLOTS = 9;   // 0-8
    private static final int UPGRADE_SLOTS = 2;   // 9-10
    private static final int MACHINE_SLOTS = PATTERN_SLOTS + UPGRADE_SLOTS; // 11

    public ContainerCraneGrabber(int containerId, Inventory playerInventory, BlockPos pos) {
        // The chained constructor accepts a null tile, which resolve returns when nothing of that
        // type stands at pos.
        this(containerId, playerInventory, resolve(playerInventory, pos, TileEntityCraneGrabber.class));
    }

    public ContainerCraneGrabber(int containerId, Inventory playerInventory, @Nullable TileEntityCraneGrabber tile) {
        super(ModConveyorMenus.CRANE_GRABBER.get(), containerId, tile, MACHINE_SLOTS);

        for (int i = 0; i < 3; i++) {
            // Row-major layout with 18-pixel spacing: slot j + i * 3 sits at (40 + j * 18, 17 + i
            // * 18), e.g. i = 1, j = 2 gives slot 5 at (76, 35).
            for (int j = 0; j < 3; j++) addSlot(pattern(j + i * 3, 40 + j * 18, 17 + i * 18));
        }
        addSlot(upgrade(9, 121, 23));
        addSlot(upgrade(10, 121, 47));

        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 103);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            if (index < PATTERN_SLOTS) return ItemStack.EMPTY;          // pattern slots aren't normal inventory
            if (index >= MACHINE_SLOTS) {
                // Stack-size upgrades go to slot 9 and ejector upgrades to slot 10; an item with
                // both tiers is tested for stack size first and lands in 9, and an item with
                // neither tier is not moved.
                if (ModConveyorItems.stackTier(result) > 0) {
                    if (!moveItemStackTo(stack, PATTERN_SLOTS, PATTERN_SLOTS + 1, false)) return ItemStack.EMPTY;
                } else if (ModConveyorItems.ejectorTier(result) > 0) {
                    if (!moveItemStackTo(stack, PATTERN_SLOTS + 1, PATTERN_SLOTS + 2, false)) return ItemStack.EMPTY;
                }
                if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
                // single pass only, so items without an upgrade tier don't get retried
                return ItemStack.EMPTY;
            }
            // Only upgrade slots 9 and 10 reach this line; they empty into the player inventory,
            // filled from its end.
            if (!moveItemStackTo(stack, MACHINE_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        }
        return result;
    }

    /**
     * Right-click on a filled pattern slot cycles its filter mode; any other
     * click sets the ghost item to a single copy of the cursor stack (or clears
     * it) and rebuilds the block entity's matcher for that slot.
     */
    @Override
    protected boolean handleClick(int slotId, int button, CompatContainerMenu.ClickAction action, Player player) {
        // Only the nine filter slots are handled here; any other slot id returns false.
        if (slotId < 0 || slotId > 8) return false;
        Slot slot = getSlot(slotId);
        if (button == 1 && action == CompatContainerMenu.ClickAction.PICKUP && slot.hasItem()) {
            if (tile != null) tile.nextMode(slotId);
            return true;
        }
        ItemStack held = getCarried();
        // The cursor stack is left untouched; only a one-item copy is written, and an empty cursor
        // clears the filter.
        machine.setItem(slotId, held.isEmpty() ? ItemStack.EMPTY : held.copyWithCount(1));
        slot.setChanged();
        // The matcher is rebuilt only when the tile exists and sits in a level, and it reads back
        // the item just stored in the slot.
        if (tile != null && tile.getLevel() != null) {
            tile.matcher.initPatternStandard(tile.getLevel(), machine.getItem(slotId), slotId);
            tile.setChanged();
        }
        return true;
    }
}
