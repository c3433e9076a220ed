/*
 * Builds the menu for the chemical factory: thirty-two machine slots followed by the player
 * inventory. The layout is a battery slot, three upgrade slots, and four lanes that each hold a
 * blueprint, three inputs and three outputs. As with the other factory menus, a missing tile is
 * replaced by an empty container of the same size. Shift-clicks send machine items to the player
 * inventory and route player items to battery, blueprint, input or upgrade slots.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.SlotCraftingOutput;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.TileEntityMachineChemicalFactory;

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

public class ContainerMachineChemicalFactory extends AbstractContainerMenu {

    /**
     * Equals the slots added before the player inventory: 4 + 4 × (1 + 3 + 3) = 32. The quick-move
     * split at this index relies on it.
     */
    public static final int MACHINE_SLOTS = 32;

    private final Container machine;
    private final ContainerLevelAccess access;
    /**
     * Null when no chemical factory stood at the position; machine then falls back to a
     * SimpleContainer.
     */
    private final @Nullable TileEntityMachineChemicalFactory factory;

    public ContainerMachineChemicalFactory(int containerId, Inventory inventory, BlockPos pos) {
        this(containerId, inventory, resolve(inventory, pos),
                ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    public ContainerMachineChemicalFactory(
            int containerId, Inventory inventory, TileEntityMachineChemicalFactory factory) {
        this(containerId, inventory, factory,
                ContainerLevelAccess.create(factory.getLevel(), factory.getBlockPos()));
    }

    private ContainerMachineChemicalFactory(
            int containerId, Inventory inventory,
            @Nullable TileEntityMachineChemicalFactory factory,
            ContainerLevelAccess access) {
        super(ModMenus.MACHINE_CHEMICAL_FACTORY.get(), containerId);
        this.factory = factory;
        this.machine = factory != null ? factory : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        // Battery and upgrades.
        addSlot(validated(0, 224, 88));
        addSlot(validated(1, 206, 125));
        addSlot(validated(2, 206, 143));
        addSlot(validated(3, 206, 161));

        // Four lanes, each with a blueprint, three inputs and three outputs.
        for (int lane = 0; lane < 4; lane++) {
            // Lanes stack vertically, 22 px apart, so lane 3's row sits at y = 86.
            int rowY = 20 + lane * 22;
            addSlot(validated(TileEntityMachineChemicalFactory.blueprintSlot(lane), 93, rowY));
            for (int i = 0; i < 3; i++) {
                addSlot(validated(TileEntityMachineChemicalFactory.inputStart(lane) + i, 10 + i * 16, rowY));
            }
            for (int i = 0; i < 3; i++) {
                // Outputs use SlotCraftingOutput, which receives the player for crafting
                // callbacks.
                addSlot(new SlotCraftingOutput(inventory.player, machine,
                        TileEntityMachineChemicalFactory.outputStart(lane) + i, 139 + i * 16, rowY));
            }
        }

        Compat.addPlayerInventory(this::addSlot, inventory, 26, 134);
    }

    /**
     * Acceptance is delegated to the container, so the tile's own canPlaceItem rules apply to
     * manual placement.
     */
    private Slot validated(int index, int x, int y) {
        return new Slot(machine, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return machine.canPlaceItem(index, stack);
            }
        };
    }

    private Slot takeOnly(int index, int x, int y) {
        return new Slot(machine, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        };
    }

    /**
     * Returns null when the block entity is absent or of another type.
     */
    private static @Nullable TileEntityMachineChemicalFactory resolve(
            Inventory inventory, BlockPos pos) {
        BlockEntity blockEntity = inventory.player.level().getBlockEntity(pos);
        return blockEntity instanceof TileEntityMachineChemicalFactory factory ? factory : null;
    }

    public @Nullable TileEntityMachineChemicalFactory getFactory() {
        return factory;
    }

    @Override
    public boolean stillValid(Player player) {
        return Containers.stillValidMultiblock(
                access, player, ModMachineBlocks.machine_chemical_factory.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        // The chosen slot may be a machine slot or a player slot. Index 32 onward means the player
        // inventory.
        Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // From the machine into the player inventory
            if (index < MACHINE_SLOTS) {
                // Fills the player inventory from its last slot backwards; the end index 68 is
                // exclusive.
                if (!this.moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) {
                    return ItemStack.EMPTY;
                }
            // From the player inventory into the machine
            } else {
                // Battery is checked first, so an item that is both a battery and something else
                // goes to slot 0.
                if (Library.isBattery(stack)) {
                    if (!this.moveItemStackTo(stack, 0, 1, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (stack.getItem() instanceof ItemBlueprints) {
                    // Blueprints go to the first empty blueprint slot.
                    boolean moved = false;
                    for (int lane = 0; lane < 4; lane++) {
                        int blueprint = TileEntityMachineChemicalFactory.blueprintSlot(lane);
                        // Only empty blueprint slots are considered, so a blueprint never merges
                        // into a lane that already has one.
                        if (machine.getItem(blueprint).isEmpty()
                                && moveItemStackTo(stack, blueprint, blueprint + 1, false)) {
                            moved = true;
                            break;
                        }
                    }
                    if (!moved) return ItemStack.EMPTY;
                } else if (!(stack.getItem() instanceof MachineUpgradeItem)) {
                    // Inputs go to the first lane that accepts them.
                    boolean moved = false;
                    for (int lane = 0; lane < 4; lane++) {
                        int input = TileEntityMachineChemicalFactory.inputStart(lane);
                        // Success means any amount moved. A partly absorbed stack stops at that
                        // lane and the remainder stays with the player.
                        if (moveItemStackTo(stack, input, input + 3, false)) {
                            moved = true;
                            break;
                        }
                    }
                    if (!moved) return ItemStack.EMPTY;
                } else {
                    // Only MachineUpgradeItem reaches here, going to slots 1 to 3.
                    if(!this.moveItemStackTo(stack, 1, 4, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }

            // An emptied stack is cleared through setByPlayer; otherwise setChanged flags the
            // container so the change is saved and synced.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            // onTake receives the full pre-move copy, even when only part of the stack moved.
            slot.onTake(player, result);
        }

        return result;
    }
}
