/*
 * Holds the fixed figures a catalyst item carries, a colour, a power absorption and power, heat
 * and fuel modifiers, all set once in the constructor. The static lookups read one figure from any
 * stack and give zero when its item is no catalyst.
 */
package com.selnera.items.machine;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCatalyst extends Item {
    private final int color;
    private final long powerAbsorption;
    private final float powerModifier;
    private final float heatModifier;
    private final float fuelModifier;

    public ItemCatalyst(Item.Properties properties, int color, long powerAbsorption,
                           float powerModifier, float heatModifier, float fuelModifier) {
        super(properties);
        this.color = color;
        this.powerAbsorption = powerAbsorption;
        this.powerModifier = powerModifier;
        this.heatModifier = heatModifier;
        this.fuelModifier = fuelModifier;
    }

    public int color() { return color; }
    public long powerAbsorption() { return powerAbsorption; }
    public float powerModifier() { return powerModifier; }
    public float heatModifier() { return heatModifier; }
    public float fuelModifier() { return fuelModifier; }

    /**
     * An empty stack or any other item yields 0, the same as a catalyst built with 0 absorption,
     * so the two can't be told apart by this value.
     */
    public static long powerAbsorption(ItemStack stack) {
        return stack.getItem() instanceof ItemCatalyst catalyst ? catalyst.powerAbsorption : 0L;
    }

    public static float powerModifier(ItemStack stack) {
        // A non-catalyst gives 0 rather than 1, so a caller multiplying by it gets 0, not the
        // value unchanged.
        return stack.getItem() instanceof ItemCatalyst catalyst ? catalyst.powerModifier : 0.0F;
    }

    public static float heatModifier(ItemStack stack) {
        return stack.getItem() instanceof ItemCatalyst catalyst ? catalyst.heatModifier : 0.0F;
    }

    public static float fuelModifier(ItemStack stack) {
        return stack.getItem() instanceof ItemCatalyst catalyst ? catalyst.fuelModifier : 0.0F;
    }
}
