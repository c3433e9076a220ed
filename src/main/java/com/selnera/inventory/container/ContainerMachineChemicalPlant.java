/*
 * Builds the menu for the chemical plant: twenty-two machine slots followed by the player
 * inventory. The machine slots are added in container order 0 to 21, so each one's menu index
 * equals its container index. Slots 13 to 15 and 19 to 21 can only be emptied, and outputs 7 to 9
 * are crafting outputs. When the tile is missing, an empty 22-slot container keeps the layout
 * intact. Shift-clicks route player items by kind to the battery, blueprint, upgrade and input
 * slots.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.IBatteryItem;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.SlotCraftingOutput;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.tileentity.machine.TileEntityMachineChemicalPlant;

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

public class ContainerMachineChemicalPlant extends AbstractContainerMenu {

    /**
     * One battery, one blueprint, two upgrades, then six groups of three make 22. The quick-move
     * ranges split at this index.
     */
    public static final int MACHINE_SLOTS = 22;
    private final Container machine;
    private final ContainerLevelAccess access;
    /**
     * Null when resolve found no chemical plant; machine then falls back to a SimpleContainer.
     */
    private final @Nullable TileEntityMachineChemicalPlant chemplant;

    public ContainerMachineChemicalPlant(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    public ContainerMachineChemicalPlant(
            int containerId, Inventory playerInventory, TileEntityMachineChemicalPlant chemplant) {
        this(containerId, playerInventory, chemplant,
                ContainerLevelAccess.create(chemplant.getLevel(), chemplant.getBlockPos()));
    }

    private ContainerMachineChemicalPlant(
            int containerId, Inventory playerInventory,
            @Nullable TileEntityMachineChemicalPlant chemplant, ContainerLevelAccess access) {
        super(ModMenus.MACHINE_CHEMICAL_PLANT.get(), containerId);

        this.chemplant = chemplant;
        this.machine = chemplant != null ? chemplant : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        addSlot(validated(0, 152, 81));

        // Slot 1 is the only blueprint slot; quickMoveStack targets it directly.
        addSlot(validated(1, 35, 126));

        addSlot(validated(2, 152, 108));
        addSlot(validated(3, 152, 126));

        for (int i = 0 ; i < 3; i++) {
            // Inputs 4 to 6 are the only targets for generic shift-clicked items.
            addSlot(validated(4 + i, 8 + i * 18, 99));
        }

        for (int i = 0; i < 3; i++) {
            addSlot(new SlotCraftingOutput(
                    playerInventory.player, this.machine, 7 + i, 80 + i * 18, 99));
        }

        // Slots 10 to 12 and 16 to 18 accept items through validated but are never shift-click
        // targets.
        for (int i = 0; i < 3; i++) {
            addSlot(validated(10 + i, 8 + i * 18, 54));
        }

        for (int i = 0; i < 3; i++) {
            // Take-only slots accept no manual placement but still allow removal.
            addSlot(takeOnly(13 + i, 8 + i * 18, 72));
        }

        for (int i = 0; i < 3; i++) {
            addSlot(validated(16 + i, 80 + i * 18, 54));
        }

        for (int i = 0; i < 3; i++) {
            addSlot(takeOnly(19 + i, 80 + i * 18, 72));
        }

        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 174);
    }

    private Slot validated(int index, int x, int y) {
        return new Slot(this.machine, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // this.index is the Slot's menu position, set by addSlot. It matches the container
                // index only because the machine slots are added first and in order.
                return ContainerMachineChemicalPlant.this.machine.canPlaceItem(this.index, stack);
            }
        };
    }

    private Slot takeOnly(int index, int x, int y) {
        return new Slot(this.machine, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        };
    }

    /**
     * Returns null when the block entity is absent or has another type.
     */
    private static @Nullable TileEntityMachineChemicalPlant resolve(
            Inventory playerInventory, BlockPos pos) {
        BlockEntity blockEntity = playerInventory.player.level().getBlockEntity(pos);
        return blockEntity instanceof TileEntityMachineChemicalPlant machine ? machine : null;
    }

    public @Nullable TileEntityMachineChemicalPlant getChemplant() {
        return chemplant;
    }

    @Override
    public boolean stillValid(Player player) {
        return Containers.stillValidMultiblock(
                access, player, ModMachineBlocks.machine_chemical_plant.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();

            int invStart = MACHINE_SLOTS;
            int invEnd = invStart + 36;

            if (index < invStart) {
                // Machine items fill the player inventory, menu slots 22 to 57, from the end
                // backwards.
                if (!moveItemStackTo(stack, invStart, invEnd, true)) return ItemStack.EMPTY;
            } else {
                // The type checks read the copy, which has the same item as the live stack.
                if (result.getItem() instanceof IBatteryItem) {
                    if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
                } else if (result.getItem() instanceof ItemBlueprints) {
                    if (!moveItemStackTo(stack, 1, 2, false)) return ItemStack.EMPTY;
                } else if (result.getItem() instanceof MachineUpgradeItem) {
                    // Upgrades go to slots 2 and 3; the end index 4 is exclusive.
                    if (!moveItemStackTo(stack, 2, 4, false)) return ItemStack.EMPTY;
                } else {
                    if (!moveItemStackTo(stack, 4, 7, false)) return ItemStack.EMPTY;
                }
            }

            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // onTake receives the full pre-move copy, including any part that stayed behind.
            slot.onTake(player, result);
        }

        return result;
    }
}
