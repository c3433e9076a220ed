/*
 * Menu for the fusion breeder: a fluid-id slot, an input slot and a take-only output slot above
 * the player inventory. The two public constructors resolve or bind the breeder and share a
 * private constructor, which falls back to a blank three-slot container and leaves getBreeder
 * null. Shift-click routes by item: fluid-id items go to slot 0, and the irradiated meteorite
 * sword goes one at a time into an empty input slot. Everything else is offered to the input slot,
 * while machine slots empty into the player inventory.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.items.ModAbilityToolItems;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBreeder;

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

public class ContainerFusionBreeder extends AbstractContainerMenu {

    /**
     * Slot count of the breeder, and also the first menu index of the player inventory.
     */
    public static final int MACHINE_SLOTS = 3;

    private static final int PLAYER_INV_START = MACHINE_SLOTS;
    private static final int PLAYER_INV_END   = PLAYER_INV_START + 36; // 39

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityFusionBreeder breeder;

    /** Position-based constructor; looks up the breeder block entity at {@code pos}. */
    public ContainerFusionBreeder(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory,
            resolve(playerInventory, pos),
            ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    /** Binds directly to the given breeder. */
    public ContainerFusionBreeder(int containerId, Inventory playerInventory, TileEntityFusionBreeder breeder) {
        this(containerId, playerInventory, breeder, ContainerLevelAccess.create(breeder.getLevel(), breeder.getBlockPos()));
    }

    private ContainerFusionBreeder(int containerId, Inventory playerInventory, @Nullable TileEntityFusionBreeder breeder, ContainerLevelAccess access) {
        super(ModMenus.FUSION_BREEDER.get(), containerId);
        this.breeder = breeder;
        this.machine = (breeder != null) ? breeder : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        // Added first and in container order, which the validated slots rely on because they look
        // up canPlaceItem by menu index.
        addSlot(validated(0,  26, 72));   // fluid id
        addSlot(validated(1,  48, 45));   // input
        addSlot(takeOnly (2, 112, 45));   // output

        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 118);
    }

    private Slot validated(int index, int x, int y) {
        return new Slot(machine, index, x, y) {
            @Override public boolean mayPlace(ItemStack stack) { return machine.canPlaceItem(this.index, stack); }
        };
    }
    /**
     * The output slot refuses every placement, so moves from the player side never fill slot 2.
     */
    private Slot takeOnly(int index, int x, int y) {
        return new Slot(machine, index, x, y) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        };
    }

    private static @Nullable TileEntityFusionBreeder resolve(Inventory playerInventory, BlockPos pos) {
        return playerInventory.player.level().getBlockEntity(pos) instanceof TileEntityFusionBreeder b ? b : null;
    }

    public @Nullable TileEntityFusionBreeder getBreeder() { return breeder; }

    @Override
    public boolean stillValid(Player player) {
        return Containers.stillValidMultiblock(access, player, ModMachineBlocks.fusion_breeder.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Out-of-range indices return an empty stack instead of throwing.
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();

        if (index < MACHINE_SLOTS) {
            // Machine slots, the output included, go to the player inventory from its last slot
            // backward.
            if (!moveItemStackTo(stack, PLAYER_INV_START, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof IItemFluidId) {
            if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        } else if (stack.is(ModAbilityToolItems.meteorite_sword_irradiated.get())) {
            // only a single sword goes into the input slot
            if (slots.get(1).hasItem()) return ItemStack.EMPTY;
            // split(1) takes one sword off the player's stack and places that single sword
            // directly in slot 1, so even a multi-item stack leaves the rest behind.
            slots.get(1).set(stack.split(1));
        } else {
            // All other items are offered to input slot 1 alone; moveItemStackTo also consults
            // that slot's mayPlace.
            if (!moveItemStackTo(stack, 1, 2, false)) return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return result;
    }
}
