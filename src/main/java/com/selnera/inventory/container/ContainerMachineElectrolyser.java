/*
 * Builds the electrolyser's menu in one of two layouts, fluid or metal, chosen at construction.
 * The tile backs the menu, or a 21-slot placeholder covering container indices 0 to 20 does when
 * no tile is found. Both layouts share the battery and upgrade slots at indices 0 to 2. Fluid mode
 * adds indices 3 to 13, metal mode adds indices 14 to 20, and the player inventory always follows
 * the machine slots. quickMoveStack works on menu positions, so machineSlotCount marks where the
 * player inventory begins. clickMenuButton switches layout by recording the requested mode on the
 * tile and reopening the menu.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;

import dev.golem.core.gui.Menus;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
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

public final class ContainerMachineElectrolyser extends AbstractContainerMenu {

    /**
     * Button ids for clickMenuButton; the same 0 and 1 values are written to the tile's
     * lastSelectedGUI.
     */
    public static final int MODE_FLUID = 0;
    public static final int MODE_METAL = 1;

    /**
     * 14 covers indices 0 to 13; 10 covers indices 0 to 2 plus 14 to 20.
     */
    public static final int FLUID_MACHINE_SLOTS = 14;
    public static final int METAL_MACHINE_SLOTS = 10;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityMachineElectrolyser electrolyser;
    private final boolean metal;
    /**
     * Menu position where the player inventory starts in the chosen layout.
     */
    private final int machineSlotCount;

    public ContainerMachineElectrolyser(final int containerId,
                                        final Inventory playerInventory,
                                        final BlockPos pos,
                                        final boolean metal) {
        this(containerId, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos), metal);
    }

    public ContainerMachineElectrolyser(final int containerId,
                                        final Inventory playerInventory,
                                        final TileEntityMachineElectrolyser electrolyser,
                                        final boolean metal) {
        this(containerId, playerInventory, electrolyser,
                ContainerLevelAccess.create(electrolyser.getLevel(), electrolyser.getBlockPos()), metal);
    }

    private ContainerMachineElectrolyser(final int containerId,
                                         final Inventory playerInventory,
                                         final @Nullable TileEntityMachineElectrolyser electrolyser,
                                         final ContainerLevelAccess access,
                                         final boolean metal) {
        // Each layout has its own menu type, so the mode is fixed for the life of this menu.
        super(metal ? ModMenus.MACHINE_ELECTROLYSER_METAL.get() : ModMenus.MACHINE_ELECTROLYSER_FLUID.get(), containerId);
        this.electrolyser = electrolyser;
        this.machine = electrolyser != null ? electrolyser : new SimpleContainer(21);
        this.access = access;
        this.metal = metal;
        this.machineSlotCount = metal ? METAL_MACHINE_SLOTS : FLUID_MACHINE_SLOTS;

        if (metal) {
            this.addMetalSlots();
        } else {
            this.addFluidSlots();
        }

        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 122);
    }

    /**
     * In the fluid layout, menu positions equal container indices 0 to 13. Each accepting slot has
     * a take-only slot 36 pixels below it, and indices 11 to 13 are take-only as well.
     */
    private void addFluidSlots() {
        this.addSlot(this.validated(0, 186, 109));
        this.addSlot(this.validated(1, 186, 140));
        this.addSlot(this.validated(2, 186, 158));
        this.addSlot(this.validated(3, 6, 18));
        this.addSlot(this.takeOnly(4, 6, 54));
        this.addSlot(this.validated(5, 24, 18));
        this.addSlot(this.takeOnly(6, 24, 54));
        this.addSlot(this.validated(7, 78, 18));
        this.addSlot(this.takeOnly(8, 78, 54));
        this.addSlot(this.validated(9, 134, 18));
        this.addSlot(this.takeOnly(10, 134, 54));
        this.addSlot(this.takeOnly(11, 154, 18));
        this.addSlot(this.takeOnly(12, 154, 36));
        this.addSlot(this.takeOnly(13, 154, 54));
    }

    private void addMetalSlots() {
        this.addSlot(this.validated(0, 186, 109));
        this.addSlot(this.validated(1, 186, 140));
        this.addSlot(this.validated(2, 186, 158));
        // Here menu position 3 is container index 14, so quickMoveStack's target 3 means index 14
        // in this layout and index 3 in the fluid one. Positions 4 to 9 map to the take-only
        // indices 15 to 20.
        this.addSlot(this.validated(14, 10, 22));
        this.addSlot(this.takeOnly(15, 136, 18));
        this.addSlot(this.takeOnly(16, 154, 18));
        this.addSlot(this.takeOnly(17, 136, 36));
        this.addSlot(this.takeOnly(18, 154, 36));
        this.addSlot(this.takeOnly(19, 136, 54));
        this.addSlot(this.takeOnly(20, 154, 54));
    }

    private Slot validated(final int index, final int x, final int y) {
        return new Slot(this.machine, index, x, y) {
            @Override
            public boolean mayPlace(final ItemStack stack) {
                // Uses the tile's isItemValidForSlot when a tile exists and the placeholder's
                // canPlaceItem otherwise. this.index is the container index, not the menu
                // position.
                return ContainerMachineElectrolyser.this.electrolyser != null
                        ? ContainerMachineElectrolyser.this.electrolyser.isItemValidForSlot(this.index, stack)
                        : ContainerMachineElectrolyser.this.machine.canPlaceItem(this.index, stack);
            }
        };
    }

    private Slot takeOnly(final int index, final int x, final int y) {
        return new Slot(this.machine, index, x, y) {
            @Override
            public boolean mayPlace(final ItemStack stack) {
                // Players can take items from these slots but can never place into them.
                return false;
            }
        };
    }

    /**
     * Returns the block entity at pos only if it is an electrolyser, else null, which the main
     * constructor turns into the placeholder.
     */
    private static @Nullable TileEntityMachineElectrolyser resolve(final Inventory inventory, final BlockPos pos) {
        final BlockEntity be = inventory.player.level().getBlockEntity(pos);
        return be instanceof TileEntityMachineElectrolyser electrolyser ? electrolyser : null;
    }

    public @Nullable TileEntityMachineElectrolyser getElectrolyser() {
        return this.electrolyser;
    }

    public boolean isMetal() {
        return this.metal;
    }

    @Override
    public boolean stillValid(final Player player) {
        // Validity is decided by Containers.stillValidMultiblock with the stored access and the
        // electrolyser block.
        return Containers.stillValidMultiblock(this.access, player, ModMachineBlocks.machine_electrolyser.get());
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        ItemStack result = ItemStack.EMPTY;
        final Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();

            // Machine slots empty into the 36 player positions that start at machineSlotCount; the
            // reverse flag tries the last ones first.
            if (index < this.machineSlotCount) {
                if (!this.moveItemStackTo(stack, this.machineSlotCount, this.machineSlotCount + 36, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (Library.isBattery(stack)) {
                // In both layouts, batteries go to menu position 0 and upgrades to positions 1 and
                // 2.
                if (!this.moveItemStackTo(stack, 0, 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (Library.isMachineUpgrade(stack)) {
                if (!this.moveItemStackTo(stack, 1, 3, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (this.metal) {
                // In metal mode, any other item is tried in menu position 3 (index 14). In fluid
                // mode only IItemFluidId items go there, and anything else moves nowhere.
                if (!this.moveItemStackTo(stack, 3, 4, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (stack.getItem() instanceof IItemFluidId) {
                if (!this.moveItemStackTo(stack, 3, 4, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                return ItemStack.EMPTY;
            }

            // A fully moved stack clears the slot, and a partly moved one is only marked changed.
            // The copy taken before the move is returned.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }

        return result;
    }

    @Override
    public boolean clickMenuButton(final Player player, final int id) {
        // Only a server-side player with permission on a present tile can switch modes; every
        // other case falls through to false.
        if (this.electrolyser != null && player instanceof ServerPlayer serverPlayer
                && this.electrolyser.hasPermission(player)) {
            // Unknown ids and a request for the layout already open both return false without
            // reopening.
            if (id != MODE_FLUID && id != MODE_METAL) return false;
            final boolean targetMetal = id == MODE_METAL;
            if (targetMetal == this.metal) return false;
            // Store the selected mode before reopening the menu.
            this.electrolyser.lastSelectedGUI = targetMetal ? 1 : 0;
            // Reopening is needed because the slot layout and menu type are fixed when a menu is
            // constructed.
            Menus.openWithPos(serverPlayer, this.electrolyser, this.electrolyser.getBlockPos());
            return true;
        }
        return false;
    }
}
