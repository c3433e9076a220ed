/*
 * Builds the particle source's menu: five machine slots, then the player inventory. Slots 0 to 2
 * accept items through the container's own placement check. Slots 3 and 4 only let items be taken
 * out. The block entity backs the slots when it resolves, otherwise a blank five-slot container
 * keeps the layout. Shift-click routing uses the fixed index order set in the private constructor.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.albion.TileEntityPASource;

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

public class ContainerPASource extends AbstractContainerMenu {

    public static final int MACHINE_SLOTS = 5;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityPASource source;

    public ContainerPASource(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    public ContainerPASource(int containerId, Inventory playerInventory, TileEntityPASource source) {
        this(containerId, playerInventory, source, ContainerLevelAccess.create(source.getLevel(), source.getBlockPos()));
    }

    private ContainerPASource(int containerId, Inventory playerInventory, @Nullable TileEntityPASource source,
            ContainerLevelAccess access) {
        super(ModMenus.PA_SOURCE.get(), containerId);
        this.source = source;
        // The fallback keeps the five indices in place so the hard-coded ranges in quickMoveStack
        // stay correct.
        this.machine = source != null ? source : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        addSlot(validated(0, 8, 72));
        addSlot(validated(1, 62, 16));
        addSlot(validated(2, 80, 16));
        // Slots 3 and 4 refuse any placement, so players and shift-clicks can only remove items
        // from them.
        addSlot(takeOnly(3, 62, 43));
        addSlot(takeOnly(4, 80, 43));

        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 122);
    }

    /**
     * Defers to canPlaceItem on the backing container for the same index. The SimpleContainer
     * fallback accepts anything by Container's default.
     */
    private Slot validated(int machineSlot, int x, int y) {
        return new Slot(machine, machineSlot, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return machine.canPlaceItem(machineSlot, stack);
            }
        };
    }

    private Slot takeOnly(int machineSlot, int x, int y) {
        return new Slot(machine, machineSlot, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        };
    }

    /**
     * Null when the block entity there is absent or not a source.
     */
    private static @Nullable TileEntityPASource resolve(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        return be instanceof TileEntityPASource source ? source : null;
    }

    public @Nullable TileEntityPASource getSource() {
        return source;
    }

    @Override
    public boolean stillValid(Player player) {
        return Containers.stillValidMultiblock(access, player, ModMachineBlocks.pa_source.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            final int invStart = MACHINE_SLOTS;
            // Exclusive end: player slots are indices 5 through 40, that is 5 machine slots plus
            // 36.
            final int invEnd = 41;

            // Any machine slot, including the take-only ones, empties into the player range from
            // the end. A player battery is offered to slot 0 only. Other items go to slots 1 and
            // 2, since the end index 3 is exclusive. A failed move returns EMPTY.
            if (index < invStart) {
                if (!moveItemStackTo(stack, invStart, invEnd, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (Library.isBattery(stack)) {
                if (!moveItemStackTo(stack, 0, 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, 1, 3, false)) {
                return ItemStack.EMPTY;
            }

            // The source slot is cleared when fully moved, or marked changed when partly moved.
            // The pre-move copy is returned.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }
}
