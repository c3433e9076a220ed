/*
 * Builds the research reactor's menu: 12 fuel plate slots at staggered positions, then the player
 * inventory. It falls back to a blank container when no reactor block entity is found. Both public
 * constructors feed the private one. stillValid checks the stored position, and quickMoveStack
 * only moves fuel plates into the reactor.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.inventory.ModNuclearMiscMenus;
import com.selnera.items.machine.ItemPlateFuel;
import com.selnera.tileentity.machine.TileEntityReactorResearch;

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

public final class ContainerReactorResearch extends AbstractContainerMenu {

    /**
     * Twelve rod slots. Entry i of ROD_SLOTS gives the x, y of machine index i, so the array
     * length must equal this count.
     */
    public static final int MACHINE_SLOTS = 12;

    /* Staggered fuel plate slot positions. */
    private static final int[][] ROD_SLOTS = {
        {95, 22}, {131, 22},
        {77, 40}, {113, 40}, {149, 40},
        {95, 58}, {131, 58},
        {77, 76}, {113, 76}, {149, 76},
        {95, 94}, {131, 94},
    };

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityReactorResearch reactor;

    public ContainerReactorResearch(final int id, final Inventory playerInventory,
                                    final BlockPos pos) {
        this(id, playerInventory, resolve(playerInventory, pos),
            ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    public ContainerReactorResearch(final int id, final Inventory playerInventory,
                                    final TileEntityReactorResearch reactor) {
        this(id, playerInventory, reactor,
            ContainerLevelAccess.create(reactor.getLevel(), reactor.getBlockPos()));
    }

    private ContainerReactorResearch(final int id,
                                     final Inventory playerInventory,
                                     @Nullable final TileEntityReactorResearch reactor,
                                     final ContainerLevelAccess access) {
        super(ModNuclearMiscMenus.REACTOR_RESEARCH.get(), id);
        this.reactor = reactor;
        // A null reactor gets a SimpleContainer of MACHINE_SLOTS, so every index from ROD_SLOTS
        // still exists.
        this.machine = reactor == null ? new SimpleContainer(MACHINE_SLOTS) : reactor;
        this.access = access;

        // Example: i = 4 reads ROD_SLOTS[4] and places machine index 4 at x 149, y 40.
        for (int i = 0; i < ROD_SLOTS.length; i++) {
            this.addSlot(new Slot(this.machine, i, ROD_SLOTS[i][0], ROD_SLOTS[i][1]));
        }

        // The player inventory starts at y 140, below the lowest rod row at y 94.
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 140);
    }

    private static @Nullable TileEntityReactorResearch resolve(final Inventory inventory,
                                                               final BlockPos pos) {
        final BlockEntity blockEntity = inventory.player.level().getBlockEntity(pos);
        return blockEntity instanceof TileEntityReactorResearch found ? found : null;
    }

    public @Nullable TileEntityReactorResearch getReactor() {
        return this.reactor;
    }

    @Override
    public boolean stillValid(final Player player) {
        // Valid only while the block at the stored position is still the research reactor and the
        // player can reach it.
        return stillValid(this.access, player, ModNuclearMiscBlocks.REACTOR_RESEARCH.get());
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        ItemStack result = ItemStack.EMPTY;
        final Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            final ItemStack stack = slot.getItem();
            result = stack.copy();
            // Plates leave the reactor into the 36 player slots after index 11, filled from the
            // end.
            if (index < MACHINE_SLOTS) {
                if (!this.moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (stack.getItem() instanceof ItemPlateFuel) {
                if (!this.moveItemStackTo(stack, 0, MACHINE_SLOTS, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                return ItemStack.EMPTY;
            }
            // An emptied source slot is cleared; a partly moved stack just marks the slot changed.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }
}
