/*
 * Builds the cyclotron's menu with twelve machine slots in container order, followed by the player
 * inventory. The tile backs the menu, or a twelve-slot placeholder does when the position holds no
 * cyclotron. Slots 0–5 and 9–11 accept only what the backing container's canPlaceItem allows, and
 * slots 6–8 are output slots. quickMoveStack relies on menu positions matching container indices
 * for the first twelve slots, and it routes shift-clicked player items by kind. stillValid checks
 * the multiblock through the stored level access.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.SlotCraftingOutput;
import com.selnera.inventory.recipes.CyclotronRecipes;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.TileEntityMachineCyclotron;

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
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class ContainerMachineCyclotron extends AbstractContainerMenu {

    /**
     * Also the first player-inventory menu position, because the machine slots are added first.
     */
    public static final int MACHINE_SLOTS = 12;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityMachineCyclotron cyclotron;

    public ContainerMachineCyclotron(final int containerId,
                                     final Inventory playerInventory,
                                     final BlockPos pos) {
        // The cyclotron may resolve to null here, but the access still uses the given position, so
        // validity checks work either way.
        this(containerId, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    public ContainerMachineCyclotron(final int containerId,
                                     final Inventory playerInventory,
                                     final TileEntityMachineCyclotron cyclotron) {
        // Level and position come from the tile itself.
        this(containerId, playerInventory, cyclotron,
                ContainerLevelAccess.create(cyclotron.getLevel(), cyclotron.getBlockPos()));
    }

    private ContainerMachineCyclotron(final int containerId,
                                      final Inventory playerInventory,
                                      final @Nullable TileEntityMachineCyclotron cyclotron,
                                      final ContainerLevelAccess access) {
        super(ModMenus.MACHINE_CYCLOTRON.get(), containerId);
        this.cyclotron = cyclotron;
        this.machine = cyclotron != null ? cyclotron : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        // Menu positions 0 to 11 are added in the same order as container indices 0 to 11, which
        // quickMoveStack depends on.
        this.addSlot(this.validated(0, 11, 18));
        this.addSlot(this.validated(1, 11, 36));
        this.addSlot(this.validated(2, 11, 54));
        this.addSlot(this.validated(3, 101, 18));
        this.addSlot(this.validated(4, 101, 36));
        this.addSlot(this.validated(5, 101, 54));

        this.addSlot(new SlotCraftingOutput(playerInventory.player, this.machine, 6, 131, 18));
        this.addSlot(new SlotCraftingOutput(playerInventory.player, this.machine, 7, 131, 36));
        this.addSlot(new SlotCraftingOutput(playerInventory.player, this.machine, 8, 131, 54));

        // quickMoveStack sends batteries to index 9 and upgrades to 10 and 11.
        this.addSlot(this.validated(9, 168, 83));
        this.addSlot(this.validated(10, 60, 81));
        this.addSlot(this.validated(11, 78, 81));

        Compat.addPlayerInventory(this::addSlot, playerInventory, 15, 133);
    }

    private Slot validated(final int index, final int x, final int y) {
        return new Slot(this.machine, index, x, y) {
            @Override
            public boolean mayPlace(final ItemStack stack) {
                // Asks the backing container, so the tile decides what each index accepts; with no
                // tile, the placeholder's rule applies.
                return ContainerMachineCyclotron.this.machine.canPlaceItem(this.index, stack);
            }
        };
    }

    private Slot takeOnly(final int index, final int x, final int y) {
        return new Slot(this.machine, index, x, y) {
            @Override
            public boolean mayPlace(final ItemStack stack) {
                return false;
            }
        };
    }

    /**
     * Returns the block entity at pos only if it is a cyclotron, else null, which the main
     * constructor turns into the placeholder.
     */
    private static @Nullable TileEntityMachineCyclotron resolve(final Inventory playerInventory, final BlockPos pos) {
        final BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        return be instanceof TileEntityMachineCyclotron cyclotron ? cyclotron : null;
    }

    public @Nullable TileEntityMachineCyclotron getCyclotron() {
        return this.cyclotron;
    }

    @Override
    public boolean stillValid(final Player player) {
        // Validity is decided by Containers.stillValidMultiblock with the stored access and the
        // cyclotron block.
        return Containers.stillValidMultiblock(this.access, player, ModMachineBlocks.machine_cyclotron.get());
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        ItemStack result = ItemStack.EMPTY;
        final Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();

            // Machine slots empty into player positions 12 to 48; reverse order tries the last
            // player slots first.
            if (index < MACHINE_SLOTS) {
                if (!this.moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (Library.isBattery(stack)) {
                if (!this.moveItemStackTo(stack, 9, 10, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (Library.isMachineUpgrade(stack)) {
                if (!this.moveItemStackTo(stack, 10, 11, true) && !this.moveItemStackTo(stack, 11, 12, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (CyclotronRecipes.isAnyParticle(stack)) {
                if (!this.moveItemStackTo(stack, 0, 3, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stack, 3, 6, true)) {
                return ItemStack.EMPTY;
            }

            // moveItemStackTo shrinks the slot's stack in place, so an emptied slot is cleared and
            // a partly moved one is only marked changed. The caller gets the copy taken before the
            // move.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }

        return result;
    }
}
