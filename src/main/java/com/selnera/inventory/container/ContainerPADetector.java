/*
 * Menu for the PA detector block: a battery slot, two input slots and two output slots, followed
 * by the player inventory. The slots are backed by the detector block entity or, when the position
 * holds none, by an empty SimpleContainer of five slots. The input and battery slots defer to the
 * container's canPlaceItem, and the outputs are SlotCraftingOutput slots bound to the opening
 * player. stillValid checks against the detector block, and quickMoveStack sends batteries to slot
 * 0 and other items to the inputs.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.SlotCraftingOutput;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.albion.TileEntityPADetector;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class ContainerPADetector extends AbstractContainerMenu {

    /**
     * Machine slots are menu indexes 0 to 4, so the player inventory starts at 5.
     */
    public static final int MACHINE_SLOTS = 5;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityPADetector detector;

    /** Constructor from block position. */
    public ContainerPADetector(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    /** Constructor from an already resolved detector. */
    public ContainerPADetector(int containerId, Inventory playerInventory, TileEntityPADetector detector) {
        // The access comes from the detector's own level and position.
        this(containerId, playerInventory, detector,
                ContainerLevelAccess.create(detector.getLevel(), detector.getBlockPos()));
    }

    private ContainerPADetector(int containerId, Inventory playerInventory,
                                @Nullable TileEntityPADetector detector,
                                ContainerLevelAccess access) {
        super((MenuType) ModMenus.PA_DETECTOR.get(), containerId);
        this.detector = detector;
        this.machine = detector != null ? detector : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        // battery [0], inputs [1-2], outputs [3-4]
        addSlot(validated(0, 8, 72));
        addSlot(validated(1, 62, 18));
        addSlot(validated(2, 80, 18));
        // The outputs use SlotCraftingOutput bound to the opening player, not the validated slots.
        addSlot(new SlotCraftingOutput(playerInventory.player, machine, 3, 62, 45));
        addSlot(new SlotCraftingOutput(playerInventory.player, machine, 4, 80, 45));
        Compat.addPlayerInventory(slot -> addSlot(slot), playerInventory, 8, 122);
    }

    private Slot validated(int machineSlot, int x, int y) {
        return new Slot(machine, machineSlot, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Placement is checked by the machine slot number captured here.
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

    private static @Nullable TileEntityPADetector resolve(Inventory playerInventory, BlockPos pos) {
        BlockEntity blockEntity = playerInventory.player.level().getBlockEntity(pos);
        // Returns null when the position holds no detector.
        return blockEntity instanceof TileEntityPADetector detector ? detector : null;
    }

    public @Nullable TileEntityPADetector getDetector() { return detector; }

    @Override
    public boolean stillValid(Player player) {
        // Delegates to Containers.stillValidMultiblock with the detector block and the stored
        // position.
        return Containers.stillValidMultiblock(access, player, (Block) ModMachineBlocks.pa_detector.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = getSlot(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // machine slots [0..4], player inventory [5..40]
            int invStart = MACHINE_SLOTS;
            // With five machine slots, invEnd is 41 and is exclusive, so player slots 5 to 40 are
            // the targets.
            int invEnd = invStart + 36;

            if (index < MACHINE_SLOTS) {
                if (!moveItemStackTo(stack, invStart, invEnd, true)) return ItemStack.EMPTY;
            } else if (Library.isBattery(stack)) {
                if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
            } else {
                // Other player items try input slots 1 and 2. If neither accepts the stack,
                // nothing moves and EMPTY is returned.
                if (!moveItemStackTo(stack, 1, 3, false)) return ItemStack.EMPTY;
            }

            // An emptied source slot is cleared through setByPlayer, while a partly moved stack
            // only marks the slot changed.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

}
