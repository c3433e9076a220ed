/*
 * Builds the screen shared by launch pads: seven pad slots backed by the given container, followed
 * by the player's inventory and hot bar, and it routes shift-clicks between them. Subclasses
 * supply the menu type and pad. The pad's missile check and its fuel and oxidizer tanks decide
 * which pad slot an inventory stack goes to.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.api.item.TargetDesignator;
import com.selnera.tileentity.bomb.TileEntityLaunchPadBase;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemInfiniteFluid;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * Shared menu for the launch platforms.
 *
 * <pre>
 *   Slots           0 missile | 1 designator | 2 battery | 3 / 4 fuel in / out | 5 / 6 oxidizer in / out
 *   inventory   7 -  33
 *   hot bar    34 -  42
 * </pre>
 */
public abstract class LaunchPadBaseMenu<T extends TileEntityLaunchPadBase> extends BlockEntityMenu<T> {

    /**
     * Number of pad slots. Menu indices below this belong to the pad, so index 7 onward is the
     * player's inventory.
     */
    private static final int SLOTS = 7;

    /** The pad this menu works against. */
    private final T pad;

    protected LaunchPadBaseMenu(MenuType<?> type, int containerId, Inventory playerInv, Container container, T pad) {
        super(type, containerId, pad, container);
        checkContainerSize(container, SLOTS);
        this.pad = pad;

        addSlot(new Slot(container,             0,  26, 36));                               // missile
        addSlot(new Slot(container,             1,  26, 72));                               // designator
        addSlot(new Slot(container,             2, 107, 90));                               // battery
        addSlot(new Slot(container,             3, 125, 90));                               // fuel
        // Shift-click never targets the output slots 4 and 6, only the input slots 3 and 5.
        addSlot(new SlotFiltered(container,     4, 125, 108, SlotFiltered.NONE));
        addSlot(new Slot(container,             5, 143, 90));                               // oxidizer
        addSlot(new SlotFiltered(container,     6, 143, 108, SlotFiltered.NONE));
        addStandardInventorySlots(playerInv, 8, 154);
    }

    private static boolean isBattery(ItemStack stack) {
        return EnergyItem.matches(stack) || stack.is(ModItems.BATTERY_CREATIVE.get());
    }

    /**
     * True when the stack belongs in this tank's input slot. It is false while the tank has no
     * fluid type. An infinite-fluid item matches only if its fluid equals that type; any other
     * stack matches when its content for this tank is positive.
     */
    private static boolean holds(ItemStack stack, FluidTankNTM tank) {
        Fluid type = tank.getTankType();
        if (type == null) {
            return false;
        }
        if (stack.getItem() instanceof ItemInfiniteFluid infinite) {
            return infinite.fluid() == type;
        }
        return tank.containerContent(stack) > 0;
    }

    @Override
    protected boolean usableBy(Player player) {
        // The menu stays usable only while the player is within a range of 4 of the pad's
        // position.
        return player.isWithinBlockInteractionRange(blockEntity().getBlockPos(), 4);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, stack -> {
            int invEnd = slots.size();
            if (index < SLOTS) {
                // Pad slots empty into the inventory, filling from the hot bar end because of the
                // reverse flag.
                return moveItemStackTo(stack, SLOTS, invEnd, true);
            }

            // Checks run in order and the first match wins, so a stack that is both a battery and
            // a valid missile goes to slot 2.
            if (isBattery(stack)) {
                return moveItemStackTo(stack, 2, 3, false);
            }

            if (pad.acceptsMissile(stack)) {
                return moveItemStackTo(stack, 0, 1, false);
            }

            if (stack.is(ModItems.FLUID_BARREL_INFINITE.get())) {
                // An infinite barrel fits either tank. It tries fuel first and falls back to
                // oxidizer when slot 3 takes nothing.
                return moveItemStackTo(stack, 3, 4, false) || moveItemStackTo(stack, 5, 6, false);
            }
            if (holds(stack, pad.fuelTank)) {
                return moveItemStackTo(stack, 3, 4, false);
            }
            if (holds(stack, pad.oxidizerTank)) {
                return moveItemStackTo(stack, 5, 6, false);
            }

            if (stack.getItem() instanceof TargetDesignator) {
                return moveItemStackTo(stack, 1, 2, false);
            }
            return false;
        });
    }
}
