/*
 * Builds the radiolysis machine's menu: 15 machine slots followed by the player inventory, backed
 * by the block entity when one is found and by a blank container otherwise. Both public
 * constructors feed the private one, which keeps the block entity, the container and the level
 * access that stillValid uses. quickMoveStack depends on that slot order: machine slots first,
 * then the player slots that Compat.addPlayerInventory adds.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.inventory.ModNuclearMiscMenus;
import com.selnera.tileentity.machine.TileEntityMachineRadiolysis;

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

public final class ContainerRadiolysis extends AbstractContainerMenu {

    /**
     * Count of machine slots, which are menu indices 0 to 14, so the player slots begin at this
     * index.
     */
    public static final int MACHINE_SLOTS = 15;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityMachineRadiolysis radiolysis;

    /**
     * Opens by position. If the block entity at pos is not a radiolysis machine, resolve returns
     * null and the menu uses an empty container of the same size.
     */
    public ContainerRadiolysis(final int id, final Inventory playerInventory, final BlockPos pos) {
        this(id, playerInventory, resolve(playerInventory, pos),
            ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    public ContainerRadiolysis(final int id, final Inventory playerInventory,
                               final TileEntityMachineRadiolysis tile) {
        this(id, playerInventory, tile,
            ContainerLevelAccess.create(tile.getLevel(), tile.getBlockPos()));
    }

    private ContainerRadiolysis(final int id,
                                final Inventory playerInventory,
                                @Nullable final TileEntityMachineRadiolysis tile,
                                final ContainerLevelAccess access) {
        super(ModNuclearMiscMenus.RADIOLYSIS.get(), id);
        this.radiolysis = tile;
        // With no block entity, a SimpleContainer of MACHINE_SLOTS keeps every index up to 14
        // valid, so the slot layout is the same either way.
        this.machine = tile == null ? new SimpleContainer(MACHINE_SLOTS) : tile;
        this.access = access;

        // Indices 0 to 9 form two columns of five spaced 18 pixels apart; for example i = 1, j = 2
        // gives index 7 at x 206, y 44.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                this.addSlot(new Slot(this.machine, j + i * 5, 188 + i * 18, 8 + j * 18));
            }
        }
        this.addSlot(new Slot(this.machine, 10, 34, 17));
        // Indices 11 and 13 refuse placed items through mayPlace but can still be taken from.
        this.addSlot(new TakeOnly(this.machine, 11, 34, 53));
        this.addSlot(new Slot(this.machine, 12, 148, 17));
        this.addSlot(new TakeOnly(this.machine, 13, 148, 53));
        this.addSlot(new Slot(this.machine, 14, 8, 53));

        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 84);
    }

    private static @Nullable TileEntityMachineRadiolysis resolve(final Inventory inventory,
                                                                 final BlockPos pos) {
        final BlockEntity blockEntity = inventory.player.level().getBlockEntity(pos);
        return blockEntity instanceof TileEntityMachineRadiolysis found ? found : null;
    }

    public @Nullable TileEntityMachineRadiolysis getRadiolysis() {
        return this.radiolysis;
    }

    @Override
    public boolean stillValid(final Player player) {
        // Checks that the block at the stored position is still the radiolysis machine and that
        // the player can still reach it.
        return stillValid(this.access, player, ModNuclearMiscBlocks.MACHINE_RADIOLYSIS.get());
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        ItemStack result = ItemStack.EMPTY;
        final Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            final ItemStack stack = slot.getItem();
            result = stack.copy();
            // A stack from a machine slot goes into the player range MACHINE_SLOTS to
            // MACHINE_SLOTS + 36 (end exclusive), filled from the end; a stack from the player
            // goes into machine indices 0 to 14, filled from the start.
            if (index < MACHINE_SLOTS) {
                if (!this.moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) {
                    // Returning EMPTY when nothing moved ends the shift-click. Otherwise the copy
                    // taken before the move is returned.
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stack, 0, MACHINE_SLOTS, false)) {
                return ItemStack.EMPTY;
            }
            // moveItemStackTo shrinks the stack in place, so an emptied source slot is cleared and
            // a partly moved stack only marks the slot changed.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

    private static final class TakeOnly extends Slot {

        private TakeOnly(final Container container, final int index, final int x, final int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(final ItemStack stack) {
            return false;
        }
    }
}
