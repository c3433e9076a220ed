/*
 * Tracks heat on a stack in two data components: HOT_ITEM_HEAT, a count of remaining ticks, and
 * HOT_UNTIL, an absolute game-time deadline. heatUp writes the deadline and drops any tick count.
 * getHeat reads whichever component is present as a fraction of the maximum. inventoryTick turns a
 * tick count into a deadline, then clears the deadline once it passes.
 */
package com.selnera.items.special;

import com.selnera.items.ModDataComponents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * <p>Item that stays hot for a number of ticks after being heated.
 *
 * <p>Call {@link #heatUp} to heat a stack; the stack then stores the game time
 * until which it stays hot.
 */
public class ItemHot extends Item {

    private final int maxHeat;

    public ItemHot(Properties properties, int maxHeat) {
        super(properties);
        this.maxHeat = maxHeat;
    }

    /** Class-init trigger, run once the data components it reads are set up. */
    public static void init() {
    }

    public final int maxHeat() {
        return maxHeat;
    }

    /**
     * Every heat calculation uses this per-stack maximum, so a subclass can override it per stack,
     * while the final maxHeat() always returns the constructor value.
     */
    public int maxHeat(ItemStack stack) {
        return maxHeat;
    }

    public static ItemStack heatUp(ItemStack itemStack, long gameTime) {
        return heatUp(itemStack, gameTime, 1);
    }

    public static ItemStack heatUp(ItemStack itemStack, long gameTime, double multiplier) {
        if (itemStack.getItem() instanceof ItemHot hotItem) {
            itemStack.remove(ModDataComponents.HOT_ITEM_HEAT.get());
            // Example: with maxHeat 100, multiplier 1.5 and gameTime 1000, the deadline is 1150.
            // The cast drops any fraction of a tick.
            itemStack.set(ModDataComponents.HOT_UNTIL.get(), gameTime + (long) (multiplier * hotItem.maxHeat(itemStack)));
        }
        return itemStack;
    }

    public static double getHeat(ItemStack itemStack, long gameTime) {
        if (itemStack.getItem() instanceof ItemHot hotItem) {
            var hotUntil = itemStack.get(ModDataComponents.HOT_UNTIL.get());
            if (hotUntil != null) {
                // Example: with maxHeat 100 and deadline 1100, tick 1050 gives 0.5. The result is
                // clamped at 0 once the deadline passes, and can exceed 1 after heatUp with a
                // multiplier above 1.
                return (double) Math.max(0, hotUntil - gameTime) / hotItem.maxHeat(itemStack);
            }
            return itemStack.getOrDefault(ModDataComponents.HOT_ITEM_HEAT.get(), 0) / (double) hotItem.maxHeat(itemStack);
        }
        return 0;
    }

    public static int getMaxHeat(ItemStack itemStack) {
        return itemStack.getItem() instanceof ItemHot hotItem ? hotItem.maxHeat(itemStack) : 0;
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot equipmentSlot) {
        // Convert a remaining tick count into an absolute deadline
        var heat = stack.get(ModDataComponents.HOT_ITEM_HEAT.get());
        if (heat != null) {
            stack.remove(ModDataComponents.HOT_ITEM_HEAT.get());
            if (heat > 0) {
                // The minus one counts the current tick as one of the remaining ones. The return
                // below skips the expiry check on the tick of conversion.
                stack.set(ModDataComponents.HOT_UNTIL.get(), level.getGameTime() + heat - 1);
            } else {
                stack.remove(ModDataComponents.HOT_UNTIL.get());
            }
            return;
        }

        var until = stack.get(ModDataComponents.HOT_UNTIL.get());
        if (until != null && level.getGameTime() >= until) {
            stack.remove(ModDataComponents.HOT_UNTIL.get());
        }
    }
}
