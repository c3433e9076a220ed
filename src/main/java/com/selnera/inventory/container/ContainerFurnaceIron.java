/*
 * Menu for the iron furnace: four placeable slots and one output slot above the player inventory,
 * resolved from a block position or bound to a given furnace. Placeable slots ask the furnace
 * whether an item fits, while the output slot refuses all placement so items can only leave it. A
 * missing furnace leaves a blank five-slot container and a null getFurnace. Validity is checked
 * against the furnace block through the stored level access.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityFurnaceIron;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ContainerFurnaceIron extends AbstractContainerMenu {

    private static final int MACHINE_SLOTS = 5;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityFurnaceIron furnace;

    /** Position-based constructor; looks up the furnace block entity at {@code pos}. */
    public ContainerFurnaceIron(int id, Inventory inventory, BlockPos pos) {
        this(id, inventory, resolve(inventory, pos), ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    /** Binds directly to the given furnace. */
    public ContainerFurnaceIron(int id, Inventory inventory, TileEntityFurnaceIron furnace) {
        this(id, inventory, furnace, ContainerLevelAccess.create(furnace.getLevel(), furnace.getBlockPos()));
    }

    private ContainerFurnaceIron(int id, Inventory inventory, @Nullable TileEntityFurnaceIron furnace, ContainerLevelAccess access) {
        super(ModMenus.FURNACE_IRON.get(), id);
        this.furnace = furnace;
        this.machine = (furnace != null) ? furnace : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        // Machine slots are added first and in container order, so menu index equals container
        // index for 0 to 4 and the player inventory starts at menu index 5.
        addSlot(validated(0,  53, 17));
        addSlot(validated(1,  53, 53));
        addSlot(validated(2,  71, 53));
        addSlot(takeOnly (3, 125, 35));
        addSlot(validated(4,  17, 35));

        Compat.addPlayerInventory(this::addSlot, inventory, 8, 84);
    }

    /**
     * this.index is the slot's position in the menu; it matches the container index only because
     * these slots are added first and in order, so reordering them would break the canPlaceItem
     * lookup.
     */
    private Slot validated(int index, int x, int y) {
        return new Slot(machine, index, x, y) {
            @Override public boolean mayPlace(ItemStack stack) {
                return machine.canPlaceItem(this.index, stack);
            }
        };
    }

    /** Output-only slot the player can take but never place into. */
    private Slot takeOnly(int index, int x, int y) {
        return new Slot(machine, index, x, y) {
            @Override public boolean mayPlace(ItemStack stack) {
                return false;
            }
        };
    }

    /**
     * Returns null when no furnace block entity is at pos.
     */
    private static @Nullable TileEntityFurnaceIron resolve(Inventory inventory, BlockPos pos) {
        return inventory.player.level().getBlockEntity(pos) instanceof TileEntityFurnaceIron f ? f : null;
    }

    public @Nullable TileEntityFurnaceIron getFurnace() { return furnace; }

    @Override
    public boolean stillValid(Player player) {
        return Containers.stillValidMultiblock(access, player, ModMachineBlocks.furnace_iron.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            if (index < MACHINE_SLOTS) {
                // machine -> player inventory
                if (!moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) return ItemStack.EMPTY;
            } else {
                // player inventory / hotbar -> machine slots 0..2 and 4; take-only output 3 is never a target
                boolean moved = moveItemStackTo(stack, 0, 3, false);
                // The second move always runs because it is the left operand of &&, so if slots 0
                // to 2 take only part of a stack, the rest is still offered to slot 4; the
                // shift-click fails only when neither move placed anything.
                if (!moveItemStackTo(stack, 4, MACHINE_SLOTS, false) && !moved) return ItemStack.EMPTY;
            }

            // Clears the source slot once it is empty, otherwise marks it changed; the copy taken
            // before the move is returned.
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        }
        return result;
    }
}
