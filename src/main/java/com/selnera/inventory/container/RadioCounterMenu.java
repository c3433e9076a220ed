/*
 * Menu for the radio torch counter: three pattern slots above the player inventory, where clicks
 * set one-item copies of the carried stack instead of moving items. Each pattern change is
 * forwarded to the counter's matcher and marked changed, and a right click on a filled slot cycles
 * that slot's mode. Without a counter block entity, the slots write into an empty SimpleContainer
 * and nothing is forwarded.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.network.TileEntityRadioTorchCounter;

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

public final class RadioCounterMenu extends CompatContainerMenu {
    public static final int MACHINE_SLOTS = 3;

    private final Container machine;
    private final @Nullable TileEntityRadioTorchCounter counter;

    public RadioCounterMenu(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos), true);
    }

    public RadioCounterMenu(int containerId, Inventory playerInventory, TileEntityRadioTorchCounter counter) {
        this(containerId, playerInventory, counter, true);
    }

    /**
     * The unused boolean only gives this constructor a signature distinct from the public one,
     * which takes the same first three parameter types.
     */
    private RadioCounterMenu(int containerId, Inventory playerInventory,
                             @Nullable TileEntityRadioTorchCounter counter, boolean ignored) {
        super(ModMenus.RADIO_COUNTER.get(), containerId);
        this.counter = counter;
        this.machine = counter == null ? new SimpleContainer(MACHINE_SLOTS) : counter;

        for (int i = 0; i < MACHINE_SLOTS; i++) {
            // The pattern slots sit in one column at x 138, at y 18, 62 and 106, spaced 44 pixels
            // apart.
            addSlot(new PatternSlot(machine, i, 138, 18 + 44 * i));
        }
        Compat.addPlayerInventory(this::addSlot, playerInventory, 12, 156);
    }

    private static @Nullable TileEntityRadioTorchCounter resolve(Inventory inventory, BlockPos pos) {
        BlockEntity entity = inventory.player.level().getBlockEntity(pos);
        return entity instanceof TileEntityRadioTorchCounter counter ? counter : null;
    }

    public @Nullable TileEntityRadioTorchCounter counter() {
        return counter;
    }

    // Pattern slots hold single-item copies of the carried stack; right-clicking a filled slot cycles its mode.
    @Override
    protected boolean handleClick(int slotId, int button, ClickAction action, Player player) {
        if (slotId < 0 || slotId >= MACHINE_SLOTS) return false;
        Slot slot = slots.get(slotId);
        if (button == 1 && action == ClickAction.PICKUP && slot.hasItem()) {
            // The level check skips mode changes while the counter is not attached to a level, but
            // the right click is still consumed.
            if (counter != null && counter.getLevel() != null) {
                counter.nextMode(slotId);
            }
            return true;
        }

        ItemStack carried = getCarried();
        // The slot gets a one-item copy, so the carried stack is left untouched. An empty hand
        // clears the pattern.
        machine.setItem(slotId, carried.isEmpty() ? ItemStack.EMPTY : carried.copyWithCount(1));
        slot.setChanged();
        if (counter != null && counter.getLevel() != null) {
            // The matcher is re-initialised from the new pattern item for this slot before
            // dataChanged is signalled.
            counter.matcher.initPatternStandard(counter.getLevel(), machine.getItem(slotId), slotId);
            counter.dataChanged();
        }
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        // 128.0 is compared against the squared distance, giving a reach of about 11.3 blocks,
        // boundary included.
        return counter != null && !counter.isRemoved()
                && player.distanceToSqr(counter.getBlockPos().getCenter()) <= 128.0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    private static final class PatternSlot extends Slot {
        private PatternSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            // Refusing pickup keeps pattern items from being taken out through normal slot
            // handling.
            return false;
        }
    }
}
