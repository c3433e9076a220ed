/*
 * Builds the menu for a configurable machine whose slots depend on the tile's tank count and its
 * configured item input and output counts. The tile backs the menu, or a 22-slot placeholder does
 * when no tile is found. Container indices are fixed by role: 0 a single slot, 1 onward fluid
 * containers, 4–9 inputs, 10–15 patterns and 16–21 outputs. Only the slots the configuration needs
 * are added, so menu positions and container indices differ. Pattern slots refuse normal placement
 * and pickup, and handleClick drives the tile's matcher through them instead.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModCustomMachineMenus;
import com.selnera.tileentity.machine.TileEntityCustomMachine;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public final class ContainerMachineCustom extends CompatContainerMenu {

    /**
     * Null when the position held no matching block entity; every use of the matcher checks for
     * that first.
     */
    private final @Nullable TileEntityCustomMachine custom;
    /**
     * Never null: the tile itself, or a placeholder whose indices 0 to 21 back every slot below.
     */
    private final Container machine;

    public ContainerMachineCustom(final int containerId, final Inventory playerInv, final BlockPos pos) {
        this(containerId, playerInv, resolve(playerInv, pos));
    }

    public ContainerMachineCustom(final int containerId, final Inventory playerInv, final @Nullable TileEntityCustomMachine tile) {
        super(ModCustomMachineMenus.CUSTOM_MACHINE.get(), containerId);
        this.custom = tile;
        this.machine = tile != null ? tile : new SimpleContainer(22);

        // With no tile or no config, all three counts are zero and only slot 0 and the player
        // inventory are added.
        int fluidIn = tile != null ? tile.inputTanks.length : 0;
        int itemIn = tile != null && tile.config != null ? tile.config.itemInCount : 0;
        int itemOut = tile != null && tile.config != null ? tile.config.itemOutCount : 0;

        addSlot(new Slot(this.machine, 0, 150, 72));

        // Fluid container slots, one per input tank
        for (int i = 0; i < fluidIn; i++) {
            // Tank i maps to container index 1 + i, with the slots placed 18 pixels apart in one
            // row.
            addSlot(new Slot(this.machine, 1 + i, 8 + 18 * i, 54));
        }

        // Input item slots
        if (itemIn > 0) addSlot(new Slot(this.machine, 4, 8, 72));
        // Each threshold adds one more slot to a three-column grid; for example, itemIn = 4 adds
        // indices 4, 5 and 6 in the first row and 7 in the row 18 pixels lower.
        if (itemIn > 1) addSlot(new Slot(this.machine, 5, 26, 72));
        if (itemIn > 2) addSlot(new Slot(this.machine, 6, 44, 72));
        if (itemIn > 3) addSlot(new Slot(this.machine, 7, 8, 90));
        if (itemIn > 4) addSlot(new Slot(this.machine, 8, 26, 90));
        if (itemIn > 5) addSlot(new Slot(this.machine, 9, 44, 90));

        // Pattern slots
        if (itemIn > 0) addSlot(new SlotPattern(this.machine, 10, 8, 108));
        // Pattern slots mirror the input grid 36 pixels lower, one per configured input.
        if (itemIn > 1) addSlot(new SlotPattern(this.machine, 11, 26, 108));
        if (itemIn > 2) addSlot(new SlotPattern(this.machine, 12, 44, 108));
        if (itemIn > 3) addSlot(new SlotPattern(this.machine, 13, 8, 126));
        if (itemIn > 4) addSlot(new SlotPattern(this.machine, 14, 26, 126));
        if (itemIn > 5) addSlot(new SlotPattern(this.machine, 15, 44, 126));

        // Output slots
        if (itemOut > 0) addSlot(new SlotCraftingOutput(this.machine, 16, 78, 72));
        // Players cannot place into outputs, so only the machine fills indices 16 to 21.
        if (itemOut > 1) addSlot(new SlotCraftingOutput(this.machine, 17, 96, 72));
        if (itemOut > 2) addSlot(new SlotCraftingOutput(this.machine, 18, 114, 72));
        if (itemOut > 3) addSlot(new SlotCraftingOutput(this.machine, 19, 78, 90));
        if (itemOut > 4) addSlot(new SlotCraftingOutput(this.machine, 20, 96, 90));
        if (itemOut > 5) addSlot(new SlotCraftingOutput(this.machine, 21, 114, 90));

        Compat.addPlayerInventory(this::addSlot, playerInv, 8, 174);
    }

    private static @Nullable TileEntityCustomMachine resolve(final Inventory inventory, final BlockPos pos) {
        final BlockEntity be = inventory.player.level().getBlockEntity(pos);
        return be instanceof TileEntityCustomMachine machine ? machine : null;
    }

    public @Nullable TileEntityCustomMachine getCustom() {
        return this.custom;
    }

    @Override
    public boolean stillValid(final Player player) {
        return this.machine.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        // Returning the empty stack means shift-clicking moves nothing from any slot.
        return ItemStack.EMPTY;
    }

    @Override
    protected boolean handleClick(final int slotId, final int button, final ClickAction action, final Player player) {
        // Only pattern slots are handled here; out-of-range ids and all other slots return false.
        if (slotId < 0 || slotId >= this.slots.size()) return false;
        if (!(this.slots.get(slotId) instanceof SlotPattern)) return false;
        Slot slot = this.slots.get(slotId);
        // Uses the container index because skipped slots shift menu positions; index - 10 gives
        // pattern 0 to 5. For example, with one tank and two inputs, index 11 sits at menu
        // position 5 but is still pattern 1.
        int index = slot.getContainerSlot();

        ItemStack held = this.getCarried();
        // A right-click pickup on a filled pattern cycles the matcher's mode for that pattern and
        // leaves the stored item alone.
        if (button == 1 && action == ClickAction.PICKUP && slot.hasItem()) {
            if (this.custom != null) {
                this.custom.matcher.nextMode(player.level(), slot.getItem(), index - 10);
            }
            return true;
        } else {
            // Any other click stores a copy of the carried stack, or clears the slot when nothing
            // is carried, so the carried stack is never consumed. The matcher is then set up from
            // the new item.
            this.machine.setItem(index, held.isEmpty() ? ItemStack.EMPTY : held.copy());
            slot.setChanged();
            if (this.custom != null) {
                this.custom.matcher.initPatternSmart(player.level(), slot.getItem(), index - 10);
            }
            return true;
        }
    }

    /** Pattern recipe slot — only accepts via click interception, no direct placement. */
    public static class SlotPattern extends Slot {
        public SlotPattern(final Container container, final int index, final int x, final int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(final ItemStack stack) {
            // Refusing both placement and pickup leaves handleClick as the only way to change a
            // pattern slot.
            return false;
        }

        @Override
        public boolean mayPickup(final Player player) {
            return false;
        }
    }

    /** Output slot — prevents item placement from player. */
    public static class SlotCraftingOutput extends Slot {
        public SlotCraftingOutput(final Container container, final int index, final int x, final int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(final ItemStack stack) {
            return false;
        }
    }
}
