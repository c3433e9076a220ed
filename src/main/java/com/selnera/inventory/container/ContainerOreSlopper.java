/*
 * Menu for the ore slopper: eleven machine slots followed by the player inventory. The slots are
 * backed by the slopper block entity or, when none is found at the position, by an empty
 * SimpleContainer of the same size. Input slots defer to the container's canPlaceItem, while the
 * six output slots refuse placement but still allow taking. stillValid checks against the slopper
 * block, and quickMoveStack routes player items to a slot chosen by item type.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.ModOreBlocks;
import com.selnera.blocks.ModProductionBlocks;
import com.selnera.inventory.ModProductionMenus;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.TileEntityMachineOreSlopper;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public final class ContainerOreSlopper extends AbstractContainerMenu {

    /**
     * Machine slots are menu indexes 0 to 10, so the player inventory starts at 11.
     */
    public static final int MACHINE_SLOTS = 11;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityMachineOreSlopper slopper;

    /** Constructor from block position. */
    public ContainerOreSlopper(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    /** Constructor from an already resolved slopper. */
    public ContainerOreSlopper(int containerId, Inventory playerInventory, TileEntityMachineOreSlopper slopper) {
        // Here the access is built from the slopper's own level and position instead of a
        // looked-up position.
        this(containerId, playerInventory, slopper,
                ContainerLevelAccess.create(slopper.getLevel(), slopper.getBlockPos()));
    }

    private ContainerOreSlopper(int containerId, Inventory playerInventory,
                                @Nullable TileEntityMachineOreSlopper slopper,
                                ContainerLevelAccess access) {
        super((MenuType) ModProductionMenus.ORE_SLOPPER.get(), containerId);
        this.slopper = slopper;
        this.machine = slopper != null ? slopper : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        // battery [0], fluid id [1], bedrock ore [2], outputs [3-8], upgrades [9-10]
        addSlot(validated(0, 8, 72));
        addSlot(validated(1, 26, 72));
        addSlot(validated(2, 71, 27));
        addSlot(takeOnly(3, 134, 18));
        addSlot(takeOnly(4, 152, 18));
        addSlot(takeOnly(5, 134, 36));
        addSlot(takeOnly(6, 152, 36));
        addSlot(takeOnly(7, 134, 54));
        addSlot(takeOnly(8, 152, 54));
        addSlot(validated(9, 62, 72));
        addSlot(validated(10, 80, 72));
        Compat.addPlayerInventory(slot -> addSlot(slot), playerInventory, 8, 122);
    }

    private Slot validated(int machineSlot, int x, int y) {
        return new Slot(machine, machineSlot, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Checks by the slot's menu index, which equals the machine slot here because
                // slots are added in machine order 0 to 10.
                return machine.canPlaceItem(index, stack);
            }
        };
    }

    private Slot takeOnly(int machineSlot, int x, int y) {
        return new Slot(machine, machineSlot, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Output slots can only be emptied, so both shift-clicks and drops into them are
                // refused.
                return false;
            }
        };
    }

    private static @Nullable TileEntityMachineOreSlopper resolve(Inventory inventory, BlockPos pos) {
        BlockEntity blockEntity = inventory.player.level().getBlockEntity(pos);
        // Returns null when the position holds no slopper.
        return blockEntity instanceof TileEntityMachineOreSlopper slopper ? slopper : null;
    }

    public @Nullable TileEntityMachineOreSlopper getSlopper() { return slopper; }

    @Override
    public boolean stillValid(Player player) {
        // Delegates to Containers.stillValidMultiblock with the slopper block and the position
        // held in access.
        return Containers.stillValidMultiblock(access, player, (Block) ModProductionBlocks.MACHINE_ORE_SLOPPER.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = getSlot(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();

            if (index < MACHINE_SLOTS) {
                // Machine stacks go back into indexes 11 to 46, filling from the end.
                if (!moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) return ItemStack.EMPTY;
            } else {
                // bedrock ore, upgrades, fluid ids and batteries each go to their own slots;
                // anything else is not moved
                if (result.is((Item) ModOreBlocks.bedrock_ore_base.get())) {
                    if (!moveItemStackTo(stack, 2, 3, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (Library.isMachineUpgrade(result)) {
                    // Both upgrade slots, menu indexes 9 and 10, are tried.
                    if (!moveItemStackTo(stack, 9, 11, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (result.getItem() instanceof IItemFluidId) {
                    if (!moveItemStackTo(stack, 1, 2, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (Library.isBattery(result)) {
                    if (!moveItemStackTo(stack, 0, 1, false)) {
                        return ItemStack.EMPTY;
                    }
                } else {
                    // Unmatched items stay where they are, and EMPTY is returned.
                    return ItemStack.EMPTY;
                }
            }

            // An emptied source slot is cleared, and a partly moved one is marked changed.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

}
