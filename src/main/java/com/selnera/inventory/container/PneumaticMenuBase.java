package com.selnera.inventory.container;

import dev.golem.core.gui.CompatContainerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Base of the pneumatic network menus: the block's machineSlots slots come first, then the player
 * inventory. Without a block (none found at the position) a blank container keeps the indices.
 */
public abstract class PneumaticMenuBase<T extends BlockEntity> extends CompatContainerMenu {

    protected final @Nullable T tile;
    protected final Container machine;
    protected final int machineSlots;

    protected PneumaticMenuBase(MenuType<?> type, int containerId, @Nullable T tile, int machineSlots) {
        super(type, containerId);
        this.tile = tile;
        this.machine = tile instanceof Container container ? container : new SimpleContainer(machineSlots);
        this.machineSlots = machineSlots;
    }

    /** The block entity of the given type at pos in the player's level, or null. */
    protected static <B extends BlockEntity> @Nullable B resolve(Inventory inventory, BlockPos pos, Class<B> type) {
        BlockEntity found = inventory.player.level().getBlockEntity(pos);
        return type.isInstance(found) ? type.cast(found) : null;
    }

    public @Nullable T tile() {
        return tile;
    }

    /** Machine slots go to the player inventory, the player's stacks into the machine slots. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();
        if (index < machineSlots) {
            if (!moveItemStackTo(stack, machineSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, machineSlots, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        if (tile == null || tile.isRemoved()) return false;
        BlockPos pos = tile.getBlockPos();
        return player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= 64.0D;
    }
}
